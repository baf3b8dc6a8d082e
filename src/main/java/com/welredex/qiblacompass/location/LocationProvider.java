/*
 * Process-wide service that first checks Play services and then the fine-location permission. It
 * takes GPS, or else the network provider, and uses that provider's last known fix or waits for a
 * single new one. report() reverse-geocodes the fix and calls onLocationFound. Each failure ends
 * the request with its own callback.
 */
package com.welredex.qiblacompass.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Fetches the device location from the platform LocationManager and names it with the Geocoder.
 */
public class LocationProvider {
    /**
     * One instance per process, bound to the application context.
     */
    private static LocationProvider instance;
    private final Context context;

    private LocationProvider(Context context) {
        this.context = context;
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton never holds on to an activity.
            instance = new LocationProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reports the last known location of the first enabled provider, or waits for its next fix.
     * Without Google Play services only their connection failure is reported.
     */
    public void requestLocation(final LocationCallback callback) {
        // The Play services check comes first. Without the services, the permission and the
        // providers are never looked at.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (code != ConnectionResult.SUCCESS) {
            callback.onConnectionFailed(new ConnectionResult(code));
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            callback.onLocationUnavailable();
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first; the network provider is used only when GPS is off.
        String provider = LocationManager.GPS_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            provider = LocationManager.NETWORK_PROVIDER;
            if (!manager.isProviderEnabled(provider)) {
                callback.onProviderDisabled(LocationManager.GPS_PROVIDER);
                return;
            }
        }
        // This may be an old fix, and it is returned without a check of its age.
        Location location = manager.getLastKnownLocation(provider);
        if (location != null) {
            report(location, callback);
        } else {
            // When there is no cached fix, one update is requested, and its listener runs on the
            // main thread. If no fix ever arrives, no callback is made.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    report(location, callback);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) { }

                @Override
                public void onProviderEnabled(String provider) { }

                @Override
                public void onProviderDisabled(String provider) { }
            }, Looper.getMainLooper());
        }
    }

    /**
     * A failed or empty reverse lookup still reports the coordinates, with empty names.
     */
    private void report(Location location, LocationCallback callback) {
        String city = "";
        String country = "";
        String countryCode = "";
        try {
            // One address at most is asked for. The lookup runs on the calling thread, which is
            // the main thread when a fix arrives through the listener.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                // A missing name stays empty: a stored null would bring back the Mecca default.
                Address address = addresses.get(0);
                city = address.getLocality() != null ? address.getLocality() : city;
                country = address.getCountryName() != null ? address.getCountryName() : country;
                countryCode = address.getCountryCode() != null ? address.getCountryCode() : countryCode;
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        callback.onLocationFound(location.getLatitude(), location.getLongitude(), city, country,
                countryCode, System.currentTimeMillis());
    }
}
