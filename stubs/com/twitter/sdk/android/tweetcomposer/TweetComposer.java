// Stand-in for the Tweet Composer kit in this build: a kit for Fabric.with. Tweets are composed
// with the builder ag.
package com.twitter.sdk.android.tweetcomposer;

import io.fabric.sdk.android.Kit;

public class TweetComposer extends Kit {
}
