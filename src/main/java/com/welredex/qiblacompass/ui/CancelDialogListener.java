/*
 * Closes the search results dialog from LocationFragment.showResults without applying any address,
 * so the saved location stays as it was.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

/**
 * Dismiss the dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final LocationFragment owner;

    CancelDialogListener(LocationFragment fragment) {
        owner = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
