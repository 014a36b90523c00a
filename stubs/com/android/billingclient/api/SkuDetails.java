// Stand-in for Play Billing 1.x SkuDetails: product details (Google Play isn't reachable here, so
// products only come from BillingClient.Testing); the price is formatted from micros and currency.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;

public class SkuDetails {
    private final String sku;
    private final String type;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    /**
     * Unlike Play Billing's JSON constructor, this takes the fields; an unknown currency code
     * throws.
     */
    public SkuDetails(String sku, String type, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = Currency.getInstance(priceCurrencyCode).getCurrencyCode(); // rejects unknown codes
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /** The price formatted for the default locale, e.g. "$4.99". */
    public String getPrice() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(priceCurrencyCode));
        return format.format(priceAmountMicros / 1_000_000.0);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
