/*
 * Feeds compass field-strength readings into the meter on CompassFragment, clamped to the range 0
 * to 300.
 */
package com.welredex.qiblacompass.ui;

import com.welredex.qiblacompass.data.MagnitudeListener;

class CompassMeterListener implements MagnitudeListener {
    final CompassFragment owner;

    CompassMeterListener(CompassFragment compassFragment) {
        owner = compassFragment;
    }

    @Override
    public void onMagnitudeChanged(double magnitude, double rawValue) {
        // Example: -5 is shown as 0, 420 as 300, and 150 passes through unchanged.
        if (magnitude < 0) {
            magnitude = 0;
        } else if (magnitude > 300) {
            magnitude = 300;
        }

        owner.magneticMeter.setValue(magnitude);
    }
}
