/*
 * Responds to the location-services switch after a 200 ms delay by passing the new checked state
 * to SwitchDelayRunnable.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LocationFragment owner;

    SwitchCheckedListener(LocationFragment fragment) {
        owner = fragment;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Handler handler = new Handler();
        // The state is captured when the switch changes, so quick toggles each post their own
        // runnable, and these run in posting order.
        handler.postDelayed(new SwitchDelayRunnable(this, isChecked),
                200);
    }
}
