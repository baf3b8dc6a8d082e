// Stand-in for the store's in-app billing inventory callback in this build: told the result of an
// inventory query, and the new inventory when a purchase is recorded.
package com.welredex.qiblacompass.billing;

public interface BillingCallback {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
