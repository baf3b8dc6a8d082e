/*
 * Background task that builds the CityRepository singleton off the main thread, then marks the
 * splash screen's data as loaded on the main thread. It pairs with SplashDelayRunnable: each sets
 * its own flag and checks the other's, so whichever finishes second starts the main activity.
 */
package com.welredex.qiblacompass.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.welredex.qiblacompass.data.CityRepository;

public class InitDataTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    final SplashActivity splashActivity;

    public InitDataTask(SplashActivity splashActivity, Context context) {
        this.splashActivity = splashActivity;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Creating the instance fills the database tables on first launch
        CityRepository.getInstance(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void ret) {
        // The flag is set before the check so that a splash delay ending later still sees the data
        // as ready.
        splashActivity.dataLoaded = true;
        if (splashActivity.animationFinished) {
            splashActivity.startMainActivity();
        }
    }
}
