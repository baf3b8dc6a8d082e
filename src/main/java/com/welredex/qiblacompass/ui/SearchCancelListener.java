/*
 * Cancel button of the place search dialog; it only closes the dialog.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;

/**
 * Closes the search dialog without a lookup.
 */
class SearchCancelListener implements DialogInterface.OnClickListener {
    final LocationFragment owner;

    SearchCancelListener(LocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No state of the fragment changes here.
        dialog.dismiss();
    }
}
