/*
 * Sends the picker's selected swatch index to the registered ColorSelectedListener and closes the
 * dialog, so colorListener must already be set.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final ColorPickerFragment owner;

    OkClickListener(ColorPickerFragment colorPickerFragment) {
        this.owner = colorPickerFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.colorListener.onColorSelected(owner.selectedIndex);
        dialog.dismiss();
    }
}
