package com.welredex.qiblacompass.ui;

import android.view.View;

/**
 * Only calls dismiss() on the fragment; nothing is written or shared.
 */
class SaveImageClickListener implements View.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    SaveImageClickListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View v) {
        imageFragment.dismiss();
    }
}
