/*
 * Column nullability, where FALSE prints as "not null" and TRUE as "null".
 */
package com.welredex.qiblacompass.data;

public enum NullState {
    TRUE, FALSE;

    @Override
    public String toString() {
        return this == FALSE ? "not null" : "null";
    }
}
