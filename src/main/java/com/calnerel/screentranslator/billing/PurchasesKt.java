/*
 * Defines the subscription product id monthly_full and a list holding only that id, which the
 * getter returns as the full subscription set.
 */
package com.calnerel.screentranslator.billing;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PurchasesKt {
    public static final String BILLING_SUBSCRIPTION_MONTHLY_FULL = "monthly_full";
    private static final List<String> BILLING_SUBSCRITIONS_ALL = CollectionsKt.listOf(BILLING_SUBSCRIPTION_MONTHLY_FULL);

    public static final List<String> getBILLING_SUBSCRITIONS_ALL() {
        return BILLING_SUBSCRITIONS_ALL;
    }
}
