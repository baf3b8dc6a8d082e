/*
 * Runs the compass screen. onCreateView reads the color index and locale from the saved
 * preferences, tints the floating button and the compass backdrop, hooks the magnetic meter to the
 * compass sensor source and fills in today's Hijri and local dates. onResume starts the sensors
 * and asks for a new location when location services are on and the saved fix is older than 90
 * seconds, then passes the saved coordinates to the compass; onPause stops the sensors. New fixes
 * return through CompassLocationListener, which saves them and calls updateLocation again.
 * onAttach casts the host activity, so the activity must implement LocationUpdateListener.
 */
package com.welredex.qiblacompass.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.activity.LocationUpdateListener;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.data.CompassSource;
import com.welredex.qiblacompass.location.LocationProvider;
import com.welredex.qiblacompass.hijri.HijriCalendarNames;
import com.welredex.qiblacompass.hijri.ThemeHelper;
import com.welredex.qiblacompass.view.CustomTextView;
import com.welredex.qiblacompass.view.LevelView;
import com.welredex.qiblacompass.view.MagneticMeter;
import com.welredex.qiblacompass.view.QiblaCompass;

import java.util.Locale;

import org.joda.time.DateTime;

public class CompassFragment extends Fragment {

    /**
     * Package-visible so CompassMeterListener can push readings into it.
     */
    MagneticMeter magneticMeter;
    /**
     * Set in onCreateView and read by onResume and CompassLocationListener, so both need the view
     * to have been created first.
     */
    AppPreferences settings;
    /**
     * themeColor and dialogThemeResId are derived from colorIndex in onCreateView and passed on to
     * the settings dialog.
     */
    protected int themeColor;
    protected int dialogThemeResId;
    protected int colorIndex;
    private QiblaCompass qiblaCompass;
    private FloatingActionButton fab;
    private LevelView levelView;
    private LocationUpdateListener activity;

    public static CompassFragment newInstance() {
        return new CompassFragment();
    }

    /**
     * Builds a new settings dialog on each call, using the theme color and dialog style set in
     * onCreateView.
     */
    final void showSettingsDialog() {
        SettingsDialogBuilder dialog = new SettingsDialogBuilder();
        dialog.setFragmentManager(getFragmentManager());
        dialog.setStyleResId(dialogThemeResId);
        dialog.setPrimaryColor(themeColor);
        dialog.show();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_compass, container, false);

        settings = CityRepository.getInstance(getContext());
        // The saved locale string serves as the language code for the date labels and the compass.
        Locale locale = new Locale(settings.getLocale());
        colorIndex = settings.getColorIndex();
        themeColor = ThemeHelper.getThemeColor(getContext(), colorIndex);
        dialogThemeResId = ThemeHelper.getThemeStyle(colorIndex);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new CompassFabClickListener(this));
        fab.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        levelView = (LevelView) v.findViewById(R.id.level_view);
        levelView.setViscosity(1.0d);
        magneticMeter = (MagneticMeter) v.findViewById(R.id.magnetic_meter);

        CompassSource instance = CompassManager.getInstance(getContext());
        // The listener clamps each field-strength reading and shows it in magneticMeter.
        instance.setMagnitudeListener(new CompassMeterListener(this));

        qiblaCompass = (QiblaCompass) v.findViewById(R.id.qibla_compass);
        v.findViewById(R.id.compass_tint).setBackgroundColor(themeColor);
        qiblaCompass.setLocale(locale);

        CustomTextView hijriDate = (CustomTextView) v.findViewById(R.id.hijri_date);
        CustomTextView localDate = (CustomTextView) v.findViewById(R.id.local_date);
        // One DateTime feeds both labels, so they describe the same moment.
        DateTime dt = new DateTime();

        hijriDate.setText(HijriCalendarNames.formatHijriDate(dt, settings.getHijriAdjustment(), locale));
        // Gives the weekday, a comma, the full month name and the day number, all in the saved
        // locale; formatting the number with the locale lets its digits follow that locale.
        localDate.setText(dt.dayOfWeek().getAsText(locale)
                + ", " + dt.toString("MMMM", locale) +
                " " + String.format(locale, "%d", dt.getDayOfMonth()));

        return v;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement LocationUpdateListener.
        this.activity = (LocationUpdateListener) activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void requestLocation() {
        // Results come back through CompassLocationListener, which saves them and refreshes the
        // compass.
        LocationProvider.getInstance(getContext()).requestLocation(new CompassLocationListener(this));
    }

    /**
     * Pass the saved location to the compass and tell the activity
     * to update its location label.
     */
    public void updateLocation() {
        // The provider name is only a label; just latitude and longitude are filled in, both from
        // the saved preferences.
        Location location = new Location("CurrentLocation");
        location.setLatitude(settings.getLatitude());
        location.setLongitude(settings.getLongitude());
        qiblaCompass.setLocation(location);

        activity.updateLocationLabel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An UnsupportedOperationException from starting the sensors is reported as a centered
        // toast, and the location steps below still run.
        try {
            CompassManager.getInstance(getContext()).start();
            if (qiblaCompass != null) {
                qiblaCompass.start();
            }
        } catch (UnsupportedOperationException uoe) {
            ThemeHelper.showToastWithGravity(getContext(), getString(R.string.sensors_not_supported), Toast.LENGTH_SHORT, Gravity.CENTER);
        }

        if (settings.isUseLocationServices()) {
            long lastLocationUpdate = settings.getLocationTimestamp();
            // Consider the location too old if it is older than 90 seconds
            long locationTimeout = 90 * 1000;
            // Example: a fix saved 120000 ms ago is past the 90000 ms limit and triggers a
            // request, while one saved 30000 ms ago is reused.
            if (System.currentTimeMillis() - lastLocationUpdate > locationTimeout) {
                requestLocation();
            }
        }

        // Runs whether or not a request was made, so the compass shows the saved fix at once and
        // is updated again when CompassLocationListener saves a new one.
        updateLocation();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Mirrors onResume; here an unsupported-sensor error is ignored without a message,
            // since onResume has already shown the toast.
            CompassManager.getInstance(getContext()).stop();
            if (qiblaCompass != null) {
                qiblaCompass.stop();
            }
        } catch (UnsupportedOperationException uoe) {
        }
    }
}
