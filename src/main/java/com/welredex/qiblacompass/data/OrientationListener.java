package com.welredex.qiblacompass.data;

/**
 * Callback receiving inclination, declination and heading together, as floats.
 */
public interface OrientationListener {
    void onOrientationChanged(float inclination, float declination, float heading);
}
