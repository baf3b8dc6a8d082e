/*
 * Opens the settings dialog from the compass screen's floating action button by calling
 * CompassFragment.showSettingsDialog.
 */
package com.welredex.qiblacompass.ui;

import android.view.View;

class CompassFabClickListener implements View.OnClickListener {
    final CompassFragment owner;

    CompassFabClickListener(CompassFragment compassFragment) {
        owner = compassFragment;
    }

    @Override
    public void onClick(View view) {
        owner.showSettingsDialog();
    }
}
