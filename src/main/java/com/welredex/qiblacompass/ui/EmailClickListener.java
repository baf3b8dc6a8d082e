/*
 * Posts an EmailShareRunnable, built with this listener, to run 250 ms after a click. The listener
 * keeps the share picker it was created for.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class EmailClickListener implements View.OnClickListener {

    final ShareAppPickerFragment shareAppFragment;

    EmailClickListener(ShareAppPickerFragment shareAppPickerFragment) {
        this.shareAppFragment = shareAppPickerFragment;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new EmailShareRunnable(this), 250L);
    }
}
