package com.welredex.qiblacompass.ui;

import com.welredex.qiblacompass.model.Language;

/**
 * The context passed to SettingsFragment.onAttach(Context) must implement this.
 */
public interface SettingsCallbacks {

    void onLanguageSelected(Language language);

    void onColorSelected(int color);
}
