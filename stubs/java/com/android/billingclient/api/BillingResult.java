/*
 * Stand-in for Google Play Billing 4.x (billing service, not rebuilt). It answers unpaid: a launched
 * purchase ends in USER_CANCELED unless a test has called approveNextPurchase(). The purchases it
 * holds are what queryPurchases lists and consumeAsync consumes.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
