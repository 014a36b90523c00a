/*
 * Tests SettingsActivity. Its switches and spinner read from and write to the shared preferences,
 * and switch changes start NotificationService or BubbleService with show or remove actions.
 * Turning the bubble on first goes through the overlay permission. The info buttons show their
 * images, and the toolbar restores purchases or opens the purchase dialog. On the fifth opening of
 * the screen, a rating dialog appears whose feedback is posted over HTTP through a local proxy.
 */
package com.calnerel.screentranslator.settings

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.Switch
import androidx.appcompat.widget.Toolbar
import com.calnerel.screentranslator.R
import com.codemybrainsout.ratingdialog.RatingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket
import kotlin.concurrent.thread
import com.codemybrainsout.ratingdialog.R as RateR

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("Settings.shared.preferences", 0)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Clearing after setup leaves only the services started by the test's own clicks in the queue.
     */
    private fun start() = Robolectric.buildActivity(SettingsActivity::class.java).setup().also {
        idle()
        shadowOf(app).clearStartedServices()
    }
    /**
     * Formats each start as "SimpleName:ACTION", for example
     * "NotificationService:ACTION_SHOW_NOTIFICATION".
     */
    private fun services() = generateSequence { shadowOf(app).nextStartedService }
        .map { it.component!!.className.substringAfterLast('.') + ":" + it.action }.toList()
    private fun Activity.click(id: Int) { findViewById<View>(id)!!.performClick(); idle() }
    private fun Activity.checked(id: Int) = findViewById<Switch>(id)!!.isChecked

    /**
     * The rating test routes HTTP through a local proxy, so these properties are cleared to let
     * later tests in the same JVM connect directly.
     */
    @After
    fun restore() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    @Test
    fun screenStartsFromSavedSettingsAndSwitchesTheNotification() {
        prefs.edit().putBoolean("PREF_NAME_SHOW_NOTIFICATION", false).putBoolean("PREF_NAME_SHOW_BUBBLE", false)
            .putString("PREF_NAME_TRANSLATION_TYPE", "BLOCK").commit()
        val activity = start().get()
        assertFalse(activity.checked(R.id.enableNotification))
        assertFalse(activity.checked(R.id.enableBubble))
        // Keep is never stored here, so it shows its default of on.
        assertTrue(activity.checked(R.id.keepNotification))
        assertEquals(2, activity.findViewById<Spinner>(R.id.translationType)!!.selectedItemPosition)

        activity.click(R.id.enableNotification)
        assertEquals(listOf("NotificationService:ACTION_SHOW_NOTIFICATION"), services())
        assertTrue(prefs.getBoolean("PREF_NAME_SHOW_NOTIFICATION", false))
    }

    @Test
    fun notificationAndKeepSwitchesAreSavedAndDriveTheNotification() {
        val activity = start().get()
        // The notification starts on by default, so the first click turns it off.
        activity.click(R.id.enableNotification)
        assertEquals(listOf("NotificationService:ACTION_REMOVE_NOTIFICATION"), services())
        // Changing keep while the notification is off only saves the value and starts no service.
        activity.click(R.id.keepNotification)
        assertEquals(emptyList<String>(), services())
        assertFalse(prefs.getBoolean("PREF_NAME_KEEP_NOTIFICATION", true))

        activity.click(R.id.enableNotification)
        activity.click(R.id.keepNotification)
        // Turning the notification back on and then turning keep on each send a show request, two
        // in all.
        assertEquals(List(2) { "NotificationService:ACTION_SHOW_NOTIFICATION" }, services())
        assertTrue(prefs.getBoolean("PREF_NAME_KEEP_NOTIFICATION", false))
    }

    @Test
    fun bubbleAsksForTheOverlayPermissionFirst() {
        ShadowSettings.setCanDrawOverlays(false)
        prefs.edit().putBoolean("PREF_NAME_SHOW_BUBBLE", false).commit()
        val controller = start()
        val activity = controller.get()
        activity.click(R.id.enableBubble)
        // Without overlay permission, the switch stays off, nothing is started and an explanation
        // dialog appears. Its positive button opens the system overlay settings for this package.
        assertFalse(activity.checked(R.id.enableBubble))
        assertEquals(emptyList<String>(), services())
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(android.R.id.button1)!!.performClick()
        idle()
        assertFalse(dialog.isShowing)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", request.intent.action)
        assertEquals("package:" + app.packageName, request.intent.dataString)
        assertEquals(932, request.requestCode)

        for (granted in listOf(false, true)) {
            ShadowSettings.setCanDrawOverlays(granted)
            // Pausing, stopping and restarting mimic leaving for the system screen and coming back
            // before the result arrives.
            controller.pause().stop().restart()
            // The result code is RESULT_CANCELED in both rounds, so the outcome must follow
            // canDrawOverlays alone.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            controller.resume()
            idle()
            assertEquals(granted, activity.checked(R.id.enableBubble))
            assertEquals(granted, prefs.getBoolean("PREF_NAME_SHOW_BUBBLE", false))
            assertEquals(if (granted) listOf("BubbleService:ACTION_SHOW_BUBBLE") else emptyList(), services())
        }
        // The bubble is now on, so this click turns it off, saves false and sends a remove
        // request.
        activity.click(R.id.enableBubble)
        assertFalse(prefs.getBoolean("PREF_NAME_SHOW_BUBBLE", true))
        assertEquals(listOf("BubbleService:ACTION_REMOVE_BUBBLE"), services())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun translationTypeIsSavedAndInfoButtonsShowTheirImages() {
        val activity = start().get()
        val spinner = activity.findViewById<Spinner>(R.id.translationType)!!
        // Each position is checked against the type name saved after idling.
        for ((position, type) in listOf(0 to "WORD", 2 to "BLOCK", 1 to "LINE")) {
            spinner.setSelection(position)
            idle()
            assertEquals(type, prefs.getString("PREF_NAME_TRANSLATION_TYPE", null))
        }
        for ((id, image) in listOf(R.id.infoNotifcation to R.drawable.info_notification,
                R.id.infoBubble to R.drawable.info_bubble, R.id.infoKeepNotifcation to R.drawable.info_keep_notification)) {
            activity.click(id)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            val view = dialog.findViewById<ImageView>(R.id.image)!!
            // The image may be set later, so this waits up to 200 x 50 ms = 10 s for a drawable.
            repeat(200) { if (view.drawable == null) { idle(); Thread.sleep(50) } }
            val shown = (view.drawable as BitmapDrawable).bitmap
            // Compares the pixel at (9, 9) with the same pixel of the decoded resource.
            assertEquals(BitmapFactory.decodeResource(app.resources, image).getPixel(9, 9), shown.getPixel(9, 9))
            dialog.dismiss()
        }
    }

    @Test
    fun toolbarRestoresPurchasesAndOpensTheSubscriptionDialog() {
        val activity = start().get()
        val menu = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu
        // Runs the menu item as if it had been selected: a restore request is sent and a toast
        // appears, but the purchase dialog does not open.
        menu.performIdentifierAction(R.id.restorePurchases, 0)
        idle()
        assertEquals(listOf("BillingService:ACTION_RESTORE_PURCHASES"), services())
        assertEquals(app.getString(R.string.settings_restoring_purchases), ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag("Purchase"))
        menu.performIdentifierAction(R.id.subscription, 0)
        idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("Purchase"))
    }

    @Test
    fun rateDialogOnTheFifthScreenPostsTheFeedback() {
        // Four openings show no dialog, and the fifth shows the rating dialog.
        repeat(4) { start() }
        assertNull(ShadowDialog.getLatestDialog())
        start()
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)

        // Port 0 picks a free port. Set as the HTTP proxy, the server receives the feedback
        // request with an absolute URL in its request line.
        val server = ServerSocket(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.localPort.toString())
        var request = ""
        val t = thread {
            server.accept().use { s ->
                val input = s.getInputStream().bufferedReader()
                // Reads header lines up to the blank line, then reads Content-Length characters of
                // body. The request is kept as the request line plus the body.
                val head = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                val length = head.first { it.startsWith("Content-Length", true) }.substringAfter(':').trim().toInt()
                request = head[0] + "\n" + String(CharArray(length).also { input.read(it) })
                // The reply is a 200 status with a 4-byte body: the quoted text ok, where both
                // quote marks count toward the length.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\n\"ok\"".toByteArray())
            }
        }
        // A one-star rating is set, then the feedback is typed and submitted.
        dialog.findViewById<RatingBar>(RateR.id.dialog_rating_rating_bar)!!.rating = 1f
        dialog.findViewById<EditText>(RateR.id.dialog_rating_feedback)!!.setText("Too slow & dark")
        dialog.findViewById<View>(RateR.id.dialog_rating_button_feedback_submit)!!.performClick()
        // join waits up to 20 s for the server thread to receive and answer the request.
        t.join(20000)
        server.close()
        // The body is form data with percent-encoding, so "Too slow & dark" becomes
        // msg=Too%20slow%20%26%20dark.
        assertEquals("POST http://feedback.example/feedback.php HTTP/1.1\nmsg=Too%20slow%20%26%20dark", request)
        assertFalse(dialog.isShowing)
    }
}
