/*
 * Application subclass that prepares process-wide services before any activity runs. The platform
 * calls attachBaseContext first, which installs MultiDex; onCreate then stores the application
 * context in a static field, starts the Fabric kits and the Facebook SDK, and applies a saved
 * language preference. trackEvent sends custom analytics events through Answers, and the string
 * constants supply their category and action names.
 */
package com.welredex.qiblacompass.main;

import io.fabric.sdk.android.Fabric;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.FacebookSdk;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.util.Locale;

public class MainApp extends Application {

    /**
     * Null until onCreate runs, so getAppContext returns null if it is called earlier, for example
     * from a content provider.
     */
    private static Context appContext;

    // Analytics Categories

    public static String SETTINGS_CHANGE_EVENT = "Settings Change";
    public static String SET_COLOR_EVENT = "Set Color";
    public static String SET_LANGUAGE_EVENT = "Set Language";
    public static String ADJUST_HIJRI_DATE_EVENT = "Adjust Hijri Date";

    /**
     * Used, like the settings names above, as the category or action argument of trackEvent.
     */
    public static String NAVIGATION_EVENT = "Navigation Event";
    public static String NAVIGATION_DRAWER_EVENT = "Navigation Drawer Event";
    public static String COMPASS_EVENT = "Compass";
    public static String LOCATION_EVENT = "Location";
    public static String SETTINGS_EVENT = "Settings";
    public static String SHARE_ACTION = "Share";
    public static String APPS_EVENT = "Apps";
    public static String CONTACT_EVENT = "Contact";
    public static String RATE_EVENT = "Rate";
    public static String PURCHASE_EVENT = "Purchase";
    public static String PRAYER_TIMES_EVENT = "Prayer Times";
    public static String NAMES_OF_ALLAH_EVENT = "Names of Allah";
    public static String ALARM_CLOCK_EVENT = "Islamic Alarm Clock";

    public static String SHARE_EVENT = "Share Event";
    public static String SHARE_APP_EVENT = "Share App";
    public static String INVITE_FRIENDS_EVENT = "Invite Friends";
    public static String SHARE_FACEBOOK_EVENT = "Share on Facebook";
    public static String SHARE_TWITTER_EVENT = "Share on Twitter";
    public static String EMAIL_EVENT = "Email";
    public static String MORE_OPTIONS_EVENT = "More Options";
    public static String CANCELLED_EVENT = "Cancelled";


    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The category becomes the event name, and action and label become one custom attribute key
     * and value. For example, trackEvent(SET_COLOR_EVENT, "color", "Emerald") logs the event "Set
     * Color" with the attribute color=Emerald.
     */
    public static void trackEvent(String category, String action, String label) {

        // Build and send an Event.
        Answers.getInstance().logCustom(new CustomEvent(category)
                .putCustomAttribute(action, label));
    }

    /**
     * Changes the locale on the application's shared Configuration and pushes it back. Passing
     * null metrics keeps the current display metrics. Strings loaded later from these resources
     * use the new language, but screens that are already open are not recreated.
     */
    public void setAppLanguage(String lang) {

        Configuration configuration = getResources().getConfiguration();
        configuration.locale = new Locale(lang);
        getResources().updateConfiguration(configuration, null);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so that the base context is attached before MultiDex reads the
        // application's files.
        super.attachBaseContext(base);
        // MultiDex must be installed before content providers, class verification and the SDK
        // setup in onCreate, so that classes in secondary dex files can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the SDKs start, so that code running during their setup can already use
        // getAppContext.
        appContext = getApplicationContext();

        // Twitter consumer key and secret
        TwitterAuthConfig config = new TwitterAuthConfig(
                "YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET");

        // Fabric kits: Twitter core, Tweet Composer and Crashlytics
        Fabric.with(this, new TwitterCore(config),
                new TweetComposer(), new Crashlytics());

        // facebook
        FacebookSdk.sdkInitialize(this);

        // set language
        String setting_language = PreferenceManager.getDefaultSharedPreferences(appContext)
                .getString("prefs_locale", "");
        // Only the bare language part of the device locale is compared, for example "en" for
        // English in the United States.
        String phone_default_language = Locale.getDefault().getLanguage();
        // Skipped when no language is saved, or when the device language already starts with the
        // saved code. A saved "ar" on an "ar" device changes nothing, while a saved "fr" on an
        // "en" device switches the resources to French.
        if (!TextUtils.isEmpty(setting_language) && !phone_default_language.startsWith(setting_language)) {
            setAppLanguage(setting_language);
        }
    }


}
