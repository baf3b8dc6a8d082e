/*
 * Singleton store behind AppPreferences. Settings go into the default SharedPreferences under
 * fixed keys, while the country, city and language lists come from three SQLite-backed tables that
 * fill themselves from asset files when empty. Construction opens those tables, populating them
 * when empty, picks a locale if none is saved and bumps a creation counter, so the first
 * getInstance call does disk work; InitDataTask makes that call off the main thread. When no
 * location has been saved, the getters fall back to Mecca, Saudi Arabia.
 */
package com.welredex.qiblacompass.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.model.City;
import com.welredex.qiblacompass.model.Country;
import com.welredex.qiblacompass.model.Language;

import java.util.ArrayList;
import java.util.Locale;

public class CityRepository implements AppPreferences {
    /**
     * Typed as the interface, set once by getInstance and kept for the life of the process.
     */
    private static AppPreferences instance = null;
    private SharedPreferences preferences;
    private Context context;
    private CountryTable countryTable;
    private CityTable cityTable;
    private LanguageTable languageTable;
    private CityRepository(Context context) {
        super();
        // The application context is stored so that the long-lived singleton holds no reference to
        // an activity.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.countryTable = new CountryTable(this.context);
        this.cityTable = new CityTable(this.context);
        this.languageTable = new LanguageTable(this.context);
        // Pick the device language on first run, falling back to English
        if (TextUtils.isEmpty(this.getLocale())) {
            // Only the bare device language code is looked up, for example fr for a device set to
            // fr_CA, and the match must be exact. When no row has that code, English is used.
            Language language = this.languageTable.findByLocale(Locale.getDefault().getLanguage());
            if (language == null) {
                this.setLocale("en");
            }
            else {
                this.setLocale(language.locale);
            }
        }
        // Runs on every construction, which getInstance limits to one per process.
        this.incrementPromptCount();
    }
    @Override
    public int getPromptCount() {
        // Reads 0 before the first construction and at least 1 afterwards.
        return this.preferences.getInt("prefs_count", 0);
    }
    @Override
    public ArrayList<City> getCitiesByCountryCode(String countryCode) {
        return this.cityTable.findByCountryCode(countryCode);
    }
    @Override
    public void setLatitude(double latitude) {
        // Coordinates are stored as floats, which keep about seven significant digits, and
        // getLatitude widens them back to double.
        this.preferences.edit().putFloat("loc_latitude", (float)latitude).apply();
    }
    @Override
    public void setTerrainMeters(int terrainMeters) {
        this.preferences.edit().putInt("terrain_meters", terrainMeters).apply();
    }
    @Override
    public void setLocationTimestamp(long timestamp) {
        this.preferences.edit().putLong("loc_timestamp", timestamp).apply();
    }
    @Override
    public void setLanguage(Language language) {
        // Only the locale code is persisted; getLanguage rebuilds the Language object from the
        // table.
        this.setLocale(language.locale);
    }
    @Override
    public void setPremium(boolean premium) {
        this.preferences.edit().putBoolean("has_premium", premium).apply();
    }
    /**
     * Read, add one, write back: a stored 4 becomes 5.
     */
    public void incrementPromptCount() {
        int promptCount = this.getPromptCount();
        this.preferences.edit().putInt("prefs_count", promptCount + 1).apply();
    }
    @Override
    public void setLongitude(double longitude) {
        // The key must match the one in getLongitude exactly; both use loc_logitude.
        this.preferences.edit().putFloat("loc_logitude", (float)longitude).apply();
    }
    @Override
    public void setHijriAdjustment(int hijriAdjustment) {
        this.preferences.edit().putInt("hijri_adj", hijriAdjustment).apply();
    }
    /**
     * Not part of AppPreferences, so code that holds only the interface sets the language through
     * setLanguage.
     */
    public void setLocale(String locale) {
        this.preferences.edit().putString("prefs_locale", locale).apply();
    }
    @Override
    public void setUseLocationServices(boolean use) {
        this.preferences.edit().putBoolean("use_loc_services", use).apply();
    }
    @Override
    public void setColorIndex(int colorIndex) {
        this.preferences.edit().putInt("color_index", colorIndex).apply();
    }
    @Override
    public void setCountry(String country) {
        this.preferences.edit().putString("loc_country", country).apply();
    }
    @Override
    public boolean isPremium() {
        return this.preferences.getBoolean("has_premium", false);
    }
    @Override
    public ArrayList<Country> getCountries() {
        return this.countryTable.getCountries();
    }
    @Override
    public void setCountryCode(String countryCode) {
        this.preferences.edit().putString("loc_country_code", countryCode).apply();
    }
    @Override
    public void setCity(String city) {
        this.preferences.edit().putString("loc_city", city).apply();
    }
    @Override
    public boolean isUseLocationServices() {
        // Location services count as on until the user turns them off.
        return this.preferences.getBoolean("use_loc_services", true);
    }
    @Override
    public int getTerrainMeters() {
        return this.preferences.getInt("terrain_meters", 0);
    }
    @Override
    public int getHijriAdjustment() {
        return this.preferences.getInt("hijri_adj", 0);
    }
    @Override
    public int getColorIndex() {
        // The default colour index is 1, not 0.
        return this.preferences.getInt("color_index", 1);
    }
    @Override
    public ArrayList<Language> getLanguages() {
        return this.languageTable.getAvailableLanguages();
    }
    @Override
    public Language getLanguage() {
        // Returns null when the saved locale has no row in the languages table.
        return this.languageTable.findByLocale(this.getLocale());
    }
    @Override
    public String getLocale() {
        return this.preferences.getString("prefs_locale", "");
    }
    @Override
    public double getLatitude() {
        // These fallback coordinates go with the Mecca and Saudi Arabia defaults of getCity,
        // getCountry and getCountryCode.
        return this.preferences.getFloat("loc_latitude", 21.422497f);
    }
    @Override
    public double getLongitude() {
        return this.preferences.getFloat("loc_logitude", 39.826176f);
    }
    @Override
    public String getCountry() {
        // The default name is a string resource, so it follows the resource locale, while the
        // country code default stays SA.
        return this.preferences.getString("loc_country", this.context.getString(R.string.saudi_arabia));
    }
    @Override
    public String getCountryCode() {
        return this.preferences.getString("loc_country_code", "SA");
    }
    @Override
    public String getCity() {
        return this.preferences.getString("loc_city", this.context.getString(R.string.mecca));
    }
    @Override
    public long getLocationTimestamp() {
        // 0 means no location time has been stored.
        return this.preferences.getLong("loc_timestamp", 0L);
    }
    /**
     * synchronized so that two threads calling at the same time cannot each build a repository and
     * count or populate twice. The context is used only on the first call; later calls ignore it.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new CityRepository(context.getApplicationContext());
        }
        return instance;
    }
}
