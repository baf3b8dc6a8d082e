/*
 * SQLite table of app languages holding a locale code, a translation, a language name and an
 * availability flag. It is filled from the pipe-separated asset languages.txt whenever it is
 * opened empty. Availability is worked out at fill time by checking each locale code against the
 * locales the device offers, so the flags reflect the device as it was then. findByLocale backs
 * the repository's saved-language lookups, and getAvailableLanguages lists only the flagged rows.
 */
package com.welredex.qiblacompass.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welredex.qiblacompass.model.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class LanguageTable extends BaseTable {
    /**
     * Schema handed to BaseTable.open; the translation and language values are written and read as
     * strings.
     */
    private ColumnDefinition[] columns = {
            new ColumnDefinition(1, "col_locale", ColumnType.TEXT, NullState.FALSE),
            new ColumnDefinition(1, "col_translation", ColumnType.INT, NullState.FALSE, 0),
            new ColumnDefinition(1, "col_available", ColumnType.INT, NullState.FALSE),
            new ColumnDefinition(1, "col_language", ColumnType.TEXT, NullState.FALSE)
    };
    LanguageTable(Context context) {
        super();
        open(context);
    }
    /**
     * Returns the first row whose locale equals the argument exactly, or null when none does.
     * en_US does not find a row stored as en.
     */
    public Language findByLocale(String locale) {
        Language language = null;
        String s = String.format("SELECT * from %s WHERE %s = ?", "languages", "col_locale");
        Cursor cursor = this.database.rawQuery(s, new String[]{String.valueOf(locale)});
        // moveToFirst returns false for an empty result, which leaves language null.
        if (cursor != null && cursor.moveToFirst()) {
            language = new Language();
            language.locale = cursor.getString(cursor.getColumnIndex("col_locale"));
            language.translation = cursor.getString(cursor.getColumnIndex("col_translation"));
            // ContentValues stores the boolean as 1 or 0, so comparing with 1 recovers it.
            language.available = cursor.getInt(cursor.getColumnIndex("col_available")) == 1;
            language.language = cursor.getString(cursor.getColumnIndex("col_language"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return language;
    }
    public ArrayList<Language> getAvailableLanguages() {
        ArrayList<Language> languages = new ArrayList<>();
        // The 1 is written into the SQL text directly; it is a constant, not caller input.
        String s = String.format("SELECT * from %s WHERE %s = %s", "languages", "col_available", 1);
        Cursor cursor = this.database.rawQuery(s, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Language language = new Language();
                language.locale = cursor.getString(cursor.getColumnIndex("col_locale"));
                language.translation = cursor.getString(cursor.getColumnIndex("col_translation"));
                language.available = cursor.getInt(cursor.getColumnIndex("col_available")) == 1;
                language.language = cursor.getString(cursor.getColumnIndex("col_language"));
                languages.add(language);
            }
            cursor.close();
        }
        return languages;
    }
    @Override
    public void open(Context context) {
        super.open(context, "languages", 1, columns);
        int rowCount = this.rowCount();
        if (rowCount == 0) {
            this.populate(context);
        }
    }
    @Override
    public void populate(Context context) {
        try {
            // A language counts as available when the device offers a locale for it
            ArrayList<String> locales = new ArrayList<>();
            // Collects distinct bare language codes: en_US and en_GB together add only en.
            for (Locale locale : Locale.getAvailableLocales()) {
                if (!locales.contains(locale.getLanguage())) {
                    locales.add(locale.getLanguage());
                }
            }
            // The delete runs before the transaction, so it stays even when the load rolls back.
            // An empty table reloads on the next open.
            this.database.delete("languages", null, null);
            this.database.beginTransaction();
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("languages.txt")));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // The pipe is escaped because split takes a regular expression. Each line needs at
                // least three fields: a line a|b|c gives locale a, translation b and language c. A
                // shorter line throws and rolls back the load.
                String[] split = line.split("\\|");
                ContentValues contentValues = new ContentValues();
                // For example, if the device offers only en and ar, a row for fr is stored as
                // unavailable.
                boolean available = locales.contains(split[0]);
                contentValues.put("col_locale", split[0]);
                contentValues.put("col_translation", split[1]);
                contentValues.put("col_available", available);
                contentValues.put("col_language", split[2]);
                this.database.insert("languages", null, contentValues);
            }
            reader.close();
            this.database.setTransactionSuccessful();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.database.endTransaction();
        }
    }
}
