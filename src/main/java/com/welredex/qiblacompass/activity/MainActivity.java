/*
 * Main screen host that reads the saved colour, language and location from the repository
 * singleton and swaps the content screens inside one frame. Compass, location and settings screens
 * replace the frame after the back stack is emptied; only the city list is pushed onto it. Billing
 * starts in onCreate and is disposed in onDestroy. Each inventory query reports to the same
 * listener, so the ad banner's state has one source. A colour change recreates the activity, and a
 * language change restarts the app after a short delay.
 */
package com.welredex.qiblacompass.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.billing.BillingCallback;
import com.welredex.qiblacompass.billing.BillingHelper;
import com.welredex.qiblacompass.billing.BillingReceiver;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.hijri.ThemeHelper;
import com.welredex.qiblacompass.main.MainApp;
import com.welredex.qiblacompass.model.Language;
import com.welredex.qiblacompass.ui.CityListFragment;
import com.welredex.qiblacompass.ui.CompassFragment;
import com.welredex.qiblacompass.ui.LocationFragment;
import com.welredex.qiblacompass.ui.SearchCallback;
import com.welredex.qiblacompass.ui.SettingsCallbacks;
import com.welredex.qiblacompass.ui.SettingsFragment;

/**
 * Hosts the compass, location, city list and settings screens under a toolbar that shows the saved
 * location, and the ad banner that the remove-ads purchase hides.
 */
public class MainActivity extends AppCompatActivity implements LocationUpdateListener,
        SearchCallback, SettingsCallbacks, BillingReceiver.Listener {

    /**
     * The repository singleton. It also serves the saved colour, language and location, so it has
     * to be assigned before any of them is read.
     */
    AppPreferences preferences;
    /**
     * The dialog style of the saved colour, handed to this activity's dialogs.
     */
    int dialogThemeResId;
    BillingHelper billingHelper;
    BillingReceiver receiver;
    /**
     * Shared by the first query in onCreate and by every query after a broadcast, so all inventory
     * results take the same path.
     */
    BillingCallback billingStateListener = new QueryInventoryListener(this);
    private TextView locationLabel;
    private View adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loaded before super.onCreate, so the dialog style and the toolbar colour are both known
        // before the layout or any screen exists.
        preferences = CityRepository.getInstance(this);
        dialogThemeResId = ThemeHelper.getThemeStyle(preferences.getColorIndex());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeHelper.getThemeColor(this, preferences.getColorIndex()));
        setSupportActionBar(toolbar);
        // The title stays hidden because the toolbar shows the location label instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new BackButtonListener(this));
        locationLabel = (TextView) findViewById(R.id.toolbar_location);
        locationLabel.setOnClickListener(new LocationLabelClickListener(this));
        adBanner = findViewById(R.id.ad_banner);

        // This runs only on a fresh start. After recreate(), for example after a colour change,
        // the fragment manager restores the screen that was shown, so adding the compass again
        // would stack a second one.
        if (savedInstanceState == null) {
            showCompassFragment();
        }

        // The inventory query is queued right after setup starts, and the result goes to
        // billingStateListener.
        billingHelper = new BillingHelper(this);
        billingHelper.startSetup(new SetupFinishedListener(this));
        billingHelper.queryInventoryAsync(billingStateListener);
    }

    @Override
    protected void onDestroy() {
        // receiver is set only when the broadcast receiver was registered, so null means there is
        // nothing to unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        billingHelper.dispose();
        // Cleared after dispose so the released helper is not used again.
        billingHelper = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                showFragment(SettingsFragment.newInstance(), true);
                return true;
            case R.id.action_share:
                // The picker is posted rather than shown at once, so it opens after the menu click
                // has been handled.
                new Handler().post(new SharePickerRunnable(this));
                return true;
            case R.id.action_remove_ads:
                // 10001 is the request code of the purchase flow; its outcome goes to
                // PurchaseFinishedListener.
                billingHelper.launchPurchaseFlow(this, "no_ads_qiblacompass", 10001, new PurchaseFinishedListener(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces the screen, after dropping what the back stack holds (the city list's entry); the
     * back arrow shows on every screen but the compass.
     */
    private void showFragment(Fragment fragment, boolean backArrow) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so a city list pushed
        // earlier does not return on back.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(backArrow);
    }

    void showCompassFragment() {
        showFragment(CompassFragment.newInstance(), false);
    }

    void showLocationFragment() {
        showFragment(LocationFragment.newInstance(), true);
    }

    void showAds() {
        adBanner.setVisibility(View.VISIBLE);
    }

    void hideAds() {
        adBanner.setVisibility(View.GONE);
    }

    @Override
    public void updateLocationLabel() {
        locationLabel.setText(ThemeHelper.buildLocationText(preferences.getCountry(), preferences.getCity(),
                preferences.getLatitude(), preferences.getLongitude()));
    }

    /**
     * The location screen's list button: the city list goes on the back stack, so a picked city
     * returns to the location screen.
     */
    @Override
    public void showCityList() {
        // The list headers are drawn in the same theme colour as the toolbar.
        int primaryColor = ThemeHelper.getThemeColor(this, preferences.getColorIndex());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, CityListFragment.newInstance(primaryColor))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onColorSelected(int color) {
        preferences.setColorIndex(color);
        MainApp.trackEvent(MainApp.SETTINGS_CHANGE_EVENT, MainApp.SET_COLOR_EVENT, ThemeHelper.getThemeName(color));
        // recreate() runs onCreate again, which reads the new index for the toolbar colour and the
        // dialog style.
        recreate();
    }

    @Override
    public void onLanguageSelected(Language language) {
        preferences.setLanguage(language);
        MainApp.trackEvent(MainApp.SETTINGS_CHANGE_EVENT, MainApp.SET_LANGUAGE_EVENT, language.locale);
        // Leaves the dialog time to close before the process ends.
        new Handler().postDelayed(new RestartAppRunnable(this), 300);
    }

    /**
     * A purchases-updated broadcast: the inventory is queried again.
     */
    @Override
    public void receivedBroadcast() {
        // The same listener as in onCreate, so a purchase made outside the app also updates the ad
        // banner.
        billingHelper.queryInventoryAsync(billingStateListener);
    }
}
