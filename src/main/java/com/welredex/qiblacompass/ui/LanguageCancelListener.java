/*
 * Closes the language dialog from its cancel button, leaving the stored language index and the
 * preference summary as they were.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {

    final SettingsFragment settingsFragment;

    LanguageCancelListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
