/*
 * Closes the color picker dialog without reporting a color, so the swatch that is highlighted is
 * dropped.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ColorPickerFragment owner;

    CancelClickListener(ColorPickerFragment colorPickerFragment) {
        this.owner = colorPickerFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
