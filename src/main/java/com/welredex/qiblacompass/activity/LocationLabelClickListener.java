/*
 * Forwards a tap on the toolbar's location label to the activity, which opens the location screen.
 */
package com.welredex.qiblacompass.activity;

import android.view.View;

/**
 * Click handler that always opens the location fragment, whatever view was clicked.
 */
class LocationLabelClickListener implements View.OnClickListener {
    final MainActivity activity;
    LocationLabelClickListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // That screen swap also empties the back stack and shows the back arrow.
        activity.showLocationFragment();
    }
}
