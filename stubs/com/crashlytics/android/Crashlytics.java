// Stand-in for the Crashlytics kit in this build: a kit that can be handed to Fabric.with. It
// reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
