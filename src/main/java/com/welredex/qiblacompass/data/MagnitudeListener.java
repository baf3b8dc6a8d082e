/*
 * Callback receiving a geomagnetic field value and a measured magnitude together, both as doubles.
 */
package com.welredex.qiblacompass.data;

public interface MagnitudeListener {
    void onMagnitudeChanged(double geomagneticField, double magnitude);
}
