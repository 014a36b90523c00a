/*
 * Drives the purchase screen by exposing the title and price for data binding and turning button
 * clicks into single-shot events and tracker calls. It fires onSubscribed when the billing client
 * reports an auto-renewing purchase or the repository lists an active one. Billing queries wait
 * until the client reports it is ready.
 */
package com.calnerel.screentranslator.purchase

import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.calnerel.screentranslator.base.extension.android.map
import com.calnerel.screentranslator.base.livedata.SingleLiveEvent
import com.calnerel.screentranslator.billing.Billing
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.tracker.TrackerImpl

class PurchasesViewModel(
    private val billing: Billing,
    titleText: String,
    repository: PurchasesRepository
) : ViewModel() {

    val text = ObservableField<String>(titleText)
    val price = ObservableField<String>("")
    val onSubscribeClickEvent = SingleLiveEvent<String>()
    val onInfoClickEvent = SingleLiveEvent<Boolean>()
    val onBuyButtonClick: View.OnClickListener = View.OnClickListener {
        onSubscribeClickEvent.value = "monthly_full"

        tracker.sendEvent("purchases", "subscribe", "monthly_full")
    }

    val onInfoClick: View.OnClickListener = View.OnClickListener {
        onInfoClickEvent.call()

        tracker.sendEvent("purchases", "show info (what app is paid)")
    }

    val onSubscribed = SingleLiveEvent<Boolean>()
    /**
     * Each purchase list passed through this mapping goes to onGetPurchaseListUpdated, which may
     * fire onSubscribed.
     */
    val subscription = repository.getPurchases().map {
        onGetPurchaseListUpdated(it)
    }
    private val tracker = TrackerImpl()

    /**
     * This block comes after tracker's initializer, so tracker is set before screenView and
     * getSubscriptionInfo use it.
     */
    init {
        if (billing.isClientReady) {
            getSubscriptionInfo()
        } else {
            // If the client is not ready yet, both billing queries are deferred until it reports
            // readiness.
            billing.isClientReadyListener = {
                getSubscriptionInfo()
            }
        }

        tracker.screenView("purchases")
    }

    private fun getSubscriptionInfo() {
        // get monthly subscription info
        billing.getSubsInfo(listOf("monthly_full")) { subs ->
            if (subs.isNotEmpty()) {
                // Only the first entry's price is shown, and an empty result leaves price as the
                // empty string.
                price.set(subs.first().price)
            }
        }

        // get subscription state
        billing.getSubscriptions()?.purchasesList?.forEach {
            // Each auto-renewing purchase fires the event again, and a null purchase list skips
            // the loop.
            if (it.isAutoRenewing) {
                onSubscribed.call()

                tracker.sendEvent("purchases", "User has already purchased (from history)", it.sku)
            }
        }
    }

    private fun onGetPurchaseListUpdated(list: List<PurchasesEntity>?) {
        // A null list does nothing, and two active entries fire onSubscribed twice.
        list
                ?.filter { it.isActive }
                ?.forEach {
                    onSubscribed.call()

                    tracker.sendEvent("purchases", "User has already purchased (from local db)", it.sku)
                }
    }
}
