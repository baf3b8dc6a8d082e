/*
 * Interface with no methods, passed from SettingsDialogBuilder to SettingsDialogFragment.
 */
package com.welredex.qiblacompass.ui;

public interface SettingsListener {
}
