/*
 * Geocodes a place name off the UI thread for a LocationFragment and shows the outcome.
 * onPreExecute replaces any showing progress dialog with a new one stored on the controller;
 * doInBackground looks up the first parameter; onPostExecute dismisses the dialog and either shows
 * an empty-result toast or passes the address list to the controller.
 */
package com.welredex.qiblacompass.ui;

import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.hijri.ThemeHelper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodeTask extends AsyncTask {
    final LocationFragment controller;

    public GeocodeTask(LocationFragment controller) {
        super();
        this.controller = controller;
    }

    protected List<Address> geocode(String... params) {

        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(controller.getActivity(), Locale.getDefault());
        try {
            // Only the first parameter is used, and at most 20 matches are requested.
            addresses = geocoder.getFromLocationName(params[0], 20);
        } catch (IOException | IllegalArgumentException ignored) {
        }
        // Stays null when the lookup throws, which showResults treats the same as an empty list.
        return addresses;
    }


    protected void showResults(List<Address> addressList) {
        // The dialog set in onPreExecute is dismissed before either outcome.
        if (controller.progressDialog != null) controller.progressDialog.dismiss();
        if (addressList == null || addressList.size() <= 0) {
            ThemeHelper.showToast(controller.getActivity().getApplicationContext(), controller.getString(R.string.search_results_empty), Toast.LENGTH_SHORT);
        } else {
            controller.showResults(addressList);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return geocode((String[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResults((List<Address>)result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
            controller.progressDialog.dismiss();
        }
        // Stored on the controller so showResults and the next task's onPreExecute can dismiss it.
        controller.progressDialog = ProgressDialog.show(controller.getActivity(), "", controller.getString(R.string.searching));
    }
}
