package com.welredex.qiblacompass.ui;

import com.welredex.qiblacompass.hijri.ThemeHelper;

class ThemeColorListener implements ColorSelectedListener {

    final SettingsFragment settingsFragment;

    ThemeColorListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onColorSelected(int color) {
        // A repeated pick of the current color is ignored. The theme colour and dialog theme are
        // recomputed before the callback, so later dialogs use the new theme. Nothing here writes
        // prefs.
        if(settingsFragment.selectedColor != color) {
            settingsFragment.selectedColor = color;
            settingsFragment.themeColor = ThemeHelper.getThemeColor(settingsFragment.getContext(), settingsFragment.selectedColor);
            settingsFragment.dialogThemeResId = ThemeHelper.getThemeStyle(settingsFragment.selectedColor);
            settingsFragment.callbacks.onColorSelected(color);

        }
    }
}
