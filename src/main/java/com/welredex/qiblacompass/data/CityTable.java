/*
 * SQLite table of cities with name, country code and coordinates. It is filled from the
 * tab-separated asset cities.txt whenever it is opened empty. The constructor opens it through
 * BaseTable, which supplies the database handle and row count, and findByCountryCode then returns
 * the cities of one country for the repository.
 */
package com.welredex.qiblacompass.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welredex.qiblacompass.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityTable extends BaseTable {
    /**
     * Schema handed to BaseTable.open for the cities table.
     */
    private ColumnDefinition[] columns = {
            new ColumnDefinition(1, "col_name", ColumnType.TEXT, NullState.FALSE),
            new ColumnDefinition(1, "col_country_code", ColumnType.TEXT, NullState.FALSE),
            new ColumnDefinition(1, "col_lat", ColumnType.REAL, NullState.FALSE),
            new ColumnDefinition(1, "col_lon", ColumnType.REAL, NullState.FALSE)
    };
    CityTable(Context context) {
        super();
        // Opening in the constructor means the table is ready, and populated, before any query
        // runs.
        open(context);
    }
    public ArrayList<City> findByCountryCode(String countryCode) {
        ArrayList<City> cities = new ArrayList<>();
        String s = String.format("SELECT * from %s WHERE %s=?", "cities", "col_country_code");
        // The country code is bound as a parameter rather than written into the SQL text.
        // String.valueOf turns a null code into the text null, which matches only a row with that
        // literal code.
        Cursor cursor = this.database.rawQuery(s, new String[]{String.valueOf(countryCode)});
        City city;
        // With no match the loop never runs and an empty list is returned.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                city = new City();
                // Columns are looked up by name, so the order of the SELECT * columns does not
                // matter.
                city.name = cursor.getString(cursor.getColumnIndex("col_name"));
                city.countryCode = cursor.getString(cursor.getColumnIndex("col_country_code"));
                city.latitude = cursor.getDouble(cursor.getColumnIndex("col_lat"));
                city.longitude = cursor.getDouble(cursor.getColumnIndex("col_lon"));
                cities.add(city);
            }
            cursor.close();
        }
        return cities;
    }
    @Override
    public void open(Context context) {
        super.open(context, "cities", 1, columns);
        // Population happens only when the table is empty, so later launches reuse the stored
        // rows.
        int rowCount = this.rowCount();
        if (rowCount == 0) {
            this.populate(context);
        }
    }
    @Override
    public void populate(Context context) {
        // The delete runs before the transaction begins, so it stays in effect even if the load
        // rolls back. The table is then empty and loads again on the next open.
        this.database.delete("cities", null, null);
        try {
            // If any exception skips setTransactionSuccessful, endTransaction rolls back every
            // insert made during this load.
            this.database.beginTransaction();
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.txt")));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Each line needs at least four tab-separated fields: name, country code, latitude
                // and longitude, for example Mecca, SA, 21.42, 39.82. A short line or a
                // non-numeric coordinate throws, is caught below, and the whole load rolls back.
                String[] split = line.split("\t");
                ContentValues contentValues = new ContentValues();
                contentValues.put("col_name", split[0]);
                contentValues.put("col_country_code", split[1]);
                contentValues.put("col_lat", Double.parseDouble(split[2]));
                contentValues.put("col_lon", Double.parseDouble(split[3]));
                this.database.insert("cities", null, contentValues);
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
