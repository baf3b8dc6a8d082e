/*
 * OK button of the place search dialog. It trims the typed text and then either warns that nothing
 * was found or starts a geocoding task for the fragment.
 */
package com.welredex.qiblacompass.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.hijri.ThemeHelper;

/**
 * Looks up the typed place name; an empty name gets the no-results toast.
 */
class SearchOkListener implements DialogInterface.OnClickListener {
    final LocationFragment owner;
    final EditText editText;

    SearchOkListener(LocationFragment fragment, EditText editText) {
        this.owner = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String name = editText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // An empty name gets the same message as a search that found nothing.
            ThemeHelper.showToast(owner.getContext(), owner.getString(R.string.search_results_empty), Toast.LENGTH_SHORT);
        } else {
            // GeocodeTask casts its parameters to String[], so they are passed as one.
            new GeocodeTask(owner).execute(new String[]{name});
        }
    }
}
