/*
 * Turns a tap on a color swatch into a selection: the view's tag text is parsed as the swatch's
 * list index and handed to the picker.
 */
package com.welredex.qiblacompass.ui;

import android.view.View;

class ColorButtonClickListener implements View.OnClickListener {
    final ColorPickerFragment owner;

    ColorButtonClickListener(ColorPickerFragment colorPickerFragment) {
        owner = colorPickerFragment;
    }

    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        // A tag that is not a number throws NumberFormatException, and the number must match the
        // button's position in colorButtons.
        int index = Integer.valueOf(tag);
        owner.selectColor(index);
    }
}
