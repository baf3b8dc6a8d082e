// Stand-in for the Answers analytics kit in this build: logCustom writes each custom event, its
// name and its attributes, to the log under the tag "Answers" instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    private static Answers instance;

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public void logCustom(CustomEvent event) {
        Log.i(TAG, "Custom event: " + event.getCustomEventName()
                + " " + event.getCustomAttributes());
    }
}
