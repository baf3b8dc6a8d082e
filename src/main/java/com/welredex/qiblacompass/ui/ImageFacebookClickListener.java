/*
 * Share picker choice for the app with package com.facebook.katana.
 */
package com.welredex.qiblacompass.ui;

import android.content.Intent;
import android.view.View;

/**
 * Sends the saved image to the Facebook app when it is installed, then closes the picker.
 */
class ImageFacebookClickListener implements View.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    ImageFacebookClickListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(View v) {
        if (imageFragment.isFacebookInstalled()) {
            Intent intent = imageFragment.buildImageIntent();
            // setPackage sends the intent straight to that app, with no chooser.
            intent.setPackage("com.facebook.katana");
            imageFragment.startActivity(intent);
        }
        // The picker closes whether or not the app is installed, so a tap without the app only
        // dismisses it.
        imageFragment.dismiss();
    }
}
