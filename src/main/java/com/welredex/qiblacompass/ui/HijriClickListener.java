/*
 * Opens the Hijri adjustment dialog when its preference is tapped. It returns true, so the tap
 * counts as handled by this listener.
 */
package com.welredex.qiblacompass.ui;

import android.support.v7.preference.Preference;

class HijriClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    HijriClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.showHijriDialog();
        return true;
    }
}
