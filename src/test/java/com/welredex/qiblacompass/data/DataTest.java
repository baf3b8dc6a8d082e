/*
 * Tests the data layer directly against Robolectric's SQLite and the app's assets. It covers the
 * first load of countries, cities and languages, the version check that keeps or rebuilds a table,
 * the default location, a load that fails, and settings that survive a rebuilt repository. Each
 * test first resets the singletons. Tables reach into package-level fields such as database, which
 * is why this test lives in the data package.
 */
package com.welredex.qiblacompass.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;

import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.hijri.ThemeHelper;
import com.welredex.qiblacompass.model.City;
import com.welredex.qiblacompass.model.Country;
import com.welredex.qiblacompass.model.Language;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * The Robolectric application, taken fresh in every setUp after the reset.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstLaunchLoadsCountriesCitiesAndLanguagesFromTheAssets() {
        // The first getInstance after a reset fills the tables from the assets, so the lookups
        // below read data just loaded.
        AppPreferences repository = CityRepository.getInstance(app);

        assertTrue(hasCountry(repository.getCountries(), "SA", "Saudi Arabia"));
        City mecca = city(repository, "SA", "Mecca");
        assertEquals(21.42, mecca.latitude, 0.01);
        assertEquals(39.83, mecca.longitude, 0.01);
        boolean english = false;
        for (Language language : repository.getLanguages()) {
            // Every language listed must be available and have its locale among
            // ThemeHelper.LOCALE_CODES; the locale is the failure message.
            assertTrue(language.locale, language.available && Arrays.asList(ThemeHelper.LOCALE_CODES).contains(language.locale));
            english |= language.locale.equals("en") && language.language.equals("English");
        }
        assertTrue(english);
        // The device language (en under Robolectric) is chosen on first launch.
        assertEquals("English", repository.getLanguage().language);
    }

    @Test
    public void aTableIsKeptAtItsVersionAndRecreatedAtANewOne() {
        CountryTable countries = new CountryTable(app);
        // The row count right after the asset load is the baseline for the checks that follow.
        int loaded = countries.rowCount();
        ContentValues marker = new ContentValues();
        marker.put("col_code", "XX");
        marker.put("col_name", "Marker");
        // The marker goes straight into the table, outside the loader, so the count shows whether
        // a later open reloads or keeps the rows.
        countries.database.insert("countries", null, marker);

        // A second open at the same version keeps the rows as they are, without loading again.
        countries = new CountryTable(app);
        // loaded + 1 means the rows were neither dropped nor loaded a second time.
        assertEquals(loaded + 1, countries.rowCount());

        // A new version drops the table, creates it with the new columns and records the version.
        BaseTable next = new BaseTable() {
            @Override public void open(Context context) { }
            @Override public void populate(Context context) { }
        };
        // Same table name, version 2, and the columns col_code and col_flag (an INT with default
        // 0), so the version check must drop and recreate the countries table.
        next.open(app, "countries", 2, new ColumnDefinition[]{
                new ColumnDefinition(1, "col_code", ColumnType.TEXT, NullState.FALSE),
                new ColumnDefinition(2, "col_flag", ColumnType.INT, NullState.FALSE, 0)});
        // Zero rows shows the old rows, the marker included, were dropped, and populate added
        // nothing.
        assertEquals(0, next.rowCount());
        assertEquals(2, version(next, "countries"));
        Cursor cursor = next.database.rawQuery("SELECT * FROM countries", null);
        assertEquals(Arrays.asList("col_code", "col_flag"), Arrays.asList(cursor.getColumnNames()));
        cursor.close();

        // Back at version 1 the table is recreated and loaded from the asset again, marker gone.
        countries = new CountryTable(app);
        // CountryTable's own version is 1, and it differs from the recorded 2, so the table is
        // rebuilt and filled from the asset. The count returns to the baseline without the marker.
        assertEquals(loaded, countries.rowCount());
        assertEquals(1, version(countries, "countries"));
        assertTrue(hasCountry(countries.getCountries(), "SA", "Saudi Arabia"));
    }

    @Test
    public void beforeAnythingIsSavedTheLocationIsMecca() {
        AppPreferences repository = CityRepository.getInstance(app);

        // With nothing saved, every getter returns its default: Mecca in Saudi Arabia, timestamp
        // 0, automatic location on, colour index 1 and no Hijri adjustment.
        assertEquals("Mecca", repository.getCity());
        assertEquals("Saudi Arabia", repository.getCountry());
        assertEquals("SA", repository.getCountryCode());
        assertEquals(21.42, repository.getLatitude(), 0.01);
        assertEquals(39.83, repository.getLongitude(), 0.01);
        assertEquals(0L, repository.getLocationTimestamp());
        assertTrue(repository.isUseLocationServices());
        assertEquals(1, repository.getColorIndex());
        assertEquals(0, repository.getHijriAdjustment());
    }

    @Test
    public void aFailedLoadLeavesNoRowsAndTheNextOpenLoadsAgain() {
        // Every table's loader fails at its first asset read, which imitates an unreadable asset.
        ContextWrapper broken = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                throw new RuntimeException("assets unreadable");
            }
        };
        // A failed load must leave no rows, whether partial or complete.
        assertEquals(0, new CountryTable(broken).rowCount());
        assertEquals(0, new CityTable(broken).rowCount());
        assertEquals(0, new LanguageTable(broken).rowCount());

        // The repository opens the tables again with the real application; finding rows shows that
        // the empty tables were loaded again rather than kept.
        AppPreferences repository = CityRepository.getInstance(app);
        assertTrue(hasCountry(repository.getCountries(), "SA", "Saudi Arabia"));
        assertNotNull(city(repository, "SA", "Mecca"));
        assertFalse(repository.getLanguages().isEmpty());
    }

    @Test
    public void savedSettingsComeBackAfterARestart() throws Exception {
        AppPreferences saved = CityRepository.getInstance(app);
        Language french = null;
        for (Language language : saved.getLanguages()) {
            if (language.locale.equals("fr")) french = language;
        }
        // Each setter is expected to persist at once, because the repository is rebuilt from
        // storage below without any save call.
        saved.setCity("Cairo");
        saved.setCountry("Egypt");
        saved.setCountryCode("EG");
        saved.setLatitude(30.0444);
        saved.setLongitude(31.2357);
        saved.setLocationTimestamp(1234567890123L);
        saved.setTerrainMeters(75);
        saved.setUseLocationServices(false);
        saved.setColorIndex(12);
        saved.setHijriAdjustment(-2);
        saved.setLanguage(french);
        saved.setPremium(true);

        // reset nulls the singleton, so the next getInstance reads everything back from storage,
        // as a new process would.
        TestSupport.reset();
        AppPreferences restarted = CityRepository.getInstance(app);
        assertEquals("Cairo", restarted.getCity());
        assertEquals("Egypt", restarted.getCountry());
        assertEquals("EG", restarted.getCountryCode());
        assertEquals(30.0444, restarted.getLatitude(), 1e-5);
        assertEquals(31.2357, restarted.getLongitude(), 1e-5);
        assertEquals(1234567890123L, restarted.getLocationTimestamp());
        assertEquals(75, restarted.getTerrainMeters());
        assertFalse(restarted.isUseLocationServices());
        assertEquals(12, restarted.getColorIndex());
        assertEquals(-2, restarted.getHijriAdjustment());
        assertEquals("fr", restarted.getLocale());
        assertEquals("Français", restarted.getLanguage().language);
        assertTrue(restarted.isPremium());
        // Each launch counts once.
        assertEquals(2, restarted.getPromptCount());
    }

    /**
     * A country matches only when both its code and its name are equal.
     */
    private static boolean hasCountry(List<Country> countries, String code, String name) {
        for (Country country : countries) {
            if (country.code.equals(code) && country.name.equals(name)) return true;
        }
        return false;
    }

    /**
     * Returns null when the country has no city of that name.
     */
    private static City city(AppPreferences repository, String code, String name) {
        for (City city : repository.getCitiesByCountryCode(code)) {
            if (city.name.equals(name) && city.countryCode.equals(code)) return city;
        }
        return null;
    }

    private static int version(BaseTable table, String name) {
        Cursor cursor = table.database.rawQuery("SELECT col_version FROM versions WHERE col_table = ?", new String[]{name});
        // Returns -1 when the versions table has no row for the name.
        int version = cursor.moveToFirst() ? cursor.getInt(0) : -1;
        cursor.close();
        return version;
    }
}
