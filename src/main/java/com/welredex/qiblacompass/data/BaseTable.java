/*
 * Base class for the app's SQLite tables. open() gets a writable database and makes sure the table
 * exists at the given version. The versions table (col_table, col_version) records which version
 * each table was built at, and createTable compares against that record. rowCount lets a subclass
 * see whether populate still has to fill the table.
 */
package com.welredex.qiblacompass.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the app database. The versions table records the version each table was created at,
 * so a table is (re)created only when that record is missing or differs.
 */
public abstract class BaseTable {
    /**
     * The two columns of the versions table itself, which every versioned createTable call reads
     * and writes.
     */
    static final ColumnDefinition[] columns = {
            new ColumnDefinition(1, "col_table", ColumnType.TEXT, NullState.FALSE),
            new ColumnDefinition(1, "col_version", ColumnType.INT, NullState.FALSE)
    };
    protected SQLiteDatabase database;
    private String table;

    public abstract void open(Context context);

    public abstract void populate(Context context);

    protected void open(Context context, String table, int version, ColumnDefinition[] columns) {
        this.table = table;
        // Every open() creates a new helper and keeps the writable database for this table's
        // queries.
        this.database = new DatabaseHelper(context).getWritableDatabase();
        createTable(this.database, table, version, columns, true);
    }

    protected int rowCount() {
        // The count is cast to int from the long that queryNumEntries returns.
        return (int) DatabaseUtils.queryNumEntries(this.database, this.table);
    }

    /**
     * With versioned false the table is created if missing. With versioned true it is dropped and
     * created again unless the versions table holds it at this version, which is then recorded.
     */
    static void createTable(SQLiteDatabase database, String table, int version,
                            ColumnDefinition[] columns, boolean versioned) {
        if (versioned) {
            Cursor cursor = database.rawQuery("SELECT col_version FROM versions WHERE col_table = ?",
                    new String[]{table});
            // "Current" means a row exists and its version matches. For example, stored 1 and
            // asked for 2 gives false, and the table is dropped and rebuilt empty.
            boolean current = cursor.moveToFirst() && cursor.getInt(0) == version;
            cursor.close();
            if (current) {
                return;
            }
            // Dropping removes the old rows too, so a table at a new version has to be filled
            // again.
            database.execSQL(String.format("DROP TABLE IF EXISTS %s", table));
        }
        StringBuilder clauses = new StringBuilder();
        for (ColumnDefinition column : columns) {
            clauses.append(column.toString());
        }
        // Each clause ends with a comma, so the last one is dropped.
        clauses.setLength(clauses.length() - 1);
        database.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (%s)", table, clauses));
        if (versioned) {
            // The old record is deleted before the insert, so each table keeps only one version
            // row.
            database.delete("versions", "col_table = ?", new String[]{table});
            ContentValues values = new ContentValues();
            values.put("col_table", table);
            values.put("col_version", version);
            database.insert("versions", null, values);
        }
    }
}
