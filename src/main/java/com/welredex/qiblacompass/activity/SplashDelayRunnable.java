/*
 * Marks the splash animation finished once the extra delay is over and starts the main activity if
 * InitDataTask has already loaded the data. Otherwise InitDataTask starts it when loading
 * completes.
 */
package com.welredex.qiblacompass.activity;

class SplashDelayRunnable implements Runnable {
    final SplashAnimationListener listener;
    SplashDelayRunnable(SplashAnimationListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.splashActivity.animationFinished = true;
        if (listener.splashActivity.dataLoaded) {
            listener.splashActivity.startMainActivity();
        }
    }
}
