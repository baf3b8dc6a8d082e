/*
 * Handles the button of a single-choice address dialog: it takes the checked row, copies that
 * address's coordinates, country, country code and locality into the controller's settings, and
 * asks the controller to refresh. The row order must match the addresses list, since the checked
 * position indexes it directly.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;
import android.location.Address;
import android.support.v7.app.AlertDialog;

import java.util.List;

class LocationPickListener implements DialogInterface.OnClickListener {

    final LocationFragment controller;
    final List<Address> addresses;

    LocationPickListener(LocationFragment controller, List<Address> addresses) {
        this.controller = controller;
        this.addresses = addresses;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AlertDialog alert = (AlertDialog) dialog;
        int position = alert.getListView().getCheckedItemPosition();
        Address address = addresses.get(position);
        controller.settings.setLatitude(address.getLatitude());
        controller.settings.setLongitude(address.getLongitude());
        controller.settings.setCountry(address.getCountryName());
        controller.settings.setCountryCode(address.getCountryCode());
        controller.settings.setCity(address.getLocality());
        // A zero timestamp marks the location as chosen by hand rather than by a timed fix.
        controller.settings.setLocationTimestamp(0L);
        controller.refreshLocation();
    }
}
