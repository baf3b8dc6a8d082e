/*
 * Handles the share picker's cancel button by recording a share-app event marked as cancelled,
 * then closing the dialog.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

import com.welredex.qiblacompass.main.MainApp;

class ShareCancelListener implements DialogInterface.OnClickListener {

    final ShareAppPickerFragment shareAppFragment;

    ShareCancelListener(ShareAppPickerFragment shareAppPickerFragment) {
        this.shareAppFragment = shareAppPickerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.CANCELLED_EVENT);
        dialog.dismiss();
    }
}
