/*
 * Callback from a fragment to its host, asking it to redraw the location text.
 */
package com.welredex.qiblacompass.activity;

/**
 * Implemented by the host activity; fragments call it after the saved location changes.
 */
public interface LocationUpdateListener {
    void updateLocationLabel();
}
