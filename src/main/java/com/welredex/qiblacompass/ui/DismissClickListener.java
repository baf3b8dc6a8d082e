package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the dialog when its button is pressed.
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final SettingsDialogFragment dialogFragment;

    DismissClickListener(SettingsDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the dialog that raised the click, whatever button it was.
        dialog.dismiss();
    }
}
