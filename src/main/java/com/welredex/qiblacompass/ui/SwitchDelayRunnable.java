/*
 * Applies a switch change: it updates the manual buttons, saves the location-services flag and,
 * when the switch is on, starts a fetch with a progress dialog.
 */
package com.welredex.qiblacompass.ui;

class SwitchDelayRunnable implements Runnable {
    final SwitchCheckedListener listener;
    private final boolean isChecked;

    SwitchDelayRunnable(SwitchCheckedListener switchCheckedListener, boolean isChecked) {
        listener = switchCheckedListener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        // true dims and disables the list and search buttons, and false restores them.
        listener.owner.setButtonsEnabled(isChecked);
        listener.owner.settings.setUseLocationServices(isChecked);

        if (isChecked) {
            listener.owner.fetchLocation(true);
        }
    }
}
