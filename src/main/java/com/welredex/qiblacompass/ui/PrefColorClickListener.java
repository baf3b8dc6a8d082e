package com.welredex.qiblacompass.ui;

import android.support.v7.preference.Preference;

/**
 * Forwards preference clicks to showColorPicker and always returns true.
 */
class PrefColorClickListener implements android.support.v7.preference.k {

    final SettingsFragment settingsFragment;

    PrefColorClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean a(Preference preference) {
        settingsFragment.showColorPicker();
        return true;
    }
}
