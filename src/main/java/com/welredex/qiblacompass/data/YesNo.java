/*
 * Two-valued flag that ColumnDefinition.isPrimaryKey compares against TRUE.
 */
package com.welredex.qiblacompass.data;

public enum YesNo {
    TRUE, FALSE;
}
