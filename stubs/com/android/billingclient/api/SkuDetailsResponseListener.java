// Stand-in for Play Billing 1.x SkuDetailsResponseListener (Google Play isn't reachable here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
