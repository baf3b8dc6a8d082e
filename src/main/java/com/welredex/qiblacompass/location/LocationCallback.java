/*
 * Result callbacks for one location request: a provider turned off, a found place, a missing
 * permission, or Play services failing.
 */
package com.welredex.qiblacompass.location;

import com.google.android.gms.common.ConnectionResult;

/**
 * Outcome of one LocationProvider.requestLocation call; exactly one method is called.
 */
public interface LocationCallback {
    /**
     * Receives the GPS provider's name even though the network provider was also found off.
     */
    void onProviderDisabled(String locationProvider);

    /**
     * city, country and countryCode may be empty when the place could not be named. timestamp is
     * the time of reporting.
     */
    void onLocationFound(double latitude, double longitude, String city, String country, String countryCode, long timestamp);

    /**
     * The app may not read the location; the caller asks for the permission.
     */
    void onLocationUnavailable();

    void onConnectionFailed(ConnectionResult result);
}
