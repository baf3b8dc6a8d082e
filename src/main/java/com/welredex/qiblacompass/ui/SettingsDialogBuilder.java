/*
 * Fluent builder that shows a SettingsDialogFragment. show needs setFragmentManager first; without
 * it, it logs an error and shows nothing. It removes any dialog already shown under the same tag,
 * adds the transaction to the back stack, and passes style and primary colour through newInstance,
 * so only one settings dialog exists at a time.
 */
package com.welredex.qiblacompass.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class SettingsDialogBuilder {

    /**
     * Tag under which the dialog is shown and later found for removal.
     */
    private static String FRAGMENT_TAG =
            "com.welredex.qiblacompass.view.SettingsDialogBuilder_fragmentSettingsDialog";

    private FragmentManager fragmentManager;
    private Fragment targetFragment;

    private int styleResId;
    private int primaryColor;
    private SettingsListener listener;

    public SettingsDialogBuilder() { }

    public SettingsDialogBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    public SettingsDialogBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public void show() {
        if (fragmentManager == null) {
            Log.e("SettingsDialogBuilder", "setFragmentManager() must be called.");
        } else {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (prev != null) {
                // Removing the previous dialog in the same transaction keeps a second copy from
                // stacking on top.
                ft.remove(prev);
            }
            // Back stack entry lets the back key pop the dialog.
            ft.addToBackStack(null);

            SettingsDialogFragment dialogFragment = SettingsDialogFragment.newInstance(styleResId, primaryColor);
            if (targetFragment != null) {
                dialogFragment.setTargetFragment(targetFragment, 0);
            }
            dialogFragment.setListener(listener);
            // show commits the transaction with the dialog added under the tag.
            dialogFragment.show(ft, FRAGMENT_TAG);
        }
    }

    public SettingsDialogBuilder setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        return this;
    }
}
