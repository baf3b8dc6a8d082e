/*
 * Handles location results that CompassFragment requested: a found fix is written to the
 * preferences through store, and the fragment then redraws the compass from those saved values.
 * Disabled providers, unavailable locations and connection failures do nothing, so the compass
 * keeps the last saved fix.
 */
package com.welredex.qiblacompass.ui;

import com.google.android.gms.common.ConnectionResult;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.location.LocationCallback;

class CompassLocationListener implements LocationCallback {
    final CompassFragment owner;

    CompassLocationListener(CompassFragment compassFragment) {
        owner = compassFragment;
    }

    @Override
    public void onProviderDisabled(String locationProvider) {
    }

    @Override
    public void onLocationFound(double latitude, double longitude, String city, String country, String countryCode, long timestamp) {
        // Saving must come first because updateLocation reads the coordinates from settings, not
        // from these arguments.
        store(owner.settings, latitude, longitude, city, country, countryCode, timestamp);

        owner.updateLocation();
    }

    /**
     * Saves a found location; the location screen stores its fetches the same way.
     */
    static void store(AppPreferences settings, double latitude, double longitude, String city, String country, String countryCode, long timestamp) {
        settings.setLatitude(latitude);
        settings.setLongitude(longitude);
        settings.setCity(city);
        settings.setCountry(country);
        settings.setCountryCode(countryCode);
        // This is the timestamp that the 90-second age checks in CompassFragment.onResume and
        // LocationFragment.onCreateView compare against.
        settings.setLocationTimestamp(timestamp);
    }

    @Override
    public void onLocationUnavailable() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
