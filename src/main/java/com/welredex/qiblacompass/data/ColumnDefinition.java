/*
 * Holds one table column's position, name, type, nullability and optional default value, and
 * renders them as a single comma-terminated text clause through toString.
 */
package com.welredex.qiblacompass.data;

class ColumnDefinition {
    private String name;
    private ColumnType type;
    private NullState nullability;
    private Object defaultValue;
    private int position;
    private YesNo primaryKey;

    public ColumnDefinition(int position, String name, ColumnType type, NullState nullability) {
        // Delegates with a null default, so toString writes no default clause for columns built
        // this way.
        this(position, name, type, nullability, null);
    }

    public ColumnDefinition(int position, String name, ColumnType type,
                            NullState nullability, Object defaultValue) {
        this.position = position;
        this.name = name;
        this.type = type;
        this.nullability = nullability;
        this.defaultValue = defaultValue;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPrimaryKey() {
        return primaryKey == YesNo.TRUE;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Starts from "name type nullability" using each part's toString; with NullState.FALSE the
        // third word reads "not null", with TRUE it reads "null".
        StringBuilder sb = new StringBuilder(String.format("%s %s %s",
                name, type.toString(), nullability.toString()));
        if (defaultValue != null) {
            sb.append(" default ");
            if (defaultValue instanceof String) {
                // String defaults are single-quoted, so a default of abc appends " default 'abc'".
                sb.append(String.format("'%s'", defaultValue.toString()));
            }
            else if (defaultValue instanceof Integer || defaultValue instanceof Long) {
                // Integer and Long defaults are written bare, so 0 appends " default 0".
                sb.append(String.format("%d", defaultValue));
            }
        }
        // The trailing comma is appended whether or not a default clause was written.
        return sb.append(',').toString();
    }
}
