/*
 * Contract for everything the app keeps between launches: user settings as getter and setter
 * pairs, plus read-only reference lists of countries, cities and languages. CityRepository
 * implements it, storing settings in shared preferences and reading the lists from SQLite tables.
 * Callers get that implementation from CityRepository.getInstance.
 */
package com.welredex.qiblacompass.data;

import com.welredex.qiblacompass.model.City;
import com.welredex.qiblacompass.model.Country;
import com.welredex.qiblacompass.model.Language;

import java.util.ArrayList;

public interface AppPreferences {
    /**
     * Counts how many times the repository has been created; CityRepository adds one per
     * construction.
     */
    int getPromptCount();
    ArrayList<City> getCitiesByCountryCode(String countryCode);
    void setLatitude(double latitude);
    void setTerrainMeters(int terrainMeters);
    void setLocationTimestamp(long timestamp);
    /**
     * The implementation stores only the language's locale code, so getLanguage and getLocale both
     * read that one value.
     */
    void setLanguage(Language language);
    void setPremium(boolean premium);
    void setLongitude(double longitude);
    void setHijriAdjustment(int hijriAdjustment);
    void setUseLocationServices(boolean use);
    void setColorIndex(int colorIndex);
    void setCountry(String country);
    boolean isPremium();
    ArrayList<Country> getCountries();
    void setCountryCode(String countryCode);
    void setCity(String city);
    boolean isUseLocationServices();
    int getTerrainMeters();
    int getHijriAdjustment();
    int getColorIndex();
    ArrayList<Language> getLanguages();
    /**
     * May be null when the saved locale has no matching language row.
     */
    Language getLanguage();
    String getLocale();
    double getLatitude();
    double getLongitude();
    String getCountry();
    String getCountryCode();
    String getCity();
    long getLocationTimestamp();
}
