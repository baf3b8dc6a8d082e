/*
 * SQLite table of countries holding a code and a name. It is filled from the tab-separated asset
 * countries.txt whenever it is opened empty. The constructor opens it through BaseTable, and
 * getCountries returns every row for the repository's country list.
 */
package com.welredex.qiblacompass.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welredex.qiblacompass.model.Country;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CountryTable extends BaseTable {
    /**
     * Schema handed to BaseTable.open for the countries table.
     */
    private ColumnDefinition[] columns = {
            new ColumnDefinition(1, "col_code", ColumnType.TEXT, NullState.FALSE),
            new ColumnDefinition(1, "col_name", ColumnType.TEXT, NullState.FALSE)
    };
    CountryTable(Context context) {
        super();
        // Opening in the constructor guarantees the rows exist before getCountries is called.
        open(context);
    }
    public ArrayList<Country> getCountries() {
        ArrayList<Country> countries = new ArrayList<>();
        String s = String.format("SELECT * from %s", "countries");
        // No WHERE clause and no ORDER BY, so the list comes back in whatever order SQLite returns
        // the rows; an empty table gives an empty list.
        Cursor cursor = this.database.rawQuery(s, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Country country = new Country();
                country.code = cursor.getString(cursor.getColumnIndex("col_code"));
                country.name = cursor.getString(cursor.getColumnIndex("col_name"));
                countries.add(country);
            }
            cursor.close();
        }
        return countries;
    }
    @Override
    public void open(Context context) {
        super.open(context, "countries", 1, columns);
        int rowCount = this.rowCount();
        // Population runs only when the table is empty, so existing rows are kept on later
        // launches.
        if (rowCount == 0) {
            this.populate(context);
        }
    }
    @Override
    public void populate(Context context) {
        // The delete happens outside the transaction, so a failed load leaves the table empty and
        // it loads again on the next open.
        this.database.delete("countries", null, null);
        try {
            // One transaction covers all inserts; an exception skips setTransactionSuccessful, and
            // endTransaction then rolls them all back.
            this.database.beginTransaction();
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.txt")));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Each line needs at least two tab-separated fields, code then name, for example
                // SA and the country's name. A line with fewer fields throws and rolls back the
                // whole load.
                String[] split = line.split("\t");
                ContentValues contentValues = new ContentValues();
                contentValues.put("col_code", split[0]);
                contentValues.put("col_name", split[1]);
                this.database.insert("countries", null, contentValues);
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
