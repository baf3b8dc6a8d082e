/*
 * Posts a TwitterShareRunnable to run 250 ms after a click. The runnable reads the share picker
 * from this listener and does nothing if the picker is no longer added.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {

    final ShareAppPickerFragment shareAppFragment;

    TwitterClickListener(ShareAppPickerFragment shareAppPickerFragment) {
        this.shareAppFragment = shareAppPickerFragment;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new TwitterShareRunnable(this), 250L);
    }
}
