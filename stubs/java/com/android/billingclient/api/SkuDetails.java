/*
 * Stand-in for Google Play Billing 4.x (billing service, not rebuilt). It answers unpaid: a launched
 * purchase ends in USER_CANCELED unless a test has called approveNextPurchase(). The purchases it
 * holds are what queryPurchases lists and consumeAsync consumes.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * Title, description, price and currency are fixed here, not read from the store as in Play
     * Billing.
     */
    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }

    public String getPrice() {
        return "";
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
