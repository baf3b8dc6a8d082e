/*
 * Abstract sensor source that exposes accelerometer and magnetometer sensors, accepts orientation
 * and magnitude listeners, and is switched on and off by start and stop.
 */
package com.welredex.qiblacompass.data;

import android.hardware.Sensor;

public abstract class CompassSource {
    public abstract Sensor getAccelerometer();
    public abstract Sensor getMagnetometer();
    public abstract void setOrientationListener(OrientationListener listener);
    public abstract void setMagnitudeListener(MagnitudeListener listener);
    public abstract void start();
    public abstract void stop();
}
