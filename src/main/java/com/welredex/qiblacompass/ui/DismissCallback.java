/*
 * Callback that PlayServicesErrorFragment invokes from onDismiss.
 */
package com.welredex.qiblacompass.ui;

public interface DismissCallback {
    void onDismissed();
}
