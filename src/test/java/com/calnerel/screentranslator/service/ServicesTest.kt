/*
 * Tests NotificationService and BubbleService. A companion request method queues a start intent,
 * the service is built from that intent, and the posted notification, its pending intents, the
 * service starts, the bubble's window position and the preferences are checked. Each test sets
 * overlay permission through ShadowSettings, and the preference names here must match the ones the
 * services use.
 */
package com.calnerel.screentranslator.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenCaptureActivity
import com.calnerel.screentranslator.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("Settings.shared.preferences", Context.MODE_PRIVATE)
    /**
     * Looks up notification 932 on every access, so it reflects the latest post and is null once
     * the notification is cancelled.
     */
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(932)

    private fun started() = generateSequence { shadowOf(app).nextStartedService }.toList()
    /**
     * Returns the intent that the PendingIntent wraps, so its target and extras can be checked.
     */
    private fun target(pi: PendingIntent): Intent = shadowOf(pi).savedIntent
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clears the queue, lets the request queue exactly one intent, then runs onCreate and
     * onStartCommand with flags 0 and startId 1.
     */
    private fun <T : android.app.Service> start(cls: Class<T>, request: (Context) -> Unit): T {
        shadowOf(app).clearStartedServices()
        request(app)
        return Robolectric.buildService(cls, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
    }

    /**
     * Idling afterwards runs the posted work that attaches or detaches the bubble view.
     */
    private fun bubble(request: (Context) -> Unit) = start(BubbleService::class.java, request).also { idle() }

    /**
     * y defaults to x, so touch(v, ACTION_DOWN, 50) presses at (50, 50).
     */
    private fun touch(v: View, action: Int, x: Number, y: Number = x) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))

    @Test
    fun appStartRestoresTheNotificationWithItsActions() {
        ShadowSettings.setCanDrawOverlays(true)
        // This is the restore intent queued when the application was created.
        val restore = shadowOf(app).nextStartedService
        Robolectric.buildService(NotificationService::class.java, restore).create().startCommand(0, 1)
        val n = posted!!
        assertTrue(n.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val capture = target(n.contentIntent)
        assertEquals(ScreenCaptureActivity::class.java.name, capture.component!!.className)
        assertEquals("Notification", capture.getStringExtra("EXTRA_SOURCE"))
        // With overlay permission, the first action shows the bubble. Without it, the first action
        // opens the settings instead, as the next test shows.
        assertEquals("ACTION_SHOW_BUBBLE", target(n.actions[0].actionIntent).action)
        assertEquals(SettingsActivity::class.java.name, target(n.actions[1].actionIntent).component!!.className)
        val actions = started().map { it.component!!.className to it.action }
        assertTrue(BubbleService::class.java.name to "ACTION_RESTORE" in actions)
        assertTrue(BillingService::class.java.name to "ACTION_RESTORE_PURCHASES" in actions)
    }

    @Test
    fun notificationRulesKeepPermissionRemoveRestore() {
        ShadowSettings.setCanDrawOverlays(false)
        // With keep turned off, the notification is expected without the ongoing flag.
        prefs.edit().putBoolean("PREF_NAME_KEEP_NOTIFICATION", false).commit()
        val service = start(NotificationService::class.java, NotificationService::showNotification)
        assertEquals(0, posted!!.flags and Notification.FLAG_ONGOING_EVENT)
        assertEquals(SettingsActivity::class.java.name, target(posted!!.actions[0].actionIntent).component!!.className)

        shadowOf(app).clearStartedServices()
        NotificationService.removeNotification(app)
        // Delivers the removal to the already running instance with startId 2, as a second start
        // would.
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertNull(posted)
        assertFalse(prefs.getBoolean("PREF_NAME_SHOW_NOTIFICATION", true))

        // The show flag is now false, so restoring posts nothing, yet it still starts
        // BubbleService.
        start(NotificationService::class.java, NotificationService::restoreLastState)
        assertNull(posted)
        assertTrue(started().any { it.component!!.className == BubbleService::class.java.name })
        // With nothing to show, the restore is no foreground start that would owe startForeground.
        val foreground = mutableListOf<Intent?>()
        // The wrapper records every intent passed to startForegroundService while still delegating
        // the call.
        NotificationService.restoreLastState(object : ContextWrapper(app) {
            override fun startForegroundService(service: Intent?) = super.startForegroundService(service).also { foreground += service }
        })
        assertEquals(emptyList<Intent>(), foreground)
    }

    @Test
    fun bubbleShowsAtSavedPositionClickCapturesMovesAreSaved() {
        ShadowSettings.setCanDrawOverlays(true)
        prefs.edit().putInt("PREF_NAME_BUBBLE_POSITION_X", 40).putInt("PREF_NAME_BUBBLE_POSITION_Y", 200).commit()
        val service = bubble(BubbleService::showBubble)
        val view = service.bubbleView
        val lp = view.layoutParams as WindowManager.LayoutParams
        assertTrue(view.isAttachedToWindow)
        assertEquals(40 to 200, lp.x to lp.y)
        assertTrue(prefs.getBoolean("PREF_NAME_SHOW_BUBBLE", false))
        // Shown again while on screen (the notification's action): the bubble stays as it is.
        service.onStartCommand(BubbleService.createNewBubbleIntent(app), 0, 2)
        idle()
        assertTrue(view.isAttachedToWindow)

        // A down and an up at the same point with no move count as a click, which should start the
        // capture activity with the source "Bubble".
        touch(view, MotionEvent.ACTION_DOWN, 50)
        touch(view, MotionEvent.ACTION_UP, 50)
        val capture = shadowOf(app).nextStartedActivity
        assertEquals(ScreenCaptureActivity::class.java.name, capture.component!!.className)
        assertEquals("Bubble", capture.getStringExtra("EXTRA_SOURCE"))

        // Dragged 100px left and up, then it sticks to the left wall.
        touch(view, MotionEvent.ACTION_DOWN, 150)
        touch(view, MotionEvent.ACTION_MOVE, 50)
        touch(view, MotionEvent.ACTION_UP, 50)
        // The drag moves the bubble by -100 px on each axis. The position becomes x 40 - 100 =
        // -60, which snaps to the left wall at 0, and y 200 - 100 = 100.
        assertEquals(0 to 100, lp.x to lp.y)
        assertEquals(0 to 100, prefs.getInt("PREF_NAME_BUBBLE_POSITION_X", -1) to prefs.getInt("PREF_NAME_BUBBLE_POSITION_Y", -1))
    }

    @Test
    fun offScreenPositionFallsBackToDefault() {
        ShadowSettings.setCanDrawOverlays(true)
        // x 5000 lies beyond any screen edge, so the saved position is rejected.
        prefs.edit().putInt("PREF_NAME_BUBBLE_POSITION_X", 5000).putInt("PREF_NAME_BUBBLE_POSITION_Y", 50).commit()
        val view = bubble(BubbleService::showBubble).bubbleView
        val dm = DisplayMetrics().also { app.getSystemService(WindowManager::class.java)!!.defaultDisplay.getMetrics(it) }
        // The default x uses the larger display side minus the bubble size, and the default y is
        // 30% of the height. For example, a height of 800 px gives y = 240.
        val x = maxOf(dm.widthPixels, dm.heightPixels) - app.resources.getDimensionPixelSize(R.dimen.bubbleSize)
        val lp = view.layoutParams as WindowManager.LayoutParams
        assertEquals(x to (dm.heightPixels * 0.3f).toInt(), lp.x to lp.y)
        // The default position replaces the bad one in the preferences.
        assertEquals(x, prefs.getInt("PREF_NAME_BUBBLE_POSITION_X", -1))
    }

    @Test
    fun trashHidesBubbleAndRestoreFollowsTheSavedFlag() {
        ShadowSettings.setCanDrawOverlays(true)
        prefs.edit().putInt("PREF_NAME_BUBBLE_POSITION_X", 0).putInt("PREF_NAME_BUBBLE_POSITION_Y", 0).commit()
        val view = bubble(BubbleService::showBubble).bubbleView
        val dm = DisplayMetrics().also { app.getSystemService(WindowManager::class.java)!!.defaultDisplay.getMetrics(it) }
        // The target top-left corner puts the view's centre at the horizontal centre of the
        // screen, 32 px above the bottom edge. For example, a 480 px width and a 60 px bubble give
        // tx = 240 - 30 = 210.
        val (tx, ty) = dm.widthPixels / 2 - view.width / 2 to dm.heightPixels - 32 - view.height / 2
        // Dragged from (0,0) so its centre lands near the bottom centre of the screen, on the trash.
        touch(view, MotionEvent.ACTION_DOWN, 0)
        // The press started at (0, 0), so the move's coordinates are also the drag offsets.
        touch(view, MotionEvent.ACTION_MOVE, tx, ty)
        touch(view, MotionEvent.ACTION_UP, tx, ty)
        idle()
        assertFalse(view.isAttachedToWindow)
        assertFalse(prefs.getBoolean("PREF_NAME_SHOW_BUBBLE", true))

        // After the trash, the show flag is false, so a restore leaves the bubble off.
        assertFalse(bubble(BubbleService::restoreLastBubble).bubbleView.isAttachedToWindow)
        prefs.edit().putBoolean("PREF_NAME_SHOW_BUBBLE", true).commit()
        val restored = bubble(BubbleService::restoreLastBubble)
        assertTrue(restored.bubbleView.isAttachedToWindow)
        shadowOf(app).clearStartedServices()
        BubbleService.removeBubble(app)
        // Delivers the remove intent to the running instance that did the restore.
        restored.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        idle()
        assertFalse(restored.bubbleView.isAttachedToWindow)
        assertFalse(prefs.getBoolean("PREF_NAME_SHOW_BUBBLE", true))
    }
}
