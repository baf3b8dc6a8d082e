/*
 * Keeps the terrain label and the saved terrain height matched to the seek bar.
 */
package com.welredex.qiblacompass.ui;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class TerrainSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    final LocationFragment owner;

    TerrainSeekListener(LocationFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // fromUser is ignored, so every change the bar reports is both shown and saved; touch
        // start and stop need no handling.
        owner.terrainAdjText.setText(String.format(owner.meterFormat, String.format("%d", value)));
        owner.settings.setTerrainMeters(value);
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }
}
