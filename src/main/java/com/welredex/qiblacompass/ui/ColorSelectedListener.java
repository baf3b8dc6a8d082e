/*
 * Callback for the picker's OK button; it receives the swatch index, not a color value.
 */
package com.welredex.qiblacompass.ui;

public interface ColorSelectedListener {
    void onColorSelected(int color);
}
