/*
 * Callback interface that receives each new compass heading as a double.
 */
package com.welredex.qiblacompass.data;

public interface HeadingListener {
    void onHeadingChanged(double heading);
}
