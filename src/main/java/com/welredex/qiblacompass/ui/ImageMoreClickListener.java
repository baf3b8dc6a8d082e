/*
 * Last image-share choice: the picker's image intent goes to every app that can handle it.
 */
package com.welredex.qiblacompass.ui;

import android.content.Intent;
import android.view.View;

import com.welredex.qiblacompass.R;

/**
 * Offers the saved image to any app through the system chooser, then closes the picker.
 */
class ImageMoreClickListener implements View.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    ImageMoreClickListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = imageFragment.buildImageIntent();
        // Unlike the email choice, the intent type stays as buildImageIntent set it.
        imageFragment.startActivity(Intent.createChooser(intent, imageFragment.getString(R.string.share_image)));
        imageFragment.dismiss();
    }
}
