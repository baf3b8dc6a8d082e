package com.welredex.qiblacompass.activity;

import com.welredex.qiblacompass.ui.SharePickerBuilder;

/**
 * Opens a share picker with share type 0, styled with the activity's accent color.
 */
class LocationUpdateRunnable implements Runnable {
    final MainActivity activity;
    LocationUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        SharePickerBuilder dialog = new SharePickerBuilder()
                .setFragmentManager(activity.getSupportFragmentManager())
                .setShareType(0)
                .setStyleResId(activity.accentColor);
        dialog.show();
    }
}
