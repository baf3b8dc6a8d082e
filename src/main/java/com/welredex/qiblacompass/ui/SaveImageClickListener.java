package com.welredex.qiblacompass.ui;

import android.view.View;

/**
 * Saves the image to storage, then closes the picker; nothing is shared.
 */
class SaveImageClickListener implements View.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    SaveImageClickListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View v) {
        imageFragment.saveImageToStorage();
        imageFragment.dismiss();
    }
}
