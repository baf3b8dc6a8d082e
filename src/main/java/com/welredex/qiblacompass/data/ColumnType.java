/*
 * Column types for the generated CREATE TABLE clauses, written out through toString.
 */
package com.welredex.qiblacompass.data;

public enum ColumnType {
    TEXT, REAL, INT;

    @Override
    public String toString() {
        // INT renders as SQLite's INTEGER affinity; the others keep their names.
        return this == INT ? "INTEGER" : this.name();
    }
}
