package com.welredex.qiblacompass.ui;

/**
 * Asked by the location screen's list button to show the city list.
 */
public interface SearchCallback {
    void showCityList();
}
