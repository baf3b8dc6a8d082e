/*
 * Click handler for the snackbar's OK action; its body does nothing.
 */
package com.welredex.qiblacompass.ui;

import android.view.View;

/**
 * The snackbar's OK action; the snackbar closes itself when it is tapped.
 */
class SnackbarOkListener implements View.OnClickListener {
    final LocationFragment owner;

    SnackbarOkListener(LocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) { }
}
