package com.welredex.qiblacompass.ui;

/**
 * Notified when a search is dismissed.
 */
public interface SearchCallback {
    void onSearchDismissed();
}
