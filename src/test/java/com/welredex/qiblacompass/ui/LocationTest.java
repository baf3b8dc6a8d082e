/*
 * Tests the location screen through MainActivity. It covers the automatic switch, the country and
 * city list, geocoder search, the terrain slider, and the three ways automatic location gets
 * turned off: a refused settings request, missing Play services, and a denied permission.
 * Geocoding always goes through FakeGeocoder, so each test sets its results in the static list.
 * Tests add PlayServicesPresent when the location flow should get past the Play services check.
 * Screens are found through content_frame, and the toolbar label and the current-location text are
 * compared together.
 */
package com.welredex.qiblacompass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FakeGeocoder.class)
public class LocationTest {

    /**
     * The singleton repository, which the screens read from and write to, so the assertions see
     * the same values the UI saved.
     */
    private AppPreferences settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        settings = CityRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(shadows = TestSupport.PlayServicesPresent.class)
    public void switchingAutomaticLocationOnSavesAndShowsTheGeocodedPlace() {
        // Automatic location starts off, so the screen opens without fetching, and the city stays
        // Mecca until the switch is clicked.
        settings.setUseLocationServices(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        givenLocation(true, 48.8566, 2.3522);
        TestSupport.FakeGeocoder.addresses.add(TestSupport.address("Paris", "France", "FR", 48.8566, 2.3522));
        MainActivity main = TestSupport.startMain();
        LocationFragment fragment = openLocationScreen(main);
        assertEquals("Mecca", settings.getCity());

        main.findViewById(R.id.location_preferences_switch).performClick();
        // 250 ms lets the delayed fetch and geocoding run. The fetch uses the last known GPS fix,
        // and the geocoder turns it into Paris.
        TestSupport.idle(250);

        assertTrue(settings.isUseLocationServices());
        assertEquals("Paris", settings.getCity());
        assertEquals("France", settings.getCountry());
        assertEquals("FR", settings.getCountryCode());
        assertEquals(48.8566, settings.getLatitude(), 1e-4);
        assertEquals(2.3522, settings.getLongitude(), 1e-4);
        assertTrue(settings.getLocationTimestamp() > 0);
        assertFalse(fragment.progressDialog.isShowing());
        // With automatic location on, the city list button has no click handler; the refused
        // settings test below expects it back once automatic location is off.
        assertFalse(main.findViewById(R.id.location_preferences_list_button).hasOnClickListeners());
        assertShown(main, "Paris", "France", "48.8566°, 2.3522°");
    }

    @Test
    public void aCountryThenACityFromTheListIsSavedAndTheLocationScreenReturns() {
        settings.setUseLocationServices(false);
        MainActivity main = TestSupport.startMain();
        openLocationScreen(main);

        main.findViewById(R.id.location_preferences_list_button).performClick();
        TestSupport.idle(250);
        assertTrue(currentScreen(main) instanceof CityListFragment);
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.listview_location);
        // The list first shows countries; clicking one shows that country's cities, which are
        // matched by the same name lookup.
        clickItem(list, "France");
        clickItem(list, "Paris");
        TestSupport.idle();

        assertEquals("Paris", settings.getCity());
        assertEquals("France", settings.getCountry());
        assertEquals("FR", settings.getCountryCode());
        // The coordinates come from the city asset (48.8667, 2.3333), not from a geocoder. The
        // timestamp stays 0 for a city picked by hand.
        assertEquals(48.8667, settings.getLatitude(), 1e-4);
        assertEquals(0L, settings.getLocationTimestamp());
        assertTrue(currentScreen(main) instanceof LocationFragment);
        assertShown(main, "Paris", "France", "48.8667°, 2.3333°");
        TextView current = (TextView) main.findViewById(R.id.location_preferences_current_location);
        // The country's flag is the right-hand compound drawable, index 2 in left, top, right,
        // bottom order.
        assertEquals(R.drawable.fr, shadowOf(current.getCompoundDrawables()[2]).getCreatedFromResId());
    }

