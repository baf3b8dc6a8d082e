/*
 * Turns accelerometer and magnetometer events into three outputs sent to optional listeners: field
 * strength, a smoothed compass heading and device tilt angles. start must be called first so the
 * sensor manager delivers events to onSensorChanged, which runs each path only when its listener
 * is set. The heading path feeds the raw azimuth in radians through an AngleAverager, converts it
 * to degrees, adds declination once setLocation has supplied a location, and throttles callbacks
 * by elapsed time and size of change. The tilt path runs only on accelerometer events and
 * subtracts pitch, roll and balance offsets kept in shared preferences.
 */
package com.welredex.qiblacompass.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

public class CompassManager extends CompassSource implements SensorEventListener {
    /**
     * Instance returned by getInstance, created on its first call.
     */
    private static CompassSource instance;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    /**
     * Minimum heading difference, in degrees, between two heading callbacks.
     */
    private final double minHeadingChange;
    /**
     * Minimum time, in milliseconds, between two heading callbacks.
     */
    private final double minIntervalMs;
    /**
     * Fixed non-zero magnetic vector given to getRotationMatrix on the tilt path, so pitch, roll
     * and balance there come from the accelerometer reading alone.
     */
    private final float[] geomagneticDefault = { 1f, 1f, 1f };
    /**
     * 16-element arrays make getRotationMatrix and remapCoordinateSystem work with 4x4 matrices,
     * which decides the indexes 8 and 9 read later.
     */
    private final float[] deviceInclination = new float[16];
    private final float[] deviceRotationMatrix = new float[16];
    private final float[] remappedMatrix = new float[16];
    private final float[] orientationAngles = new float[3];
    /**
     * Surface.ROTATION_* value choosing the axis remap; 0 falls to the default branch, which keeps
     * the axes as they are.
     */
    private int displayRotation = 0;
    /**
     * Smallest non-zero step seen in pitch, roll or balance; starts at 360 so the first real step
     * replaces it.
     */
    private float minChange = 360f;
    /**
     * Counts readings in which any tilt angle changed, stopping at 20.
     */
    private float sampleCount = 0f;
    /**
     * Latest raw sensor vectors, kept between events because each event carries only one sensor's
     * values.
     */
    private float[] accelerometerValues;
    private float[] magnetometerValues;
    private float[] rotationMatrix;
    private float[] inclinationMatrix;
    private float[] orientationValues;
    private HeadingListener headingListener;
    private OrientationListener orientationListener;
    private MagnitudeListener magnitudeListener;
    private AngleAverager averager;
    /**
     * NaN until the first rotation matrix is obtained, which keeps the heading path silent until
     * then.
     */
    private double heading = Double.NaN;
    /**
     * NaN makes the first computed heading pass the minimum-change check.
     */
    private double lastHeading = Double.NaN;
    private double azimuth = Double.NaN;
    /**
     * -1 makes the first interval check pass.
     */
    private long lastUpdateTime = -1;
    private double magnitude;
    private float pitch;
    private float previousPitch;
    private float roll;
    private float previousRoll;
    private float balance;
    private float previousBalance;
    private SharedPreferences preferences;
    private boolean sensorsAvailable = false;
    /**
     * Offsets subtracted from every tilt reading; loaded from preferences in the constructor and
     * replaced by the calibration branch.
     */
    private float savedPitch;
    private float savedRoll;
    private float savedBalance;
    private float tiltFactor;
    private boolean calibrating = false;
    private Location lastLocation;
    private GeomagneticField geomagneticField;

    public CompassManager(Context context) {
        // Defaults: a 10-sample averaging window, 0.5 degree minimum heading change and 50 ms
        // minimum interval.
        this(context, 10, 0.5, 50);
    }

    private CompassManager(Context context, int historySize,
                           double minHeadingChange, int minIntervalMs) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // Must follow the sensorManager assignment because it queries its sensor lists; the result
        // decides whether start and stop throw.
        checkSensorsAvailable();
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        accelerometerValues = new float[3];
        magnetometerValues = new float[3];
        rotationMatrix = new float[9];
        inclinationMatrix = new float[9];
        orientationValues = new float[3];

