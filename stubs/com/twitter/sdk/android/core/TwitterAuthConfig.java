// Stand-in for the Twitter kit's auth configuration in this build: holds the consumer key and
// secret it is given.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    /**
     * Accepts null without a check in this stub, unlike Twitter's class, which throws.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
