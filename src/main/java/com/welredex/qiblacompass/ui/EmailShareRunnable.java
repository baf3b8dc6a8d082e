/*
 * Posted task that offers the app's store link by email and then closes the share picker.
 */
package com.welredex.qiblacompass.ui;

import android.content.Intent;
import android.net.Uri;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.main.MainApp;

class EmailShareRunnable implements Runnable {
    final EmailClickListener emailClickListener;

    EmailShareRunnable(EmailClickListener emailClickListener) {
        this.emailClickListener = emailClickListener;
    }

    @Override
    public void run() {
        // An email with the store link of the running package as its text.
        ShareAppPickerFragment fragment = emailClickListener.shareAppFragment;
        // The picker may have been detached before this task runs. In that case getString and
        // startActivity would have nothing to act on, so the task stops.
        if (!fragment.isAdded()) {
            return;
        }
        // A mailto URI with an empty address means that only email apps answer SENDTO, and the
        // user fills in the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + fragment.getContext().getPackageName());
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.action_share)));

        MainApp.trackEvent(MainApp.SHARE_EVENT, MainApp.SHARE_APP_EVENT, MainApp.EMAIL_EVENT);
        // The picker is closed only after the chooser has started and the event has been tracked.
        fragment.dismiss();
    }
}
