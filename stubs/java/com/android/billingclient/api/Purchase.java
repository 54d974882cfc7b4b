/*
 * Stand-in for Google Play Billing 4.x (billing service, not rebuilt). It answers unpaid: a launched
 * purchase ends in USER_CANCELED unless a test has called approveNextPurchase(). The purchases it
 * holds are what queryPurchases lists and consumeAsync consumes.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;
    private final boolean acknowledged;

    /**
     * Takes its fields directly, where Play Billing builds a Purchase from the purchase JSON and
     * its signature.
     */
    public Purchase(String orderId, String sku, String purchaseToken, boolean acknowledged) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public String getOrderId() {
        return orderId;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
