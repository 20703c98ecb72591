// Stand-in for the unserved Play Billing library (SkuDetails-era API): same signatures, local behaviour.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
