/*
 * SQLiteOpenHelper for the app's database file at schema version 1. On creation it builds only the
 * versions table from BaseTable's shared column list, and on upgrade it drops that table and
 * builds it again.
 */
package com.welredex.qiblacompass.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
        // Raising the version number 1 makes SQLiteOpenHelper call onUpgrade on existing installs.
        super(context, "qibla_compass_1_0.db", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        BaseTable.createTable(database, "versions", -1, BaseTable.columns, false);
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        String statement = String.format("DROP TABLE IF EXISTS %s", "versions");
        // The table is dropped first so that the createTable call below starts from nothing.
        database.execSQL(statement);
        BaseTable.createTable(database, "versions", -1, BaseTable.columns, false);
    }
}
