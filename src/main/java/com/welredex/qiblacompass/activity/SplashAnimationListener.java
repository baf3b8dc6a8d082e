/*
 * Waits for the splash animation to end, then holds the splash screen one more second before
 * SplashDelayRunnable marks the animation finished. Start and repeat events are ignored.
 */
package com.welredex.qiblacompass.activity;

import android.os.Handler;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

    final SplashActivity splashActivity;
    SplashAnimationListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new SplashDelayRunnable(this), 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
