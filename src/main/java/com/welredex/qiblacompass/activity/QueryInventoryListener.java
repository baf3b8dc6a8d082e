/*
 * Acts on the inventory query. When the no-ads SKU has no recorded purchase, it shows ads; when it
 * has one, it saves premium status. A failed query or a cleared billing helper leaves both ads and
 * preferences untouched.
 */
package com.welredex.qiblacompass.activity;

import com.welredex.qiblacompass.billing.BillingCallback;
import com.welredex.qiblacompass.billing.BillingResult;
import com.welredex.qiblacompass.billing.Inventory;

class QueryInventoryListener implements BillingCallback {
    final MainActivity activity;
    QueryInventoryListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        if (activity.billingHelper != null && !result.isFailure()) {
            if (inventory.getPurchase("no_ads_qiblacompass") == null) {
                activity.showAds();
            }
            else {
                // Only the stored flag changes here; no ads are hidden.
                activity.preferences.setPremium(true);
            }
        }
    }
}
