/*
 * Splash screen that runs a one-second fade-in of the logo and a background data task in parallel.
 * Each of them marks its flag when done, and MainActivity is opened once both flags are set.
 */
package com.welredex.qiblacompass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.welredex.qiblacompass.R;

/**
 * Launcher screen: fades the logo in while InitDataTask builds the data, then opens MainActivity
 * once both are done.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Set by the animation listener and by the task respectively. Either one may finish first.
     */
    boolean animationFinished;
    boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(1000);
        animation.setAnimationListener(new SplashAnimationListener(this));
        findViewById(R.id.splash_logo).startAnimation(animation);

        // The task gets the application context for its data work, alongside this activity for the
        // hand-off.
        new InitDataTask(this, getApplicationContext()).execute();
    }

    void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps it out of the back stack, so back from the main screen does
        // not return here.
        finish();
    }
}