        this.minHeadingChange = minHeadingChange;
        this.minIntervalMs = minIntervalMs;
        // The averager sees azimuths in radians, before conversion to degrees and before
        // declination is added.
        averager = new AngleAverager(this, historySize);
        // Same keys as the calibration branch writes; 0 means no offset until a calibration has
        // been stored.
        savedPitch = preferences.getFloat("sensor_pitch", 0f);
        savedRoll = preferences.getFloat("sensor_roll", 0f);
        savedBalance = preferences.getFloat("sensor_balance", 0f);
    }

    public static synchronized CompassSource getInstance(
            Context context) {
        // Synchronized lazy creation, so concurrent first calls share one instance; the
        // application context keeps the long-lived object from holding an activity.
        if (instance == null) {
            instance = new CompassManager(context.getApplicationContext());
        }
        return instance;
    }

    private double getTrueHeading() {
        // Adds the declination of the field model built in setLocation, so it needs setLocation to
        // have run; the sum is not wrapped, so an azimuth of 179 with declination 3 gives 182.
        return azimuth + geomagneticField.getDeclination();
    }

    private void checkSensorsAvailable() {
        boolean available = true;
        for (int sensorType : requiredSensorTypes()) {
            // One absent sensor type makes the result false, since &= keeps false once set.
            available &= (sensorManager.getSensorList(sensorType).size() > 0);
        }
        sensorsAvailable = available;
    }

    private List<Integer> requiredSensorTypes() {
        return Arrays.asList(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
    }

    @Override
    public Sensor getAccelerometer() {
        return accelerometer;
    }

    public void setHeadingListener(HeadingListener listener) {
        this.headingListener = listener;
    }

    /**
     * Keeps the location and its field model, so headings become true headings from now on.
     */
    public void setLocation(Location location) {
        this.lastLocation = location;
        // The field model is computed for the current time and the location's coordinates and
        // altitude, and is reused for every later heading until setLocation runs again.
        this.geomagneticField = new GeomagneticField((float) location.getLatitude(),
                (float) location.getLongitude(), (float) location.getAltitude(),
                System.currentTimeMillis());
    }

    @Override
    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    @Override
    public void setMagnitudeListener(MagnitudeListener listener) {
        this.magnitudeListener = listener;
    }

    @Override
    public Sensor getMagnetometer() {
        return magnetometer;
    }

    @Override
    public void start() {
        if (!sensorsAvailable) {
            // Throws when either sensor type is missing, so callers must handle devices without
            // them.
            throw new UnsupportedOperationException();
        }
        // Both sensors feed the same onSensorChanged at the UI delivery rate.
        sensorManager
                .registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorManager
                .registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void stop() {
        if (!sensorsAvailable) {
            throw new UnsupportedOperationException();
        }
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager.unregisterListener(this, magnetometer);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Reported on every magnetic event, independent of the heading throttling below.
        if (magnitudeListener != null) {
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                float mx = event.values[0];
                float my = event.values[1];
                float mz = event.values[2];
                double magnitudeSquared = Math.pow(mx, 2) + Math.pow(my, 2);
                // Euclidean length of the three field components; for (30, 40, 0) the strength is
                // 50.
                double fieldStrength = Math.sqrt(magnitudeSquared + Math.pow(mz, 2));
                magnitudeListener.onMagnitudeChanged(fieldStrength, magnitude);
            }
        }
        if (headingListener != null) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Values are copied because the framework may reuse the event's array after
                    // the callback returns.
                    System.arraycopy(event.values, 0, accelerometerValues, 0, 3);
                    break;

                case Sensor.TYPE_MAGNETIC_FIELD:
                    System.arraycopy(event.values, 0, magnetometerValues, 0, 3);
                    break;
            }
            // Returns false when the readings can't give a rotation, for instance before any
            // magnetic event while the magnetometer array is still zero; azimuth then keeps its
            // previous value.
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    accelerometerValues, magnetometerValues)) {
                SensorManager.getOrientation(rotationMatrix, orientationValues);
                // Element 0 is the azimuth in radians, in the range -π to π, which is what the
                // averager's circular mean expects.
                averager.addSample(orientationValues[0]);
                // atan2 in the averager keeps the result within -180 to 180 degrees after
                // conversion.
                azimuth = Math.toDegrees(averager.getAverage());
            }
            if (!Double.isNaN(azimuth)) {
                if (lastLocation == null) {
                    // Without a location the heading stays magnetic.
                    heading = azimuth;
                } else {
                    heading = getTrueHeading();
                }
                // lastUpdateTime changes only when a callback fires, so a rejected small change
                // doesn't restart the interval.
                if ((System.currentTimeMillis() - lastUpdateTime) > minIntervalMs) {
                    // Both gates must pass: a heading drifting 0.3 degrees per event fires only
                    // once its distance from the last reported heading reaches 0.5.
                    if (Double.isNaN(lastHeading)
                            || Math.abs(lastHeading - heading) >= minHeadingChange) {
                        lastHeading = heading;
                        headingListener.onHeadingChanged(heading);
                        lastUpdateTime = System.currentTimeMillis();
                    }
                }
            }
        }
        if (orientationListener != null) {
            // Only accelerometer events drive the tilt path; magnetic events leave pitch, roll and
            // balance unchanged.
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Previous values are saved before recomputing so the change tracking below can
                // compare them with the new ones.
                previousPitch = pitch;
                previousRoll = roll;
                previousBalance = balance;
                // Uses this event's values directly rather than the copied accelerometer array of
                // the heading path.
                SensorManager.getRotationMatrix(deviceRotationMatrix, deviceInclination,
                        event.values, geomagneticDefault);
                // re-map coordinates based on current rotation
                switch (displayRotation) {
                    // Each case swaps or negates axes so the angles follow the current screen
                    // rotation.
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(deviceRotationMatrix,
                                SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedMatrix);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(deviceRotationMatrix,
                                SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(deviceRotationMatrix,
                                SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedMatrix);
                        break;
                    // Covers ROTATION_0 and any other value with the axes unchanged.
                    default:
                        SensorManager.remapCoordinateSystem(deviceRotationMatrix,
                                SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
                        break;
                }
                // Index 1 is pitch and index 2 is roll, both in radians.
                SensorManager.getOrientation(remappedMatrix, orientationAngles);

                // Normalises entries 8 and 9 (third row, first two columns); a zero length gives 0
                // instead of dividing by zero, and the ratio stays within -1 to 1 for asin. With
                // 0.5 and 0.5 the length is about 0.707, the ratio about 0.707 and balance 45
                // degrees.
                tiltFactor = (float) Math.sqrt(remappedMatrix[8] * remappedMatrix[8] + remappedMatrix[9] * remappedMatrix[9]);
                tiltFactor = tiltFactor == 0 ? 0 : remappedMatrix[8] / tiltFactor;

                pitch = (float) Math.toDegrees(orientationAngles[1]);
                // Roll is negated, so its sign is the opposite of getOrientation's.
                roll = (float) -Math.toDegrees(orientationAngles[2]);
                balance = (float) Math.toDegrees(Math.asin(tiltFactor));
                // Comparison uses raw angles from this reading against the offset-corrected angles
                // of the previous one.
                if (previousRoll != roll || previousPitch != pitch || previousBalance != balance) {
                    if (previousPitch != pitch)
                        minChange = Math.min(minChange, Math.abs(pitch - previousPitch));
                    if (previousRoll != roll)
                        minChange = Math.min(minChange, Math.abs(roll - previousRoll));
                    if (previousBalance != balance)
                        minChange = Math.min(minChange, Math.abs(balance - previousBalance));
                    if (sampleCount < 20) {
                        sampleCount += 1f;
                    }
                }
                // The calibration branch saves the current raw angles as new offsets and reports
                // zeros once; later readings are measured relative to that pose.
                if (calibrating) {
                    calibrating = false;
                    // Each apply writes asynchronously; the in-memory fields below take effect at
                    // once.
                    preferences.edit().putFloat("sensor_pitch", pitch).apply();
                    preferences.edit().putFloat("sensor_roll", roll).apply();
                    preferences.edit().putFloat("sensor_balance", balance).apply();
                    savedPitch = pitch;
                    savedRoll = roll;
                    savedBalance = balance;
                    pitch = 0f;
                    roll = 0f;
                    balance = 0f;
                } else {
                    // A raw pitch of 12 with a saved pitch of 2 reports 10.
                    pitch = pitch - savedPitch;
                    roll = roll - savedRoll;
                    balance = balance - savedBalance;
                }
                // Called on every accelerometer event, including ones where no angle changed.
                orientationListener.onOrientationChanged(pitch, roll, balance);
            }
        }
    }
}
