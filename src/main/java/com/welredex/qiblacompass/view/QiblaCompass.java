/*
 * Combines a rotating compass face and a needle. initialize inflates the layout, tunes both spring
 * views, sets the destination's coordinates and creates a CompassManager that reports back to
 * onHeadingChanged. setLocation works out the bearing and distance to the destination, shows them
 * and hands the location to the manager. Each heading update turns the face against the heading
 * and the needle toward the bearing. start and stop forward to the manager; until setLocation is
 * called the bearing stays 0, so the needle tracks north.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.data.HeadingListener;

import java.util.Locale;

/**
 * Shows a compass face and a needle pointing to the destination set in initialize. Heading comes
 * from CompassManager, and the target bearing from setLocation.
 */
public class QiblaCompass extends FrameLayout implements HeadingListener {

    private Location currentLocation;
    private Location destination;
    private float qiblaBearing;
    private RotatingImageView compassFace, needle;
    private float distance;

    private TextView degreesBearingText;
    private TextView degreesCurrentText;
    private TextView distanceText;

    private CompassManager compassSensors;

    private String degreesFormat;
    private String kilometersFormat;

    private Locale locale;


    public QiblaCompass(Context context) {
        super(context);
        initialize();
    }

    public QiblaCompass(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public QiblaCompass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void updateLocation(Location location) {
        currentLocation = location;
        // bearingTo gives degrees east of true north, from -180 to 180.
        qiblaBearing = currentLocation.bearingTo(destination);
        // The bearing is kept to whole degrees, from 0 to 359.
        qiblaBearing = (Math.round(qiblaBearing) + 360) % 360;
        distance = currentLocation.distanceTo(destination);

        compassSensors.setLocation(location);

        // The cast applies before the division, so 1234567.8 m shows as 1234 km, truncated.
        distanceText.setText(String.format(locale, kilometersFormat, String.format(locale, "%d", (int) distance / 1000)));
        degreesBearingText.setText(String.format(locale, degreesFormat, String.format(locale, "%d", (int) qiblaBearing)));

    }

    private void initialize() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root the inflated view's own layout attributes are dropped, and addView
        // below gives it FrameLayout's defaults.
        View view = layoutInflater.inflate(R.layout.custom_compass, null);

        // find views
        compassFace = (RotatingImageView) view.findViewById(R.id.compass_face);
        needle = (RotatingImageView) view.findViewById(R.id.compass_needle);
        degreesBearingText = (TextView) view.findViewById(R.id.degrees_bearing);
        degreesCurrentText = (TextView) view.findViewById(R.id.degrees_current);
        distanceText = (TextView) view.findViewById(R.id.distance);

        // The arguments are stiffness, damping and maximum speed; the face may turn faster (10000)
        // than the needle (4000).
        compassFace.setTuning(0.1f, 10f, 10000f);
        needle.setTuning(0.1f, 10f, 4000f);

        // put destination location at Mecca,Saudi Arabia
        destination = new Location("Destination");
        // latitude of Mecca
        destination.setLatitude(21.4225);
        // longitude of Mecca
        destination.setLongitude(39.8262);
        // altitude of Mecca
        destination.setAltitude(277);

        degreesFormat = getContext().getString(R.string.degrees);
        kilometersFormat = getContext().getString(R.string.kilometers);

        // setLocale affects only texts formatted after it is called.
        locale = Locale.getDefault();

        compassSensors = new CompassManager(getContext());
        compassSensors.setHeadingListener(this);

        addView(view);
    }

    public void start() {
        if (compassSensors != null) {
            compassSensors.start();
        }
    }

    @Override
    public void onHeadingChanged(double heading) {
        degreesCurrentText.setText(String.format(locale, degreesFormat, String.format(locale, "%d", (int) heading)));
        // The face turns opposite to the heading so north on the face stays pointing north.
        compassFace.setTargetRotation((float) -heading, true);
        // Heading 100 with bearing 40 gives 60 and a rotation of -60; heading 10 gives -30, raised
        // to 330, so the rotation target stays between -360 and 0.
        float needleAngle = (float) (heading - qiblaBearing);
        if (needleAngle < 0) {
            needleAngle = needleAngle + 360;
        }
        needle.setTargetRotation(-needleAngle, true);
    }

    public void stop() {
        if (compassSensors != null) {
            compassSensors.stop();
        }
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setLocation(Location location) {
        updateLocation(location);
    }
}
