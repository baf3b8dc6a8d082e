// Stand-in for the Twitter core kit in this build: a kit for Fabric.with that keeps its auth
// configuration. It signs nobody in.
package com.twitter.sdk.android.core;

import io.fabric.sdk.android.Kit;

public class TwitterCore extends Kit {

    private final TwitterAuthConfig authConfig;

    public TwitterCore(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
