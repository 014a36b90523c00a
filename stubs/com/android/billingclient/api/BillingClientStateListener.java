// Stand-in for Play Billing 1.x BillingClientStateListener (Google Play isn't reachable here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
