/*
 * Shared helpers that the other tests call from setUp and between steps. reset clears the app's
 * singletons and the shared shadow state, startMain and the two idle methods drive the main
 * looper, and address builds geocoder results. Two shadow classes replace Geocoder and the Play
 * services availability check for tests that name them in @Config. FakeGeocoder's list is static,
 * so every test that fills it depends on reset having emptied it first.
 */
package com.welredex.qiblacompass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.data.CompassManager;
import com.welredex.qiblacompass.location.LocationProvider;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the tests: a clean process state, the running main screen, and a geocoder that answers
 * with the addresses a test gives it (use with @Config(shadows = TestSupport.FakeGeocoder.class)), and
 * the device's Google Play services, which a test declares present with PlayServicesPresent.
 */
public final class TestSupport {

    private TestSupport() { }

    /**
     * The app's singletons outlive a Robolectric test; each test starts without them, and with
     * AsyncTasks run on the calling thread.
     */
    public static void reset() throws Exception {
        // Each listed class must declare a static field named exactly instance; if one is renamed,
        // getDeclaredField throws and every setUp fails. Nulling it makes the next getInstance
        // build a new object from stored data, which DataTest uses to imitate a restart.
        for (Class<?> type : new Class<?>[]{CityRepository.class, CompassManager.class, LocationProvider.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // AsyncTask work then runs synchronously on the caller, so its results are in place before
        // the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The list is static and would otherwise carry one test's addresses into the next.
        FakeGeocoder.addresses.clear();
    }

    public static MainActivity startMain() {
        // setup runs create, start and resume and makes the window visible; the idle that follows
        // runs posted work such as the first fragment transaction.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs what is due on the main looper, then lets the given time pass.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        // Runs only tasks that are already due; the clock does not move, so delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every field may be null; LocationTest passes nulls to build an address without names.
     */
    public static Address address(String locality, String country, String code, double latitude, double longitude) {
        Address address = new Address(java.util.Locale.US);
        address.setLocality(locality);
        address.setCountryName(country);
        address.setCountryCode(code);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * Public and static so a test can fill it before the activity exists; every Geocoder
         * instance reads the same list.
         */
        public static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a copy, so the caller can change the result without touching the shared
            // list. Coordinates and maxResults are ignored, so every lookup gets the whole list in
            // insertion order.
            return new ArrayList<>(addresses);
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // The name is ignored too: any search finds everything in the list, and an empty list
            // is how a test asks for no match.
            return new ArrayList<>(addresses);
        }
    }

    @Implements(GoogleApiAvailabilityLight.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            // Reports success for any minApkVersion, so code that checks for Play services goes on
            // as if they were installed.
            return ConnectionResult.SUCCESS;
        }
    }
}
