/*
 * Finishes billing setup. On success, and only while the activity still holds a billing helper, it
 * registers a BillingReceiver for the purchases-updated broadcast and attaches the activity's
 * billing state listener to the helper.
 */
package com.welredex.qiblacompass.activity;

import android.content.IntentFilter;

import com.welredex.qiblacompass.billing.BillingReceiver;
import com.welredex.qiblacompass.billing.BillingResult;
import com.welredex.qiblacompass.billing.OnSetupFinishedListener;

class SetupFinishedListener implements OnSetupFinishedListener {

    final MainActivity activity;
    SetupFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess() && activity.billingHelper != null) {
            // The receiver is kept on the activity so the same instance can be passed to
            // unregisterReceiver later.
            activity.receiver = new BillingReceiver(activity);
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            activity.registerReceiver(activity.receiver, intentFilter);
            activity.billingHelper.setStateListener(activity.billingStateListener);
        }
    }
}
