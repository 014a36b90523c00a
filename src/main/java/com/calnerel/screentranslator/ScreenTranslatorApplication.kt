/*
 * Sets up the app's process-wide services when the process starts and publishes them through
 * companion fields. Firebase comes first, then a remote config whose fetch starts at once,
 * analytics, the date-time library, billing and the database, before the last notification state
 * is restored. The lateinit fields hold values only once onCreate has run, and reading them
 * earlier throws.
 */
package com.calnerel.screentranslator

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp

import com.calnerel.screentranslator.billing.Billing
import com.calnerel.screentranslator.config.RemoteConfig
import com.calnerel.screentranslator.db.TransaltorDatabase
import com.calnerel.screentranslator.service.NotificationService
import com.google.android.gms.analytics.GoogleAnalytics

import com.jakewharton.threetenabp.AndroidThreeTen

class ScreenTranslatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()

        context = this

        FirebaseApp.initializeApp(this)
        remoteConfig = RemoteConfig().apply {
            fetch()
        }
        googleAnalytics = GoogleAnalytics.getInstance(this)
        AndroidThreeTen.init(this)

        billing = Billing.getInstance().apply {
            init(this@ScreenTranslatorApplication)
        }

        db = TransaltorDatabase.getInstance(this)

        // Brings back the notification, the bubble and the purchases as the user left them.
        NotificationService.restoreLastState(this)
    }

    companion object {
        lateinit var context: Context
        lateinit var googleAnalytics: GoogleAnalytics
        /**
         * Created on first read, so googleAnalytics must already be set; the !! turns a null
         * tracker into an exception.
         */
        val googleAnalyticsTracker
                by lazy { googleAnalytics.newTracker(R.xml.global_tracker)!! }
        lateinit var remoteConfig: RemoteConfig
        lateinit var billing: Billing
        lateinit var db: TransaltorDatabase
    }
}
