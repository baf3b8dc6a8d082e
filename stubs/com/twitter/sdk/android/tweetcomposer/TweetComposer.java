// Stand-in for the Tweet Composer kit in this build: a kit for Fabric.with. Its Builder takes the
// tweet text and show() opens the web tweet intent https://twitter.com/intent/tweet?text=<URL-encoded
// text>.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {

    public static class Builder {

        private static final String WEB_INTENT_URL = "https://twitter.com/intent/tweet?text=";

        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Sets the text of the tweet.
         */
        public Builder text(String text) {
            // Accepts null and repeated calls here; Twitter's Builder throws on both.
            this.text = text;
            return this;
        }

        /**
         * Starts the tweet in the browser or any app that handles the web intent.
         */
        public void show() {
            // Always opens the web intent in this stub; Twitter's Builder first tries an intent
            // for the Twitter app.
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
}
