// Stand-in for the Tweet Composer builder in this build: a(text) sets the tweet text and d()
// opens the web tweet intent https://twitter.com/intent/tweet?text=<URL-encoded text>.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ag {

    private static final String WEB_INTENT_URL = "https://twitter.com/intent/tweet?text=";

    private final Context context;
    private String text;

    public ag(Context context) {
        this.context = context;
    }

    /**
     * Sets the text of the tweet.
     */
    public ag a(String text) {
        this.text = text;
        return this;
    }

    /**
     * Starts the tweet in the browser or any app that handles the web intent.
     */
    public void d() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_INTENT_URL + encode(text)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
