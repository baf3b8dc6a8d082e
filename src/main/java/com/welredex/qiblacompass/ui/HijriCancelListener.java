/*
 * Closes the Hijri adjustment dialog from its cancel button. The stored adjustment, the index and
 * the summary are left unchanged.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

class HijriCancelListener implements DialogInterface.OnClickListener {

    final SettingsFragment settingsFragment;

    HijriCancelListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
