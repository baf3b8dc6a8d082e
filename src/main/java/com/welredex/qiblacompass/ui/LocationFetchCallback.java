/*
 * Result handler for the location screen's fetch. It always closes the progress dialog first, then
 * acts on the outcome through the fragment's request codes. It also listens for the Play services
 * dialog closing, which turns location services off and unchecks the switch.
 */
package com.welredex.qiblacompass.ui;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.welredex.qiblacompass.location.LocationCallback;

/**
 * Handles the location screen's fetch: stores a found location, or sends the user to the
 * location settings (88), the permission request (77) or the Play services error dialog.
 */
class LocationFetchCallback implements LocationCallback, DismissCallback {
    final LocationFragment owner;

    LocationFetchCallback(LocationFragment fragment) {
        owner = fragment;
    }

    private void dismissProgress() {
        // The progress dialog may not exist, for example when no dialog was shown for this fetch.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
    }

    @Override
    public void onProviderDisabled(String locationProvider) {
        dismissProgress();
        // The flag tells the fragment that the next resume or result comes from the settings
        // screen.
        owner.awaitingSettingsResult = true;
        owner.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 88);
    }

    @Override
    public void onLocationFound(double latitude, double longitude, String city, String country, String countryCode, long timestamp) {
        // The location is saved before the refresh, so the fragment redraws from the new values.
        CompassLocationListener.store(owner.settings, latitude, longitude, city, country, countryCode, timestamp);
        dismissProgress();
        owner.refreshLocation();
    }

    @Override
    public void onLocationUnavailable() {
        dismissProgress();
        // The answer arrives in the fragment's permission result with code 77.
        owner.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 77);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        dismissProgress();
        PlayServicesErrorFragment dialog = PlayServicesErrorFragment.newInstance(result.getErrorCode());
        // Registered so that closing the error dialog reaches onDismissed below.
        dialog.setCallback(this);
        dialog.show(owner.getFragmentManager(), "play_services_error");
    }

    @Override
    public void onDismissed() {
        // The setting and the switch are both cleared, so they stay in step after a failure of
        // Play services.
        owner.settings.setUseLocationServices(false);
        owner.locationSwitch.setChecked(false);
    }
}
