package com.welredex.qiblacompass.ui;

import com.google.android.gms.common.ConnectionResult;
import com.welredex.qiblacompass.location.LocationCallback;

/**
 * Stores a found location in preferences and redraws the compass. Other outcomes leave the saved
 * location as it was.
 */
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
        owner.settings.setLatitude(latitude);
        owner.settings.setLongitude(longitude);
        owner.settings.setCity(city);
        owner.settings.setCountry(country);
        owner.settings.setCountryCode(countryCode);
        owner.settings.setLocationTimestamp(timestamp);

        owner.updateLocation();
    }

    @Override
    public void onLocationUnavailable() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
