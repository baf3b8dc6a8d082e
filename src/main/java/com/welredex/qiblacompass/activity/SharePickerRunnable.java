/*
 * Builds and shows the share picker from a posted task, passing the activity's fragment manager
 * and the dialog style that was resolved in onCreate.
 */
package com.welredex.qiblacompass.activity;

import com.welredex.qiblacompass.ui.SharePickerBuilder;

/**
 * Opens a share picker with share type 0, in the activity's dialog style.
 */
class SharePickerRunnable implements Runnable {
    final MainActivity activity;
    SharePickerRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        SharePickerBuilder dialog = new SharePickerBuilder()
                .setFragmentManager(activity.getSupportFragmentManager())
                .setShareType(0)
                .setStyleResId(activity.dialogThemeResId);
        dialog.show();
    }
}
