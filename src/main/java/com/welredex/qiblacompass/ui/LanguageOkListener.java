/*
 * Handles OK in the language dialog by reading the checked row. If that row differs from the
 * current index, it updates the index and summary and passes the chosen Language to the host
 * callbacks.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welredex.qiblacompass.model.Language;

class LanguageOkListener implements DialogInterface.OnClickListener {

    final SettingsFragment settingsFragment;

    LanguageOkListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        // Choosing the language that is already selected does nothing, so the host is not told of
        // a change.
        if(settingsFragment.languageIndex != index) {
            settingsFragment.languageIndex = index;
            Language language = settingsFragment.languages.get(settingsFragment.languageIndex);
            settingsFragment.languagePref.setSummary(language.language);
            settingsFragment.callbacks.onLanguageSelected(language);
        }
    }
}
