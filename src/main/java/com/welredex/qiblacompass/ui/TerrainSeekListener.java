package com.welredex.qiblacompass.ui;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.g;

class TerrainSeekListener implements g {
    final LocationFragment owner;

    TerrainSeekListener(LocationFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        owner.terrainAdjText.setText(String.format(owner.meterFormat, String.format("%d", value)));
        owner.settings.setTerrainMeters(value);
    }

    @Override
    public void a(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void b(DiscreteSeekBar discreteSeekBar) {

    }
}
