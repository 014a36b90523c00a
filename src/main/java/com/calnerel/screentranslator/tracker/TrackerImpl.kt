package com.calnerel.screentranslator.tracker

import android.annotation.SuppressLint

import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.google.android.gms.analytics.e_2
import com.google.android.gms.analytics.h_2
import com.google.android.gms.analytics.k_2
import com.google.android.gms.analytics.l.a
import com.google.android.gms.analytics.l.b_2

import g.d0.d_2

import java.util.Locale

class TrackerImpl : Tracker {

    private var isDebug = false

    private val tracker: k_2
        get() = ScreenTranslatorApplication.googleAnalyticsTracker

    @SuppressLint("DefaultLocale")
    override fun sendEvent(category: String, action: String, label: String?, value: Long?) {
        // While isDebug is true nothing is sent; it starts false and is never changed here.
        if (isDebug) return

        val builder = e_2().apply {
            f(category)
            // Action is lowercased in the device locale and spaces become underscores, e.g. "Open
            // Menu" is sent as "open_menu".
            this.e(d_2.m(d_2.e(action.lowercase(Locale.getDefault())), " ", "_", false, 4, null))
            // A null label stays null, so the event goes out without one.
            this.g(label?.let {
                d_2.m(d_2.e(it.lowercase(Locale.getDefault())), " ", "_", false, 4, null)
            })
            // A missing value is sent as 0.
            this.h(value ?: 0L)
        }

        tracker.p0(builder.b())
    }

    override fun screenView(screen: String) {
        if (isDebug) return

        // The screen name is set on the shared tracker, so later hits carry it until it is set
        // again.
        tracker.t0(screen)
        tracker.p0(h_2().b())
    }

    override fun purchase(transactionID: String, sku: String, price: Double?, currencyCode: String?) {
        if (isDebug) return

        val product = a().apply {
            this.b(sku)
            // Each purchase reports a quantity of one for the given sku.
            this.d(1)
            // Price is set only when known, on the product here and as the transaction revenue
            // below.
            price?.let {
                this.c(it)
            }
        }

        val transaction = b_2("purchase").apply {
            this.d(transactionID)
            this.c("Google Store - Online")
            price?.let {
                this.e(it)
            }
        }

        val builder: h_2 = h_2()
            .a(product)
            .d(transaction)

        // This sets the shared screen name to "transaction", replacing any screen set earlier.
        tracker.t0("transaction")

        currencyCode?.let {
            // The currency is set on the tracker itself, so it also stays for later hits.
            tracker.q0("&cu", it)
        }

        tracker.p0(builder.b())
    }
}
