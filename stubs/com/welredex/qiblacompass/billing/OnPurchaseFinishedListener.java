// Stand-in for the store's in-app billing purchase callback in this build. The purchase is null
// when the result is a failure.
package com.welredex.qiblacompass.billing;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase info);
}