    @Test
    public void theSecondOfTwoSearchResultsIsSaved() {
        settings.setUseLocationServices(false);
        // Two results in this order; position 1 in the results dialog is the French Paris.
        TestSupport.FakeGeocoder.addresses.add(TestSupport.address("Paris", "United States", "US", 33.6609, -95.5555));
        TestSupport.FakeGeocoder.addresses.add(TestSupport.address("Paris", "France", "FR", 48.8566, 2.3522));
        MainActivity main = TestSupport.startMain();
        openLocationScreen(main);

        AlertDialog results = search(main, "Paris");
        assertEquals(2, results.getListView().getCount());
        // A click on the item only selects it; the positive button then saves the selected
        // address.
        results.getListView().performItemClick(null, 1, 1);
        results.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        assertEquals("France", settings.getCountry());
        assertEquals("FR", settings.getCountryCode());
        assertEquals(48.8566, settings.getLatitude(), 1e-4);
        assertEquals(2.3522, settings.getLongitude(), 1e-4);
        assertShown(main, "Paris", "France", "48.8566°, 2.3522°");
    }

    @Test
    public void theTerrainSliderSavesAndShowsTheMeters() {
        settings.setUseLocationServices(false);
        MainActivity main = TestSupport.startMain();
        openLocationScreen(main);
        SeekBar slider = (SeekBar) main.findViewById(R.id.slider_terrain_elev);

        // One DPAD_RIGHT press moves the slider by its key step, which must be at least 1 m. The
        // change is expected to be saved and shown at once, with no idle.
        slider.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));

        int meters = slider.getProgress();
        assertTrue(meters > 0);
        assertEquals(meters, settings.getTerrainMeters());
        assertEquals(meters + " m", text(main, R.id.settings_fragment_terrain_adj));
    }

    @Test
    @Config(shadows = TestSupport.PlayServicesPresent.class)
    public void aStaleFixFetchesAndDisabledProvidersAskForTheSettingsWhoseRefusalTurnsAutomaticLocationOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are disabled and no fix is set.
        givenLocation(false, 0, 0);
        // With a fresh timestamp, opening the screen needs no new fix and so no settings request.
        settings.setLocationTimestamp(System.currentTimeMillis());
        MainActivity main = TestSupport.startMain();
        ShadowActivity activity = shadowOf(main);
        openLocationScreen(main);
        assertNull(activity.getNextStartedActivityForResult());

        // 91 s is just past the 90 s age limit, so opening the screen again tries to fetch. With
        // the providers off, the screen asks for the location settings.
        settings.setLocationTimestamp(System.currentTimeMillis() - 91_000);
        LocationFragment fragment = openLocationScreen(main);
        ShadowActivity.IntentForResult request = activity.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, request.intent.getAction());
        // Only the low 16 bits are compared, because a request made from a fragment comes back
        // with its code in those bits.
        assertEquals(88, request.requestCode & 0xffff);
        assertTrue(fragment.awaitingSettingsResult);

        // A cancelled settings screen counts as a refusal, so automatic location must go off and
        // the list button must come back.
        activity.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle(250);
        assertFalse(fragment.awaitingSettingsResult);
        assertFalse(settings.isUseLocationServices());
        assertFalse(fragment.locationSwitch.isChecked());
        assertTrue(main.findViewById(R.id.location_preferences_list_button).hasOnClickListeners());
    }

    @Test
    public void withoutPlayServicesTheirErrorDialogShowsAndClosingItTurnsAutomaticLocationOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        givenLocation(true, 48.8566, 2.3522);
        // This test has no PlayServicesPresent shadow, and an old location makes the screen try to
        // refresh, so the Play services error dialog is expected.
        settings.setLocationTimestamp(System.currentTimeMillis() - 91_000);
        MainActivity main = TestSupport.startMain();
        LocationFragment fragment = openLocationScreen(main);

        PlayServicesErrorFragment error = (PlayServicesErrorFragment) main.getSupportFragmentManager()
                .findFragmentByTag("play_services_error");
        assertTrue(error.getDialog().isShowing());
        // Cancelling the dialog must turn automatic location off, keep the saved city, and remove
        // the error fragment.
        error.getDialog().cancel();
        TestSupport.idle(250);

        assertFalse(settings.isUseLocationServices());
        assertFalse(fragment.locationSwitch.isChecked());
        assertEquals("Mecca", settings.getCity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("play_services_error"));
    }

    @Test
    @Config(shadows = TestSupport.PlayServicesPresent.class)
    public void aRefusedPermissionTurnsAutomaticLocationOffWithTheSnackbar() {
        // No permission is granted here and automatic location is on by default, so opening the
        // screen requests the permission.
        MainActivity main = TestSupport.startMain();
        LocationFragment fragment = openLocationScreen(main);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(77, request.requestCode & 0xffff);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // The full request code is passed back, upper bits included, so the activity can route the
        // result to the fragment that asked.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.idle(250);

        assertFalse(settings.isUseLocationServices());
        assertFalse(fragment.locationSwitch.isChecked());
        assertEquals("Location permission denied", text(main, R.id.snackbar_text));
    }

    @Test
    public void anEmptyNameOrNoMatchGivesTheToastAndANamelessAddressShowsItsCoordinates() {
        settings.setUseLocationServices(false);
        MainActivity main = TestSupport.startMain();
        LocationFragment fragment = openLocationScreen(main);

        // Toasts are counted from here, so any shown earlier while the screen opened do not
        // matter.
        int toasts = ShadowToast.shownToastCount();
        search(main, "  ");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
        // A blank name gives the toast before any search starts, so the progress dialog is never
        // created.
        assertNull(fragment.progressDialog);
        // The geocoder list is empty, so this name finds nothing.
        search(main, "Nowhere");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("No results", ShadowToast.getTextOfLatestToast());

        TestSupport.FakeGeocoder.addresses.add(TestSupport.address(null, null, null, 12.5, -7.25));
        AlertDialog results = search(main, "Somewhere");
        // An address with no locality or country is listed by its coordinates, printed as plain
        // doubles.
        assertEquals("12.5, -7.25", results.getListView().getAdapter().getItem(0).toString());
    }

    private static void givenLocation(boolean enabled, double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
        // The network provider is always off, so only the GPS setting and its fix decide what the
        // app sees.
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (enabled) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            // The fix is stamped with the current time.
            fix.setTime(System.currentTimeMillis());
            manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    /**
     * Clicking the toolbar label opens the location screen; the returned fragment is whatever
     * content_frame then holds.
     */
    private static LocationFragment openLocationScreen(MainActivity main) {
        main.findViewById(R.id.toolbar_location).performClick();
        TestSupport.idle();
        return (LocationFragment) currentScreen(main);
    }

    private static Object currentScreen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Types the name in the search dialog, confirms it and returns the dialog shown last.
     */
    private static AlertDialog search(MainActivity main, String name) {
        main.findViewById(R.id.location_preferences_search_button).performClick();
        TestSupport.idle(250);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_search_edittext)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Returns null when the latest dialog is not an AlertDialog.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    private static void clickItem(StickyListHeadersListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared with equals against the name, so the list's items must be equal
            // to plain strings for a match.
            if (name.equals(adapter.getItem(i))) {
                // The click goes to the wrapped ListView, where the item-click listener is
                // attached.
                list.getWrappedList().performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no item matches the name.
        throw new AssertionError(name + " not listed");
    }

    private static String text(MainActivity main, int id) {
        View view = main.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /**
     * The location screen and the toolbar label both show the saved names and coordinates.
     */
    private static void assertShown(MainActivity main, String city, String country, String coordinates) {
        // Both views are expected to show "city, country" with the coordinates on a second line.
        String shown = city + ", " + country + "\n" + coordinates;
        assertEquals(shown, text(main, R.id.location_preferences_current_location));
        assertEquals(shown, text(main, R.id.toolbar_location));
    }
}
