package com.welredex.qiblacompass.ui;

class SwitchDelayRunnable implements Runnable {
    final SwitchCheckedListener outer;
    private final boolean isChecked;

    SwitchDelayRunnable(SwitchCheckedListener switchCheckedListener, boolean isChecked) {
        outer = switchCheckedListener;
        this.isChecked = isChecked;
    }

    @Override
    public void run() {
        // Uses the state captured at toggle time, so rapid toggles replay in order. Turning on
        // also fetches with a progress dialog.
        outer.owner.setButtonsEnabled(isChecked);
        outer.owner.settings.setUseLocationServices(isChecked);

        if (isChecked) {
            outer.owner.fetchLocation(true);
        }
    }
}
