package com.welredex.qiblacompass.ui;

import android.support.v7.preference.Preference;

/**
 * Forwards preference clicks to showLanguageDialog and always returns true.
 */
class LanguageClickListener implements android.support.v7.preference.k {

    final SettingsFragment settingsFragment;

    LanguageClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public boolean a(Preference preference) {
        settingsFragment.showLanguageDialog();
        return true;
    }
}
