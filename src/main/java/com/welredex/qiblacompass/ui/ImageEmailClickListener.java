/*
 * Email choice of the image share picker: it takes the picker's image intent and narrows it to
 * email.
 */
package com.welredex.qiblacompass.ui;

import android.content.Intent;
import android.view.View;

import com.welredex.qiblacompass.R;

/**
 * Attaches the saved image to an email, then closes the picker.
 */
class ImageEmailClickListener implements View.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    ImageEmailClickListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = imageFragment.buildImageIntent();
        // The message/rfc822 type makes the chooser list email apps rather than every app that can
        // take an image.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, imageFragment.getString(R.string.email_subject));
        imageFragment.startActivity(Intent.createChooser(intent, imageFragment.getString(R.string.share_image)));
        imageFragment.dismiss();
    }
}
