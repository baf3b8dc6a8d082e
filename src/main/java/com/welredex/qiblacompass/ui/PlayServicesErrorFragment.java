/*
 * Shows the Google Play services error dialog for an error code passed through the argument
 * bundle, and reports its dismissal to a DismissCallback. setCallback must be called before the
 * dialog is dismissed, since onDismiss invokes the callback without a null check.
 */
package com.welredex.qiblacompass.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesErrorFragment extends DialogFragment {

    public DismissCallback callback;

    public static PlayServicesErrorFragment newInstance(int errorCode) {
        PlayServicesErrorFragment fragment = new PlayServicesErrorFragment();

        Bundle args = new Bundle();
        args.putInt("error_code", errorCode);
        fragment.setArguments(args);

        return fragment;
    }

    public PlayServicesErrorFragment() {}

    public void setCallback(DismissCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int errorCode = getArguments().getInt("error_code");
        // 88 is passed as the request code that a resolution started from the dialog reports back
        // with.
        return GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), errorCode, 88);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback.onDismissed();
    }
}
