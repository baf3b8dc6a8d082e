/*
 * Shows a share dialog for the app itself with invite, Facebook, Twitter, email and more options.
 * Each option's listener waits 250 ms before acting. The invite, Facebook and Twitter runnables
 * then check isAdded(), so a picker that closed in the meantime is skipped. The style resource
 * travels in the fragment arguments, which are kept when the fragment is re-created. The dialog
 * closes itself whenever the fragment pauses.
 */
package com.welredex.qiblacompass.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welredex.qiblacompass.R;

public class ShareAppPickerFragment extends DialogFragment {

    private ShareAppPickerCallback callback;
    private int selectedIndex;
    private int styleResId;

    public static ShareAppPickerFragment newInstance(int styleResId) {
        ShareAppPickerFragment dialogFragment = new ShareAppPickerFragment();
        Bundle args = new Bundle();
        args.putInt("ShareAppPickerFragment_styleResId", styleResId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the argument, styleResId stays 0, and AlertDialog.Builder then uses the
        // activity's default dialog theme.
        if(args != null && args.containsKey("ShareAppPickerFragment_styleResId")) {
            styleResId = args.getInt("ShareAppPickerFragment_styleResId", 0);
        }

        selectedIndex = -1;
    }

    public void setCallback(ShareAppPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), styleResId);
        dialog.setTitle(R.string.action_share);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with a null parent because setView places it inside the dialog's
        // own container.
        View dialogView = inflater.inflate(R.layout.dialog_share_app, null);
        dialog.setView(dialogView);

        TextView inviteBtn = (TextView) dialogView.findViewById(R.id.dialog_share_invite);
        TextView facebookBtn = (TextView) dialogView.findViewById(R.id.dialog_share_facebook);
        TextView twitterBtn = (TextView) dialogView.findViewById(R.id.dialog_share_twitter);
        TextView emailBtn = (TextView) dialogView.findViewById(R.id.dialog_share_email);
        TextView moreBtn = (TextView) dialogView.findViewById(R.id.dialog_share_more);

        // Each listener keeps this fragment so its delayed runnable can check isAdded() and
        // dismiss it.
        inviteBtn.setOnClickListener(new AppInviteClickListener(this));
        facebookBtn.setOnClickListener(new FacebookClickListener(this));
        twitterBtn.setOnClickListener(new TwitterClickListener(this));
        emailBtn.setOnClickListener(new EmailClickListener(this));
        moreBtn.setOnClickListener(new MoreClickListener(this));

        // Cancel records a cancelled share before closing.
        dialog.setNegativeButton(R.string.cancel, new ShareCancelListener(this));
        return dialog.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception thrown by dismiss() is caught and ignored here.
        try {
            // Leaving the screen closes the picker, so it is not still open on return.
            dismiss();
        } catch (Exception e) {

        }
    }
}
