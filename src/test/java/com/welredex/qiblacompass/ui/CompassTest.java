/*
 * Tests the compass screen and its parts. The full screen gets fake sensors and readings, and
 * CompassManager gets raw sensor events directly. Further tests cover the Hijri date formatter,
 * the location refresh on resume, and the meter and needle views built in code. setUp saves Paris
 * with a fresh timestamp, so the expected bearing and distance are from Paris, and no refresh
 * happens until a test makes the timestamp older.
 */
package com.welredex.qiblacompass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.hijri.HijriCalendarNames;
import com.welredex.qiblacompass.view.MagneticMeter;
import com.welredex.qiblacompass.view.RotatingImageView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private Application app;
    /**
     * The same repository object the activity will use, because getInstance returns the singleton
     * created here.
     */
    private AppPreferences settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        settings = CityRepository.getInstance(app);
        settings.setCity("Paris");
        settings.setCountry("France");
        settings.setLatitude(48.8566);
        settings.setLongitude(2.3522);
        // A timestamp of now keeps the saved Paris location from counting as stale when the screen
        // opens.
        settings.setLocationTimestamp(System.currentTimeMillis());
    }

    @Test
    public void compassShowsMeccaHeadingFieldStrengthAndSensorNames() {
        // The sensors are added before the activity starts, so the compass finds them when it
        // registers for sensor events.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensor(sensors, Sensor.TYPE_ACCELEROMETER, "Test accelerometer");
        Sensor magnetometer = sensor(sensors, Sensor.TYPE_MAGNETIC_FIELD, "Test magnetometer");
        MainActivity activity = TestSupport.startMain();

        // The expected bearing and distance from Paris (48.8566, 2.3522) to Mecca: 119° and 4496
        // km, both rounded by the screen's own formatting.
        assertEquals("119°", text(activity, R.id.degrees_bearing));
        assertEquals("4496 km", text(activity, R.id.distance));

        // Lying flat, with magnetic north 36.87° left of its top: the true heading adds the
        // declination at the saved location.
        shadowOf(sensors).sendSensorEventToListeners(event(accelerometer, 0f, 0f, 9.81f));
        // The field (-30, 40, 0) has strength √(30² + 40²) = 50, and its north lies atan2(30, 40)
        // ≈ 36.87° from the top of the device.
        shadowOf(sensors).sendSensorEventToListeners(event(magnetometer, -30f, 40f, 0f));
        TestSupport.idle();
        // The declination is computed the same way the expected text needs it: at the saved
        // coordinates, altitude 0 and the current time.
        float declination = new GeomagneticField((float) settings.getLatitude(), (float) settings.getLongitude(),
                0f, System.currentTimeMillis()).getDeclination();
        // The sum is truncated by the int cast, so a total of 36.87 plus a declination of about
        // 1.5 gives "38°".
        assertEquals((int) (Math.toDegrees(Math.atan2(30, 40)) + declination) + "°", text(activity, R.id.degrees_current));
        ViewGroup meter = activity.findViewById(R.id.magnetic_meter);
        // The meter's first child group holds the value label, which shows the field strength of
        // 50.
        assertEquals("50", ((TextView) ((ViewGroup) meter.getChildAt(0)).getChildAt(0)).getText().toString());

        // The floating button opens the sensor details dialog, which is found among the fragments
        // by its class.
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        Dialog dialog = settingsDialog(activity);
        assertTrue(dialog.isShowing());
        assertEquals("Test magnetometer", ((TextView) dialog.findViewById(R.id.settings_dialog_magnetic_name)).getText().toString());
        assertEquals("Test accelerometer", ((TextView) dialog.findViewById(R.id.settings_dialog_acc_name)).getText().toString());
    }

    @Test
    public void withoutSensorsTheScreenOpensWithAToast() {
        MainActivity activity = TestSupport.startMain();

        // No sensors were added in this test, so the screen shows the unsupported toast but still
        // resumes and still shows the bearing.
        assertEquals(app.getString(R.string.sensors_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).isResumed());
        assertEquals("119°", text(activity, R.id.degrees_bearing));
    }

    @Test
    public void hijriDateMovesByTheAdjustmentAndNamesMonthsInArabic() {
        // Noon UTC avoids any day change from the time zone when the Hijri date is derived.
        DateTime firstOfRamadan = new DateTime(2024, 3, 11, 12, 0, DateTimeZone.UTC);

        assertEquals("1 Ramadan 1445", HijriCalendarNames.formatHijriDate(firstOfRamadan, 0, Locale.ENGLISH));
        assertEquals("2 Ramadan 1445", HijriCalendarNames.formatHijriDate(firstOfRamadan, 1, Locale.ENGLISH));
        // An adjustment of -1 steps back across the month boundary, to the last day of the month
        // before.
        assertEquals("29 Shaban 1445", HijriCalendarNames.formatHijriDate(firstOfRamadan, -1, Locale.ENGLISH));
        Locale arabic = new Locale("ar");
        // The expectation is built with the Arabic locale's own formatter, so the digits match
        // whatever that locale produces.
        assertEquals(String.format(arabic, "%d رمضان %d", 1, 1445), HijriCalendarNames.formatHijriDate(firstOfRamadan, 0, arabic));
    }

    @Test
    public void headingChangesUnderHalfADegreeAreNotReported() throws Exception {
        // The manager is driven as a plain SensorEventListener, with no activity and no registered
        // sensors.
        CompassManager compass = new CompassManager(app);
        List<Double> headings = new ArrayList<>();
        compass.setHeadingListener(headings::add);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // One gravity sample along z marks the device as lying flat for every magnetometer sample
        // that follows.
        compass.onSensorChanged(event(accelerometer, 0f, 0f, 9.81f));

        turn(compass, magnetometer, 0);
        assertEquals(1, headings.size());
        assertEquals(0, headings.get(0), 1e-6);
        // Past the 50 ms rate limit: a full window of 0.4° samples is still under 0.5° away, and
        // then the second 1° sample brings the average of the ten to 0.52°.
        Thread.sleep(60);
        // Ten samples at 0.4° fill the window, whose average of 0.4 is under 0.5 away from the
        // last report of 0, so nothing is reported.
        turn(compass, magnetometer, 0.4);
        assertEquals(1, headings.size());
        // The first 1° sample gives (9 × 0.4 + 1) / 10 = 0.46, still under the step. The second
        // gives (8 × 0.4 + 2) / 10 = 0.52, which is reported.
        turn(compass, magnetometer, 1.0);
        assertEquals(2, headings.size());
        assertEquals(0.52, headings.get(1), 1e-3);
    }

    @Test
    @Config(shadows = {TestSupport.FakeGeocoder.class, TestSupport.PlayServicesPresent.class})
    public void onlyALocationOlderThan90SecondsIsRefreshedOnResume() {
        // Permission, an enabled GPS provider with a last fix, and a geocoder answer are all in
        // place, so only the age of the saved location decides whether a refresh happens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location lyon = new Location(LocationManager.GPS_PROVIDER);
        lyon.setLatitude(45.764);
        lyon.setLongitude(4.8357);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, lyon);
        TestSupport.FakeGeocoder.addresses.add(TestSupport.address("Lyon", "France", "FR", 45.764, 4.8357));
        // A 60 s old location counts as fresh, so starting the screen must keep Paris.
        settings.setLocationTimestamp(System.currentTimeMillis() - 60_000);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        assertEquals("Paris", settings.getCity());

        controller.pause();
        // Changed while paused, so the next resume sees a location 100 s old, past the 90 s limit.
        settings.setLocationTimestamp(System.currentTimeMillis() - 100_000);
        controller.resume();
        TestSupport.idle();
        assertEquals("Lyon", settings.getCity());
        assertEquals(45.764, settings.getLatitude(), 1e-4);
        // The refresh stores a new timestamp, so the location counts as fresh again.
        assertTrue(System.currentTimeMillis() - settings.getLocationTimestamp() < 90_000);
        // The toolbar shows the coordinates with four decimals and a degree sign, so 45.764
        // becomes 45.7640°.
        assertEquals("Lyon, France\n45.7640°, 4.8357°", text(controller.get(), R.id.toolbar_location));
    }

    @Test
    public void aMeterMadeInCodeShowsItsValueAndANeedleStepsTwiceInOneMillisecond() {
        MagneticMeter meter = new MagneticMeter(app);
        // Giving the meter a size first lets its inner views lay out before the value is set.
        meter.layout(0, 0, 160, 160);
        meter.setValue(120);
        assertEquals("120", ((TextView) ((ViewGroup) meter.getChildAt(0)).getChildAt(0)).getText().toString());

        RotatingImageView needle = new RotatingImageView(app);
        // The needle is given a target of 90°; the second argument is passed as true.
        needle.setTargetRotation(90, true);
        long now = System.currentTimeMillis();
        // updateAngle is private and is called by reflection with given times: twice at the same
        // millisecond, then 16 ms later. A zero interval must not stop the needle from moving
        // afterwards.
        for (long time : new long[]{now, now, now + 16}) {
            ReflectionHelpers.callInstanceMethod(needle, "updateAngle", ReflectionHelpers.ClassParameter.from(long.class, time));
        }
        float angle = ReflectionHelpers.getField(needle, "angle");
        // After 16 ms the needle must have moved toward 90° without getting there.
        assertTrue(angle > 0 && angle < 90);
    }

    private static Sensor sensor(SensorManager sensors, int type, String name) {
        // Registering the sensor with the shadow manager makes it visible to code that asks the
        // SensorManager for a sensor of that type.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private static SensorEvent event(Sensor sensor, float... values) {
        // The timestamp is fixed at 1 for every event, so nothing here depends on event time.
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(1L).build();
    }

    /**
     * Ten magnetometer samples with magnetic north at the given angle left of the top of a flat
     * device, whose azimuth is then that angle.
     */
    private static void turn(SensorEventListener compass, Sensor magnetometer, double degrees) {
        double radians = Math.toRadians(degrees);
        for (int i = 0; i < 10; i++) {
            // The field (-40 sin θ, 40 cos θ, -30) has strength √(40² + 30²) = 50 at every angle,
            // so only its direction changes; at 0° it is (0, 40, -30).
            compass.onSensorChanged(event(magnetometer, (float) (-40 * Math.sin(radians)), (float) (40 * Math.cos(radians)), -30f));
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog settingsDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsDialogFragment) {
                return ((DialogFragment) fragment).getDialog();
            }
        }
        // Fails the test when the floating button did not open the dialog.
        throw new AssertionError("no sensor details dialog");
    }
}
