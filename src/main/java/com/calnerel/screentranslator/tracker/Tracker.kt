/*
 * Defines the analytics contract the app uses: generic events with an optional label and value,
 * screen views and single-item purchases. It also holds shared constant strings for event
 * categories and screen names that callers pass in.
 */
package com.calnerel.screentranslator.tracker

interface Tracker {

    fun sendEvent(category: String, action: String, label: String? = null, value: Long? = null)

    fun screenView(screen: String)

    fun purchase(transactionID: String, sku: String, price: Double?, currencyCode: String? = null)

    companion object {
        const val CATEGORY_SETTINGS = "settings"
        const val CATEGORY_TRANSLATOR = "translator"
        const val CATEGORY_RECOGNIZER = "recognizer"
        const val CATEGORY_BUBBLE = "bubble"

        const val SCREEN_SETTINGS = "settigns"
        const val SCREEN_TRANSLATOR = "translator"
        const val SCREEN_RECOGNIZER = "recognizer"
        const val SCREEN_BUBBLE = "bubble"
        const val SCREEN_PURCHASES = "purchases"
        const val SCREEN_BILLING = "billing"
    }
}
