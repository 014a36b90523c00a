package com.calnerel.screentranslator

import android.app.Application
import android.content.Context

import c.c.b.c_2

import com.calnerel.screentranslator.billing.Billing
import com.calnerel.screentranslator.config.RemoteConfig
import com.calnerel.screentranslator.db.TransaltorDatabase
import com.google.android.gms.analytics.d_2 as GoogleAnalytics

import h.a.a.a.a as AndroidThreeTen

class ScreenTranslatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        // Assigned before any other setup so the companion properties are usable by code that runs
        // during the remaining initialisation steps.
        context = this

        c_2.m(this)
        remoteConfig = RemoteConfig().apply {
            fetch()
        }
        googleAnalytics = GoogleAnalytics.k(this)
        AndroidThreeTen.a(this)

        billing = Billing.getInstance().apply {
            init(this@ScreenTranslatorApplication)
        }

        // All companion lateinit properties throw if read before onCreate has reached their
        // assignment.
        db = TransaltorDatabase.getInstance(this)
    }

    companion object {
        lateinit var context: Context
        lateinit var googleAnalytics: GoogleAnalytics
        /**
         * Resolved on first access, so it requires googleAnalytics to be assigned first; the
         * non-null assertion throws if no tracker is returned.
         */
        val googleAnalyticsTracker
                by lazy { googleAnalytics.n(R.xml.global_tracker)!! }
        lateinit var remoteConfig: RemoteConfig
        lateinit var billing: Billing
        lateinit var db: TransaltorDatabase
    }
}
