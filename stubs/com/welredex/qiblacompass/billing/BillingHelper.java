// Stand-in for the store's in-app billing helper in this build. No store is reached: setup and
// inventory queries succeed, and nothing is owned except purchases a test records with
// recordPurchase, which live in this instance only. Listeners are called synchronously.
package com.welredex.qiblacompass.billing;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class BillingHelper {

    private final Set<String> recordedSkus = new LinkedHashSet<>();
    private BillingCallback stateListener;

    /**
     * The context is not used: there is no store to bind to.
     */
    public BillingHelper(Context context) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(0, "Setup successful."));
    }

    /**
     * Reports an inventory holding only the purchases recorded with recordPurchase.
     */
    public void queryInventoryAsync(BillingCallback listener) {
        listener.onInventoryQueried(new BillingResult(0, "Inventory refresh successful."), buildInventory());
    }

    /**
     * Succeeds only for a sku recorded with recordPurchase; any other sku fails with a null
     * purchase, as purchases cannot be made here.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        if (recordedSkus.contains(sku)) {
            listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new BillingResult(6, "purchases are not available in this build"), null);
        }
    }

    /**
     * The listener is told the new inventory each time recordPurchase records a purchase.
     */
    public void setStateListener(BillingCallback listener) {
        this.stateListener = listener;
    }

    /**
     * The test's own call that records a purchase of sku in this helper; nothing in the app calls
     * it. The state listener, if any, is then told the new inventory.
     */
    public void recordPurchase(String sku) {
        recordedSkus.add(sku);
        if (stateListener != null) {
            queryInventoryAsync(stateListener);
        }
    }

    public void dispose() {
        stateListener = null;
    }

    private Inventory buildInventory() {
        Inventory inventory = new Inventory();
        for (String sku : recordedSkus) {
            inventory.addPurchase(new Purchase(sku));
        }
        return inventory;
    }
}
