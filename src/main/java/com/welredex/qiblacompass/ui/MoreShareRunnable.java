/*
 * Posted task that offers the app's store link as plain text through the system chooser, then
 * closes the share picker.
 */
package com.welredex.qiblacompass.ui;

import android.content.Intent;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.main.MainApp;

class MoreShareRunnable implements Runnable {
    final MoreClickListener moreClickListener;

    MoreShareRunnable(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    public void run() {
        // The system chooser for a plain text holding the store link of the running package.
        ShareAppPickerFragment fragment = moreClickListener.shareAppFragment;
        // The picker may be gone before the task runs. In that case getString and startActivity
        // cannot be used, so nothing is sent.
        if (!fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // A plain-text type lets any app that accepts text appear in the chooser.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + fragment.getContext().getPackageName());
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_share)));

        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.MORE_OPTIONS_EVENT);
        fragment.dismiss();
    }
}
