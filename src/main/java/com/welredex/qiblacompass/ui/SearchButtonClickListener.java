/*
 * Opens the search dialog on the location screen 200 ms after a tap by posting
 * SearchButtonRunnable to a Handler on the click thread.
 */
package com.welredex.qiblacompass.ui;

import android.os.Handler;
import android.view.View;

class SearchButtonClickListener implements View.OnClickListener {
    final LocationFragment owner;

    SearchButtonClickListener(LocationFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new SearchButtonRunnable(this), 200);
    }
}
