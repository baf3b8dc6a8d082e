/*
 * Runs the location settings screen: the saved city with its flag, a switch for location services,
 * list and search buttons for choosing a place by hand, and a seek bar for terrain height in
 * meters. onCreate loads the preferences, and onAttach keeps the activity as both SearchCallback
 * and LocationUpdateListener. onCreateView wires the widgets and fetches a new fix when services
 * are on and the saved fix is older than 90 seconds. Fetches go through LocationFetchCallback and
 * searches through SearchOkListener and showResults, while switch, list and search taps are each
 * delayed 200 ms by a small runnable. Permission and settings results arrive with request codes 77
 * and 88.
 */
package com.welredex.qiblacompass.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.activity.LocationUpdateListener;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.location.LocationProvider;
import com.welredex.qiblacompass.hijri.ThemeHelper;
import com.welredex.qiblacompass.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class LocationFragment extends Fragment {
    private int tintColor;
    private int dialogThemeResId;
    private RelativeLayout listContainer;
    private RelativeLayout searchContainer;
    private ImageView listButton, searchButton;
    /**
     * Package-visible so ListButtonRunnable can reach showCityList.
     */
    SearchCallback host;
    AppPreferences settings;
    /**
     * Only one dialog is kept: fetchLocation dismisses a showing one before it opens another, and
     * onPause dismisses it.
     */
    ProgressDialog progressDialog;
    SwitchButton locationSwitch;
    private CustomTextView currentLocationView;
    TextView terrainAdjText;
    private DiscreteSeekBar terrainSeekBar;
    /**
     * Format string from R.string.meters that the terrain value is filled into.
     */
    String meterFormat;
    /**
     * Cleared in onActivityResult when the result for request code 88 arrives.
     */
    boolean awaitingSettingsResult;
    private LocationUpdateListener activity;
    /**
     * These three listeners are created once per fragment and attached again by setButtonsEnabled,
     * so the buttons can be turned off and on without new objects.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new SwitchCheckedListener(this);
    private View.OnClickListener listClickListener = new ListButtonClickListener(this);
    private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    /**
     * Makes one label per address: the locality, or the admin area if there is no locality, then
     * the country after a comma. Example: an empty locality, admin area Ontario and country Canada
     * give "Ontario, Canada". Labels keep the order of addresses, so a row position also indexes
     * the list handed to LocationPickListener.
     */
    void showResults(List<Address> addresses) {
        ArrayList<String> results = new ArrayList<>();

        for (Address address : addresses) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(address.getLocality())) {
                sb.append(address.getLocality());
            } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                sb.append(address.getAdminArea());
            }

            if (!TextUtils.isEmpty(address.getCountryName())) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(address.getCountryName());
            }

            // An address with none of these names shows its coordinates; example: 10.5 and 20.25
            // give "10.5, 20.25".
            if (sb.length() == 0) {
                sb.append(address.getLatitude());
                sb.append(", ");
                sb.append(address.getLongitude());
            }

            results.add(sb.toString());
        }

        String[] resultArray = results.toArray(new String[results.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.search_results);
        // Row 0 starts checked, and with a null listener a tap only moves the check.
        builder.setSingleChoiceItems(resultArray, 0, null);
        builder.setPositiveButton(R.string.ok, new LocationPickListener(this, addresses));
        builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));

        builder.create().show();
    }

    /**
     * Passing true dims both containers to 0.2 alpha and removes the click listeners; passing
     * false restores full opacity and attaches them again. onCreateView and SwitchDelayRunnable
     * pass the location-services flag, so the list and search buttons are blocked while services
     * are on.
     */
    void setButtonsEnabled(boolean enabled) {
        if (enabled) {
            listContainer.setAlpha(0.2f);
            searchContainer.setAlpha(0.2f);
            listButton.setOnClickListener(null);
            searchButton.setOnClickListener(null);
        } else {
            listContainer.setAlpha(1f);
            searchContainer.setAlpha(1f);
            listButton.setOnClickListener(listClickListener);
            searchButton.setOnClickListener(searchClickListener);
        }
    }

    /**
     * Redraws the current-location text and the flag from the saved preferences, tells the
     * activity to refresh its label, and brings the terrain text and seek bar into line with the
     * saved value.
     */
    final void refreshLocation() {
        String city = settings.getCity();
        String country = settings.getCountry();
        String countryCode = settings.getCountryCode();
        double lat = settings.getLatitude();
        double lng = settings.getLongitude();

        currentLocationView.setText(ThemeHelper.buildLocationText(country, city, lat, lng));

        int flagResourceId = ThemeHelper.lookupFlagDrawable(countryCode);
        // A lookup result of 0 or less means there is no flag, and the drawable already shown is
        // left in place.
        if (flagResourceId > 0) {
            currentLocationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, flagResourceId, 0);
        }

        // Tell the activity to update its location label
        activity.updateLocationLabel();

        int terrainAdjustment = settings.getTerrainMeters();
        terrainAdjText.setText(String.format(meterFormat, terrainAdjustment));
        terrainSeekBar.setProgress(terrainAdjustment);
    }

    /**
     * onCreateView passes false for its background refresh of an old fix; the switch, permission
     * and settings paths pass true to show a progress dialog.
     */
    void fetchLocation(boolean withProgress) {
        if (withProgress) {
            // Dismissing a dialog that is still showing keeps only one on screen and leaves
            // progressDialog pointing at the newest.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.updating_location));
        }

        LocationProvider.getInstance(getContext()).requestLocation(new LocationFetchCallback(this));
    }

    final void showSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), this.dialogThemeResId);
        builder.setTitle(R.string.search);

        ViewGroup root = (ViewGroup) this.getView();

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Inflating against the fragment's root with attachToRoot false applies that root's layout
        // params without adding the view to it.
        View v = inflater.inflate(R.layout.dialog_search, root, false);

        final EditText editText = (EditText) v.findViewById(R.id.dialog_search_edittext);
        builder.setView(v);
        builder.setPositiveButton(R.string.search, new SearchOkListener(this, editText));
        builder.setNegativeButton(R.string.cancel, new SearchCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
        // Applied after show; it stretches the dialog to full width while its height follows the
        // content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location, viewGroup, false);

        // settings must already be set; onCreate sets it, and onCreate runs before onCreateView.
        int themeIndex = settings.getColorIndex();
        this.tintColor = ThemeHelper.getThemeColor(this.getContext(), themeIndex);
        this.dialogThemeResId = ThemeHelper.getThemeStyle(themeIndex);
        this.currentLocationView = (CustomTextView) v.findViewById(R.id.location_preferences_current_location);
        this.listContainer = (RelativeLayout) v.findViewById(R.id.location_preferences_list_container);
        this.searchContainer = (RelativeLayout) v.findViewById(R.id.location_preferences_search_container);
        this.listButton = (ImageView) v.findViewById(R.id.location_preferences_list_button);
        this.searchButton = (ImageView) v.findViewById(R.id.location_preferences_search_button);
        this.locationSwitch = (SwitchButton) v.findViewById(R.id.location_preferences_switch);
        this.terrainAdjText = (TextView) v.findViewById(R.id.settings_fragment_terrain_adj);
        this.terrainSeekBar = (DiscreteSeekBar) v.findViewById(R.id.slider_terrain_elev);
        this.meterFormat = getString(R.string.meters);

        boolean locationEnabled = settings.isUseLocationServices();
        // The buttons and the switch are set before the listener is attached, so restoring the
        // saved state does not start a delayed toggle.
        this.setButtonsEnabled(locationEnabled);
        this.locationSwitch.setChecked(locationEnabled);
        this.locationSwitch.setOnCheckedChangeListener(this.switchListener);

        if (locationEnabled) {
            long lastLocationFetchTime = settings.getLocationTimestamp();
            // Use stale location if fetched within those milliseconds
            long maxFetchAge = 90 * 1000;

            // Example: a fix 100000 ms old is past the 90000 ms limit and is fetched again without
            // a progress dialog.
            if (System.currentTimeMillis() - lastLocationFetchTime > maxFetchAge) {
                fetchLocation(false);
            }
        }

        this.refreshLocation();
        int terrainAdjustment = settings.getTerrainMeters();

        // Here the value is turned into text with %d first, so meterFormat receives a string.
        this.terrainAdjText.setText(String.format(this.meterFormat, String.format("%d", terrainAdjustment)));
        this.terrainSeekBar.setProgress(terrainAdjustment);
        // Attached after setProgress, so the initial value is not written back to the preferences.
        this.terrainSeekBar.setOnProgressChangeListener(new TerrainSeekListener(this));
        this.listButton.setColorFilter(this.tintColor);
        this.searchButton.setColorFilter(this.tintColor);
        this.terrainSeekBar.setThumbColor(this.tintColor, this.tintColor);
        this.terrainSeekBar.setScrubberColor(this.tintColor);
        this.locationSwitch.setTintColor(this.tintColor);

        this.locationSwitch.setAnimationDuration(200L);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 88: RESULT_OK fetches a fix with progress shown, and any other result turns
        // location services off and unchecks the switch.
        if (requestCode == 88) {
            this.awaitingSettingsResult = false;

            if (resultCode == Activity.RESULT_OK) {
                this.fetchLocation(true);
            } else {
                settings.setUseLocationServices(false);
                // Unchecking the switch also fires SwitchCheckedListener, which 200 ms later turns
                // the manual buttons back on and saves false again.
                this.locationSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 77 carries the location permission result; only a first entry of
            // PERMISSION_GRANTED starts a fetch.
            case 77: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    fetchLocation(true);

                } else {

                    // permission denied!
                    settings.setUseLocationServices(false);
                    // As in onActivityResult, unchecking the switch brings back the list and
                    // search buttons through the delayed switch listener.
                    this.locationSwitch.setChecked(false);

                    Snackbar
                            .make(this.getView(), getString(R.string.location_permission_denied),
                                    Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.ok),
                                    new SnackbarOkListener(this)).show();
                }
                return;
            }
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Each cast throws ClassCastException unless the activity implements that interface.
        this.host = (SearchCallback) activity;
        this.activity = (LocationUpdateListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so it is ready before onCreateView reads it.
        this.settings = CityRepository.getInstance(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The reference is kept after dismissing, and fetchLocation checks isShowing before it
        // dismisses again.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
