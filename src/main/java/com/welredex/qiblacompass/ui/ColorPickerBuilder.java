/*
 * Collects settings for a color picker dialog through chained setters, then shows a
 * ColorPickerFragment in one fragment transaction. show() needs a fragment manager set first.
 * Style, color and listener stay 0, 0 and null if never set.
 */
package com.welredex.qiblacompass.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class ColorPickerBuilder {

    private static String dialogTag = "com.welredex.namesofallah.view.ColorPickerBuilder_ColorPickerDialogFragment";
    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private int color;
    private int styleResId;
    private ColorSelectedListener colorListener;

    public ColorPickerBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public ColorPickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ColorPickerBuilder setColorListener(ColorSelectedListener colorListener) {
        this.colorListener = colorListener;
        return this;
    }

    public void show() {
        // Without a manager nothing is shown, and the error is only logged.
        if (this.fragmentManager == null) {
            Log.e("ColorPickerBuilder", "setFragmentManager() must be called.");
        } else {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();

            // An earlier picker under the same tag is removed in the same transaction, so showing
            // again replaces it instead of stacking a second copy.
            Fragment prev = this.fragmentManager.findFragmentByTag(dialogTag);
            if (prev != null) {
                ft.remove(prev);
            }
            // The transaction goes on the back stack, so Back pops it and closes the dialog.
            ft.addToBackStack(null);
            ColorPickerFragment dialogFragment = ColorPickerFragment.newInstance(styleResId, color);
            if (targetFragment != null) {
                dialogFragment.setTargetFragment(targetFragment, 0);
            }
            dialogFragment.setColorListener(colorListener);
            dialogFragment.show(ft, dialogTag);
        }
    }

    public ColorPickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }
}
