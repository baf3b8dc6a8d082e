/*
 * Posts a MoreShareRunnable, built with this listener, to run 250 ms after a click in the share
 * picker it keeps.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final ShareAppPickerFragment shareAppFragment;

    MoreClickListener(ShareAppPickerFragment shareAppPickerFragment) {
        this.shareAppFragment = shareAppPickerFragment;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new MoreShareRunnable(this), 250L);
    }
}
