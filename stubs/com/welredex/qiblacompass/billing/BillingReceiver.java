// Stand-in for the store's purchases-updated receiver in this build: every broadcast it receives
// is passed on to its listener.
package com.welredex.qiblacompass.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingReceiver extends BroadcastReceiver {

    public interface Listener {
        void receivedBroadcast();
    }

    private final Listener listener;

    public BillingReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
