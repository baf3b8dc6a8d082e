// Stand-in for the store's in-app inventory in this build: the purchases owned, looked up by sku.
package com.welredex.qiblacompass.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Returns the purchase of sku, or null if it is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
