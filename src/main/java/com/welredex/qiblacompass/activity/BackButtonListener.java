/*
 * Click handler that sends the owning MainActivity back to its compass fragment each time the
 * attached view is tapped.
 */
package com.welredex.qiblacompass.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MainActivity activity;
    BackButtonListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.showCompassFragment();
    }
}
