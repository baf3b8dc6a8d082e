/*
 * Opens the city list from the location screen 200 ms after a tap, through ListButtonRunnable and
 * the host's SearchCallback.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class ListButtonClickListener implements View.OnClickListener {
    final LocationFragment owner;

    ListButtonClickListener(LocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        // A Handler made with no arguments is bound to the looper of the current thread, which
        // here is the thread that delivers clicks.
        Handler handler = new Handler();
        handler.postDelayed(new ListButtonRunnable(this), 200);
    }
}
