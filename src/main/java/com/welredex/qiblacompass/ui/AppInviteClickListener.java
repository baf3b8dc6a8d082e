/*
 * Defers the app-invite action by 250 ms after a click in the share picker. The runnable reaches
 * the fragment through this listener's field.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class AppInviteClickListener implements View.OnClickListener {

    final ShareAppPickerFragment shareAppFragment;

    AppInviteClickListener(ShareAppPickerFragment shareAppPickerFragment) {
        this.shareAppFragment = shareAppPickerFragment;
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        handler.postDelayed(new AppInviteRunnable(this), 250L);
    }
}
