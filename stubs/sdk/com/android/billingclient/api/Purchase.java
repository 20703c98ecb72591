// Stand-in for the unserved Play Billing library (SkuDetails-era API): same signatures, local behaviour.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Always PURCHASED here; real purchases can also be pending.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }
}
