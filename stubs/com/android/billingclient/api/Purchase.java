// Stand-in for Play Billing 1.x Purchase: a purchase record (Google Play isn't reachable here, so
// purchases only come from BillingClient.Testing).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku;
    private final long purchaseTime;
    private final String orderId;
    private final boolean autoRenewing;

    /**
     * This stub takes the fields directly; the Play Billing Purchase is built from the purchase
     * JSON string and its signature.
     */
    public Purchase(String sku, long purchaseTime, String orderId, boolean autoRenewing) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.orderId = orderId;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList == null ? null : Collections.unmodifiableList(purchasesList);
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
