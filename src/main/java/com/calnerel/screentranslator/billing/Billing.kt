/*
 * Wraps a Play Billing client for one-time products and subscriptions. init builds the client with
 * this object as its purchase listener and starts the connection, after which purchase, subscribe
 * and the query methods can be used. Readiness is exposed through isClientReady and a callback
 * fired on setup success, while setup failures go to Crashlytics and the tracker. Completed
 * purchases arrive in onPurchasesUpdated, which saves each one to the local purchases table on a
 * coroutine, sends a tracker event and looks up price details to record revenue.
 */
package com.calnerel.screentranslator.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.tracker.TrackerImpl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class Billing: PurchasesUpdatedListener {

    companion object {
        /**
         * Each call constructs a new Billing, so init, readiness and listener state belong to that
         * instance only.
         */
        fun getInstance() = Billing()
    }

    /**
     * Assigned only by init; every other method reads it, so calling them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    private val tracker = TrackerImpl()

    var isClientReady = false
    /**
     * Invoked when setup succeeds; a listener assigned after that moment is not called, so check
     * isClientReady as well.
     */
    var isClientReadyListener: (() -> Unit)? = null

    fun init(context: Context) {
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                tracker.sendEvent("billing", "Billing disconnected")
            }

            override fun onBillingSetupFinished(billingResult: Int) {
                // 0 is the library's OK code; any other code leaves isClientReady false and fires
                // no listener.
                if (billingResult == 0) {
                    isClientReady = true
                    isClientReadyListener?.invoke()
                } else {
                    FirebaseCrashlytics.getInstance().recordException(Exception("Billing init error code: $billingResult"))
                    tracker.sendEvent("billing", "Billing init error code", billingResult.toString())
                }

            }
        })
    }

    /**
     * Returns only the launch response code; the real outcome of the flow is delivered later to
     * onPurchasesUpdated.
     */
    fun purchase(sku: String, activity: FragmentActivity): Int {
        val params = BillingFlowParams
            .newBuilder()
            .setSku(sku)
            .setType(BillingClient.SkuType.INAPP)
            .build()
        return billingClient.launchBillingFlow(activity, params)
    }

    fun subscribe(sku: String, activity: FragmentActivity): Int {
        val params = BillingFlowParams
            .newBuilder()
            .setSku(sku)
            .setType(BillingClient.SkuType.SUBS)
            .build()
        return billingClient.launchBillingFlow(activity, params)
    }

    /**
     * The callback runs only on response 0 with a non-null list; on any failure it is never
     * called, so callers get no error signal.
     */
    fun getPurchaseHistory(purchases: (List<Purchase>) -> Unit) {
        billingClient.queryPurchaseHistoryAsync(
            BillingClient.SkuType.INAPP
        ) { responseCode, purchasesList ->
            if (responseCode == 0 && purchasesList != null) {
                purchases(purchasesList)
            }
        }
    }

    fun getPurchases(): Purchase.PurchasesResult {
        return billingClient.queryPurchases(BillingClient.SkuType.INAPP)
    }

    fun getSubsInfo(skuList: List<String>, subs: ((List<SkuDetails>) -> Unit)) {
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(skuList)
            setType(BillingClient.SkuType.SUBS)
        }.build()

        billingClient.querySkuDetailsAsync(
            params
        ) { responseCode, skuDetailsList ->
            if (responseCode == 0 && skuDetailsList != null) {
                subs(skuDetailsList)
            }
        }
    }

    fun getSubscriptions(): Purchase.PurchasesResult {
        return billingClient.queryPurchases(BillingClient.SkuType.SUBS)
    }

    fun getSubscriptionsHistory(purchases: (List<Purchase>) -> Unit) {
        billingClient.queryPurchaseHistoryAsync(
            BillingClient.SkuType.SUBS
        ) { responseCode, purchasesList ->
            if (responseCode == 0 && purchasesList != null) {
                purchases(purchasesList)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: Int, purchases: MutableList<Purchase>?) {
        if (billingResult == 0 && purchases != null) {
            purchases.forEach {
                GlobalScope.launch {
                    val sk = it.sku
                    // purchaseTime is epoch milliseconds; the stored expiry is fixed at five years
                    // from now rather than derived from the purchase time.
                    val pd = DateTime().withMillis(it.purchaseTime)
                    val ed = DateTime.now().plusYears(5)
                    ScreenTranslatorApplication.db.purchasesDAO.addOrUpdate(
                        PurchasesEntity(sk, true, ed, pd)
                    )
                }

                tracker.sendEvent("billing", "User bought", it.sku)

                // Details are queried as the subscription SKU type for every purchase, and an
                // empty result sends no revenue event; price micros are divided by one million, so
                // 1990000 becomes 1.99.
                getSubsInfo(listOf(it.sku)) { subsDetails ->
                    if (subsDetails.isNotEmpty()) {
                        subsDetails.first().apply {
                            tracker
                                .purchase(it.orderId, it.sku, priceAmountMicros.div(1_000_000.0), priceCurrencyCode)
                        }
                    }
                }
            }
            // successful updates are fully handled above
            return
        }

        // 1 is the user-cancel code; every other case, including code 0 with a null list, is
        // logged with the code and the list.
        if (billingResult == 1) {
            tracker.sendEvent("billing", "User canceled purchase")
        } else {
            tracker.sendEvent("billing", "purchase canceled", "code: $billingResult, $purchases")
        }
    }
}
