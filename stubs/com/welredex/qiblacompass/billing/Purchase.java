// Stand-in for the store's in-app purchase record in this build: only the item's sku.
package com.welredex.qiblacompass.billing;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
