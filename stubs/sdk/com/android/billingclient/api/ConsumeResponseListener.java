// Stand-in for the unserved Play Billing library (SkuDetails-era API): same signatures, local behaviour.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
