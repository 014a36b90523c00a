/*
 * Checks under Robolectric that creating the application queues a start of the notification
 * service, and that the package's launch intent opens SettingsActivity. On that screen the
 * notification switch is expected to be on, and the translation type spinner is expected to offer
 * three entries.
 */
package com.calnerel.screentranslator

import android.widget.Spinner
import android.widget.Switch
import com.calnerel.screentranslator.service.NotificationService
import com.calnerel.screentranslator.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsTheSettingsScreen() {
        // Robolectric creates the application from the manifest before the test runs, so any
        // service started during that creation is already waiting in the shadow's queue.
        val app = RuntimeEnvironment.getApplication()
        // The start restores the last state through the notification service.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SettingsActivity::class.java.name, launch.component!!.className)
        // setup() takes the activity through create, start and resume, so the views are read in
        // their fully initialised state.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, launch).setup().get()

        // Nothing has been saved in a fresh test, so this pins the default: the notification is
        // shown.
        assertTrue(activity.findViewById<Switch>(R.id.enableNotification)!!.isChecked)
        assertEquals(3, activity.findViewById<Spinner>(R.id.translationType)!!.adapter.count)
    }
}
