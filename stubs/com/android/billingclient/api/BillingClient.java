// Stand-in for the Play Billing 1.x client: Google Play can't be reached here, so it answers as for
// an unpaid user (no purchases, no products, purchase flows cancelled) unless a test has set a state
// through BillingClient.Testing. Callbacks arrive on the main Looper, as with the real client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse() {
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // This stub always reports OK without connecting; the real client can report the service
        // as unavailable.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /**
     * The activity is ignored and no purchase screen opens; with no purchase set, the flow reports
     * USER_CANCELED, as when a user closes the real screen.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase bought = Testing.takeNextPurchase(params.getSkuType());
        mainHandler.post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            } else {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(bought);
                listener.onPurchasesUpdated(BillingResponse.OK, purchases);
            }
        });
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener historyListener) {
        final List<Purchase> owned = Testing.owned(skuType);
        mainHandler.post(() -> historyListener.onPurchaseHistoryResponse(BillingResponse.OK, owned));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, Testing.owned(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = Testing.products(params.getSkusList(), params.getSkuType());
        mainHandler.post(() -> detailsListener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Test hook: the store state seen by every BillingClient. Only a test's own call may use it;
     * the app never does. Defaults (after reset()) are those of an unpaid user.
     */
    public static final class Testing {
        private static final Map<String, List<Purchase>> ownedByType = new HashMap<>();
        private static final List<SkuDetails> products = new ArrayList<>();
        private static Purchase nextPurchase;

        private Testing() {
        }

        /** Purchases already owned for a sku type (BillingClient.SkuType.INAPP or SUBS). */
        public static synchronized void setOwnedPurchases(String skuType, List<Purchase> purchases) {
            ownedByType.put(skuType, new ArrayList<>(purchases));
        }

        /** Products the store knows; each is matched by its sku and type. */
        public static synchronized void setProducts(List<SkuDetails> details) {
            products.clear();
            products.addAll(details);
        }

        /** The next launchBillingFlow succeeds with this purchase, which then stays owned. */
        public static synchronized void setNextPurchase(Purchase purchase) {
            nextPurchase = purchase;
        }

        public static synchronized void reset() {
            ownedByType.clear();
            products.clear();
            nextPurchase = null;
        }

        static synchronized Purchase takeNextPurchase(String skuType) {
            Purchase purchase = nextPurchase;
            nextPurchase = null;
            if (purchase != null) {
                List<Purchase> owned = ownedByType.get(skuType);
                if (owned == null) {
                    owned = new ArrayList<>();
                    ownedByType.put(skuType, owned);
                }
                owned.add(purchase);
            }
            return purchase;
        }

        static synchronized List<Purchase> owned(String skuType) {
            List<Purchase> owned = ownedByType.get(skuType);
            return owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned);
        }

        static synchronized List<SkuDetails> products(List<String> skus, String skuType) {
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails details : products) {
                if (skus.contains(details.getSku()) && details.getType().equals(skuType)) {
                    found.add(details);
                }
            }
            return found;
        }
    }
}
