/*
 * Closes the share-image dialog from its cancel button. Unlike the app picker's cancel, no event
 * is tracked.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

class ImageCancelListener implements DialogInterface.OnClickListener {

    final ShareImagePickerFragment imageFragment;

    ImageCancelListener(ShareImagePickerFragment imageFragment) {
        this.imageFragment = imageFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
