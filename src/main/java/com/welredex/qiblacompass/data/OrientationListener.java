package com.welredex.qiblacompass.data;

/**
 * Callback receiving pitch, roll and balance together, as floats, in degrees.
 */
public interface OrientationListener {
    void onOrientationChanged(float pitch, float roll, float balance);
}
