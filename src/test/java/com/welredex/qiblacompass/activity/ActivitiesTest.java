/*
 * Tests the activities end to end under Robolectric. They cover the splash hand-over, moving
 * between screens through the toolbar label, the back arrow and the menu, and the ad banner's
 * purchase flow. Each test starts from TestSupport.reset, so the saved location is the default
 * Mecca unless the test changes it first. Screens are told apart by the fragment in content_frame.
 */
package com.welredex.qiblacompass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.ui.CityListFragment;
import com.welredex.qiblacompass.ui.CompassFragment;
import com.welredex.qiblacompass.ui.LocationFragment;
import com.welredex.qiblacompass.ui.SettingsFragment;
import com.welredex.qiblacompass.ui.ShareAppPickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Before
    public void setUp() throws Exception {
        // Without this, singletons and geocoder results from an earlier test would carry over into
        // this one.
        TestSupport.reset();
    }

    @Test
    public void splashOpensTheCompassUnderTheSavedLocation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms covers the splash's data task, its animation and its one-second wait. AsyncTasks
        // run inline after reset, so only the clock has to move.
        TestSupport.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CompassFragment);
        String label = ((TextView) main.findViewById(R.id.toolbar_location)).getText().toString();
        // Nothing has been saved, so the label shows the default city with its coordinates on the
        // second line; only the start of the latitude is compared.
        assertTrue(label, label.startsWith("Mecca, Saudi Arabia\n21.42"));
    }

    @Test
    public void labelBackArrowAndMenuNavigate() {
        MainActivity main = TestSupport.startMain();
        // Clicking the toolbar label is the way into the location screen.
        main.findViewById(R.id.toolbar_location).performClick();
        TestSupport.idle();
        assertTrue(screen(main) instanceof LocationFragment);

        pressBackArrow(main);
        assertTrue(screen(main) instanceof CompassFragment);

        shadowOf(main).clickMenuItem(R.id.action_settings);
        TestSupport.idle();
        assertTrue(screen(main) instanceof SettingsFragment);

        shadowOf(main).clickMenuItem(R.id.action_share);
        TestSupport.idle();
        // The share picker is a dialog fragment, not the content_frame screen, so it is looked up
        // among all the fragments.
        ShareAppPickerFragment picker = null;
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShareAppPickerFragment) {
                picker = (ShareAppPickerFragment) fragment;
            }
        }
        assertNotNull(picker);
        assertTrue(picker.getDialog().isShowing());
    }

    @Test
    public void theBackArrowFromTheCityListLeavesTheCompassAlone() {
        // Automatic location is switched off before the activity starts so that the city list
        // button on the location screen is active.
        CityRepository.getInstance(RuntimeEnvironment.getApplication()).setUseLocationServices(false);
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.toolbar_location).performClick();
        TestSupport.idle();
        main.findViewById(R.id.location_preferences_list_button).performClick();
        // 250 ms lets the delayed work after the click run, not just the work that is already due.
        TestSupport.idle(250);
        assertTrue(screen(main) instanceof CityListFragment);

        // The back arrow and then the system back press both run, so the test covers a double back
        // from the list. It expects exactly one view in content_frame, the compass, and no second
        // compass stacked on it.
        pressBackArrow(main);
        main.onBackPressed();
        TestSupport.idle();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_frame)).getChildCount());
        assertTrue(screen(main) instanceof CompassFragment);
    }

    @Test
    public void adsStayUntilTheNoAdsItemIsBought() {
        MainActivity main = TestSupport.startMain();
        View banner = main.findViewById(R.id.ad_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Unpaid: the store's purchase flow fails and nothing changes.
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The failed purchase must leave both the banner and the stored premium flag unchanged.
        assertFalse(CityRepository.getInstance(main).isPremium());

        // The test's own purchase reaches the activity as a new inventory, then the flow succeeds.
        main.billingHelper.recordPurchase("no_ads_qiblacompass");
        assertTrue(CityRepository.getInstance(main).isPremium());
        shadowOf(main).clickMenuItem(R.id.action_remove_ads);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Clicks every ImageButton child of the toolbar. The navigation (back) arrow is added as one,
     * so this reaches it without a view id.
     */
    private static void pressBackArrow(MainActivity main) {
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        TestSupport.idle();
    }

    /**
     * Returns the fragment currently attached to content_frame, or null if there is none.
     */
    private static Object screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
