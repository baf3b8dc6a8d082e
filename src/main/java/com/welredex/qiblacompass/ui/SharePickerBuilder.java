/*
 * Collects options for a share picker through chained setters and shows the app picker or the
 * image picker in one fragment transaction. Share type 0 picks the app and 1 an image, which also
 * needs a bitmap. show() checks these inputs in order and only logs an error when one fails. The
 * builder passes itself to the picker as its callback. Each picker kind has its own tag, so
 * showing again replaces an earlier picker of the same kind.
 */
package com.welredex.qiblacompass.ui;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

public class SharePickerBuilder implements ShareAppPickerCallback, ShareImagePickerCallback {

    private static String appPickerTag = "com.welredex.namesofallah.view.SharePickerBuilder_ShareAppPickerDialogFragment";
    private static String imagePickerTag = "com.welredex.namesofallah.view.SharePickerBuilder_ShareImagePickerDialogFragment";

    private FragmentManager fragmentManager;
    private Fragment targetFragment;


    private int styleResId;
    private Bitmap image;
    // 0 shares the app, 1 shares an image
    private int shareType;

    public SharePickerBuilder setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public SharePickerBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public void show() {
        if (this.fragmentManager == null) {
            Log.e("SharePickerBuilder", "setFragmentManager() must be called.");
        } else if (shareType == 1 && image == null) {
            Log.e("SharePickerBuilder", "must provide a bitmap for image sharing");
        } else if (shareType < 0 || shareType > 1) {
            Log.e("SharePickerBuilder", "unknown share type: " + shareType);
        } else {
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            // After the range check, shareType is 0 or 1, so exactly one of these branches runs.
            if (shareType == 0) {
                Fragment prev = this.fragmentManager.findFragmentByTag(appPickerTag);
                if (prev != null) {
                    ft.remove(prev);
                }
                // The transaction goes on the back stack, so Back pops it and closes the picker.
                ft.addToBackStack(null);
                ShareAppPickerFragment dialogFragment = ShareAppPickerFragment.newInstance(styleResId);
                if (targetFragment != null) {
                    dialogFragment.setTargetFragment(targetFragment, 0);
                }
                dialogFragment.setCallback(this);
                dialogFragment.show(ft, appPickerTag);
            }
            else if (shareType == 1) {
                Fragment prev = this.fragmentManager.findFragmentByTag(imagePickerTag);
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                ShareImagePickerFragment dialogFragment = ShareImagePickerFragment.newInstance(styleResId);
                if (targetFragment != null) {
                    dialogFragment.setTargetFragment(targetFragment, 0);
                }
                dialogFragment.setCallback(this);
                // The picker copies this bitmap and recycles it when the copy differs, so the
                // bitmap set on this builder may be unusable after show().
                dialogFragment.setImage(image);
                dialogFragment.show(ft, imagePickerTag);
            }
        }
    }

    public SharePickerBuilder setImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public SharePickerBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }
}
