/*
 * Handles the end of a purchase flow. When the billing helper still exists and the result is not a
 * failure, a no-ads purchase is saved as premium in the preferences and the ads are hidden at
 * once.
 */
package com.welredex.qiblacompass.activity;

import com.welredex.qiblacompass.billing.BillingResult;
import com.welredex.qiblacompass.billing.OnPurchaseFinishedListener;
import com.welredex.qiblacompass.billing.Purchase;

class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final MainActivity activity;
    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        if (activity.billingHelper != null && !result.isFailure()) {
            // A purchase of any other SKU changes nothing.
            if (info.getSku().equals("no_ads_qiblacompass")) {
                activity.preferences.setPremium(true);
                activity.hideAds();
            }
        }
    }
}
