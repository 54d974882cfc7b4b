/*
 * Stand-in for Google Play Billing 4.x (billing service, not rebuilt). It answers unpaid: a launched
 * purchase ends in USER_CANCELED unless a test has called approveNextPurchase(). The purchases it
 * holds are what queryPurchases lists and consumeAsync consumes.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
