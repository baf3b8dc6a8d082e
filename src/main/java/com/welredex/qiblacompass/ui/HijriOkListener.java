/*
 * Applies the Hijri choice when OK is pressed. The checked row becomes the fragment's index, is
 * stored as an adjustment, is shown as the summary and is tracked.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welredex.qiblacompass.main.MainApp;

class HijriOkListener implements DialogInterface.OnClickListener {

    final SettingsFragment settingsFragment;

    HijriOkListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
        settingsFragment.hijriIndex = index;
        // Rows 0..4 map to adjustments -2..+2, so row 3, for example, stores +1.
        settingsFragment.prefs.setHijriAdjustment(settingsFragment.hijriIndex - 2);
        settingsFragment.hijriPref.setSummary(settingsFragment.hijriOptions[index]);
        MainApp.trackEvent(MainApp.SETTINGS_CHANGE_EVENT, MainApp.ADJUST_HIJRI_DATE_EVENT, String.valueOf(settingsFragment.hijriIndex - 2));
    }
}
