/*
 * Opens the color picker when the color preference is tapped. It returns true, so the tap counts
 * as handled here.
 */
package com.welredex.qiblacompass.ui;

import android.support.v7.preference.Preference;

class PrefColorClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    PrefColorClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.showColorPicker();
        return true;
    }
}
