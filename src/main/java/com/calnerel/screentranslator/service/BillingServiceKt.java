/*
 * Holds the intent action name used to restore purchases.
 */
package com.calnerel.screentranslator.service;

public final class BillingServiceKt {
    private static final String ACTION_RESTORE_PURCHASES = "ACTION_RESTORE_PURCHASES";
}
