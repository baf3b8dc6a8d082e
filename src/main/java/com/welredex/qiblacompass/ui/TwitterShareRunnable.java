/*
 * After the click delay, opens a tweet composer prefilled with the store link for the running
 * package, then tracks the share and closes the picker.
 */
package com.welredex.qiblacompass.ui;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.welredex.qiblacompass.main.MainApp;

class TwitterShareRunnable implements Runnable {
    final TwitterClickListener twitterClickListener;

    TwitterShareRunnable(TwitterClickListener twitterClickListener) {
        this.twitterClickListener = twitterClickListener;
    }

    @Override
    public void run() {
        // The picker may have closed during the 250 ms delay, and getContext() could then be null,
        // so this check has to come first.
        if (!twitterClickListener.shareAppFragment.isAdded()) {
            return;
        }
        new TweetComposer.Builder(twitterClickListener.shareAppFragment.getContext())
                .text("https://play.google.com/store/apps/details?id=" + twitterClickListener.shareAppFragment.getContext().getPackageName())
                .show();

        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.SHARE_TWITTER_EVENT);
        twitterClickListener.shareAppFragment.dismiss();
    }
}
