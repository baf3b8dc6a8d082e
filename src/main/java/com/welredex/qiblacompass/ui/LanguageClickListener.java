/*
 * Opens the language choice dialog when its preference is tapped. It returns true, so the tap
 * counts as handled by this listener.
 */
package com.welredex.qiblacompass.ui;

import android.support.v7.preference.Preference;

class LanguageClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    LanguageClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsFragment.showLanguageDialog();
        return true;
    }
}
