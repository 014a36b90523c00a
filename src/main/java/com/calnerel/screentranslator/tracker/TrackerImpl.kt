/*
 * Forwards Tracker calls to Google Analytics through the application-wide analytics tracker. Each
 * method checks the debug flag, builds a hit with HitBuilders and sends it. Purchases go out as a
 * screen-view hit that carries a product and a purchase action.
 */
package com.calnerel.screentranslator.tracker

import android.annotation.SuppressLint

import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker as AnalyticsTracker
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction

import java.util.Locale

class TrackerImpl : Tracker {

    /**
     * When true, every method returns before building or sending a hit; nothing in this class
     * changes it.
     */
    private var isDebug = false

    private val tracker: AnalyticsTracker
        get() = ScreenTranslatorApplication.googleAnalyticsTracker

    @SuppressLint("DefaultLocale")
    override fun sendEvent(category: String, action: String, label: String?, value: Long?) {
        if (isDebug) return

        val builder = HitBuilders.EventBuilder().apply {
            setCategory(category)
            // Action and label are normalized the same way: lowercased in the default locale,
            // trimmed, then spaces replaced by underscores, so " Open Menu " becomes "open_menu".
            this.setAction(action.lowercase(Locale.getDefault()).trim().replace(" ", "_"))
            this.setLabel(label?.let {
                it.lowercase(Locale.getDefault()).trim().replace(" ", "_")
            })
            // A missing value is sent as 0.
            this.setValue(value ?: 0L)
        }

        tracker.send(builder.build())
    }

    override fun screenView(screen: String) {
        if (isDebug) return

        tracker.setScreenName(screen)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun purchase(transactionID: String, sku: String, price: Double?, currencyCode: String?) {
        if (isDebug) return

        val product = Product().apply {
            this.setId(sku)
            this.setQuantity(1)
            price?.let {
                this.setPrice(it)
            }
        }

        val transaction = ProductAction("purchase").apply {
            this.setTransactionId(transactionID)
            this.setTransactionAffiliation("Google Store - Online")
            price?.let {
                this.setTransactionRevenue(it)
            }
        }

        val builder: HitBuilders.ScreenViewBuilder = HitBuilders.ScreenViewBuilder()
            .addProduct(product)
            .setProductAction(transaction)

        // The screen name is set on the shared tracker, so it stays "transaction" for later hits
        // until screenView sets another.
        tracker.setScreenName("transaction")

        currencyCode?.let {
            tracker.set("&cu", it)
        }

        tracker.send(builder.build())
    }
}
