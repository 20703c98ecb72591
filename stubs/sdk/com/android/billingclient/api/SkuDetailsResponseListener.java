// Stand-in for the unserved Play Billing library (SkuDetails-era API): same signatures, local behaviour.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
