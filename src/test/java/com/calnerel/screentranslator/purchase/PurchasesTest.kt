/*
 * Tests PurchaseDialog and the stored purchases against a BillingClient whose Testing hooks set
 * the offered products, the next purchase and the owned purchases. Outcomes are checked through
 * the application's purchases DAO and through whether the dialog is still added. Billing state is
 * reset after each test.
 */
package com.calnerel.screentranslator.purchase

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenTranslatorApplication
import com.calnerel.screentranslator.db.PurchasesEntity
import com.calnerel.screentranslator.service.BillingService
import com.calnerel.screentranslator.settings.SettingsActivity
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PurchasesTest {

    /**
     * The getter reads the database on every use instead of capturing it once when the test object
     * is constructed.
     */
    private val dao get() = ScreenTranslatorApplication.db.purchasesDAO

    /**
     * Clears the products and purchases set through the Testing hooks so that they cannot reach
     * the next test.
     */
    @After
    fun resetBilling() = BillingClient.Testing.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idling runs the fragment transaction, so requireView() works on the returned dialog.
     */
    private fun openDialog(): Pair<SettingsActivity, PurchaseDialog> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val dialog = PurchaseDialog.show(activity.supportFragmentManager)
        idle()
        return activity to dialog
    }

    /**
     * Purchase and database work can finish off the main thread, so this polls in real time for up
     * to 10 s, idling the looper between checks. It asserts at the end, so a timeout fails the
     * test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun subscribingStoresThePurchaseAndClosesTheDialog() {
        // The price is given in micros, and 4,990,000 / 1,000,000 = 4.99, which the price label
        // must show.
        BillingClient.Testing.setProducts(listOf(SkuDetails("monthly_full", BillingClient.SkuType.SUBS, 4_990_000, "USD")))
        val (activity, dialog) = openDialog()
        val view = dialog.requireView()
        assertEquals(activity.getString(R.string.purchase_title), view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertTrue(view.findViewById<TextView>(R.id.price)!!.text.contains("4.99"))

        // Queues the purchase that the next buy flow completes with. Once it is stored, the dialog
        // must close.
        BillingClient.Testing.setNextPurchase(Purchase("monthly_full", 1_000L, "order-1", true))
        view.findViewById<TextView>(R.id.buyButton)!!.performClick()
        waitFor { dao.hasAnyActivePurchaseFromList(listOf("monthly_full")) != null }
        waitFor { !dialog.isAdded }
    }

    @Test
    fun cancelledFlowStoresNothingAndInfoExplainsTheSubscription() {
        val (activity, dialog) = openDialog()
        // No next purchase is queued, so the flow ends without one: nothing is stored and the
        // dialog stays open.
        dialog.requireView().findViewById<TextView>(R.id.buyButton)!!.performClick()
        idle()
        assertEquals(null, dao.hasAnyActivePurchaseFromList(listOf("monthly_full")))
        assertTrue(dialog.isAdded)

        dialog.requireView().findViewById<TextView>(R.id.why)!!.performClick()
        idle()
        val info = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!
        assertEquals(activity.getString(R.string.purchase_info), info.text.toString())
    }

    @Test
    fun onlyAnActiveStoredSubscriptionIsReported() {
        // An entity stored with false is expected not to count. The fixed 25 x 20 ms wait checks
        // that no change happens.
        dao.addOrUpdate(PurchasesEntity("monthly_full", false, DateTime.now().plusYears(1), DateTime.now()))
        val (_, dialog) = openDialog()
        repeat(25) { idle(); Thread.sleep(20) }
        assertTrue(dialog.isAdded)

        // Storing the same sku with true must close the open dialog, so the dialog reacts to later
        // stores.
        dao.addOrUpdate(PurchasesEntity("monthly_full", true, DateTime.now().plusYears(1), DateTime.now()))
        waitFor { !dialog.isAdded }
    }

    @Test
    fun restoreReplacesStoredPurchasesWithOwnedOnes() {
        dao.addOrUpdate(PurchasesEntity("old_sku", true, DateTime.now().plusYears(1), DateTime.now()))
        // The only owned subscription is monthly_full, while old_sku is stored only locally before
        // the restore.
        BillingClient.Testing.setOwnedPurchases(BillingClient.SkuType.SUBS, listOf(Purchase("monthly_full", 5_000L, "order-2", true)))
        val app = RuntimeEnvironment.getApplication()
        // Clearing the queue leaves the restore request as the next started service.
        shadowOf(app).clearStartedServices()
        BillingService.restorePurchases(app)
        val intent: Intent = shadowOf(app).nextStartedService
        Robolectric.buildService(BillingService::class.java, intent).create().startCommand(0, 1)
        idle()
        assertEquals("monthly_full", dao.hasAnyActivePurchaseFromList(listOf("monthly_full", "old_sku")))
    }
}
