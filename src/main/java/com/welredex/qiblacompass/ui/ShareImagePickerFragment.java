/*
 * Shows a dialog that previews a bitmap and offers share options plus saving it. setImage must be
 * called before the dialog is built, since the preview and every save read that bitmap. Saves go
 * to one fixed PNG path in external storage. buildImageIntent writes that file again and wraps it
 * in a FileProvider content URI for an ACTION_SEND intent. Like the app picker, it takes its style
 * from fragment arguments and closes when paused.
 */
package com.welredex.qiblacompass.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welredex.qiblacompass.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImagePickerFragment extends DialogFragment {

    private ShareImagePickerCallback callback;
    private int selectedIndex;
    private int styleResId;
    /**
     * This is its own copy, made by setImage, and is read by the preview and by each save.
     */
    private Bitmap image;

    /**
     * Compresses the whole image into memory first, then writes the bytes to the fixed file. An
     * IOException is printed and otherwise ignored.
     */
    final void saveImageToStorage() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
        image.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "names_of_allah_shared_image.png");
        try {
            // createNewFile returns false when the file already exists. The stream below still
            // truncates it and rewrites it.
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the image, then returns a send intent carrying the saved file as a content URI.
     */
    final Intent buildImageIntent() {
        saveImageToStorage();
        // This is the same fixed path saveImageToStorage writes, so the intent points at the file
        // just saved.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "names_of_allah_shared_image.png");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // The authority is the package name plus ".fileprovider", which must match a FileProvider
        // registered under that authority, or getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file));
        // Gives the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Reports whether a package named com.facebook.katana is installed, because getPackageInfo
     * throws NameNotFoundException when it is absent.
     */
    final boolean isFacebookInstalled() {
        boolean installed;
        PackageManager manager = getContext().getPackageManager();
        try {
            manager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            installed = false;
        }

        return installed;
    }

    public static ShareImagePickerFragment newInstance(int styleResId) {
        ShareImagePickerFragment dialogFragment = new ShareImagePickerFragment();
        Bundle args = new Bundle();
        args.putInt("ShareImagePickerFragment_styleResId", styleResId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setImage(Bitmap image) {
        // Keeps its own copy, then recycles the caller's bitmap, so the caller must not use that
        // bitmap afterwards. createBitmap may return the same object for an immutable source, and
        // the identity check keeps that shared bitmap from being recycled.
        this.image = Bitmap.createBitmap(image);
        if(this.image != image) {
            image.recycle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // This reads the same style argument pattern as the app picker, and styleResId stays 0
        // when the argument is absent.
        if(args != null && args.containsKey("ShareImagePickerFragment_styleResId")) {
            styleResId = args.getInt("ShareImagePickerFragment_styleResId", 0);
        }

        selectedIndex = -1;
    }

    public void setCallback(ShareImagePickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), styleResId);
        dialog.setTitle(R.string.share_image);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_share_image, null);
        dialog.setView(dialogView);

        TextView facebookBtn = (TextView) dialogView.findViewById(R.id.dialog_share_facebook);
        TextView twitterBtn = (TextView) dialogView.findViewById(R.id.dialog_share_twitter);
        TextView emailBtn = (TextView) dialogView.findViewById(R.id.dialog_share_email);
        TextView moreBtn = (TextView) dialogView.findViewById(R.id.dialog_share_more);
        ImageView img = (ImageView) dialogView.findViewById(R.id.dialog_share_image);
        // Shows the bitmap given to setImage. With no image set, the preview stays empty.
        img.setImageBitmap(image);

        facebookBtn.setOnClickListener(new ImageFacebookClickListener(this));
        // This button saves the bitmap and then closes the picker.
        twitterBtn.setOnClickListener(new SaveImageClickListener(this));
        emailBtn.setOnClickListener(new ImageEmailClickListener(this));
        moreBtn.setOnClickListener(new ImageMoreClickListener(this));

        dialog.setNegativeButton(R.string.cancel, new ImageCancelListener(this));
        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "names_of_allah_shared_image.png");
        if (file.exists()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception thrown by dismiss() is caught and ignored here.
        try {
            // Leaving the screen closes the picker, and any exception from dismiss() is swallowed.
            dismiss();
        } catch (Exception e) {

        }
    }
}
