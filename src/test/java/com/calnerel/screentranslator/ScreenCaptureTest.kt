/*
 * Drives ScreenCaptureActivity from start to finish. Each test saves a translation type, starts
 * the activity, answers its screen capture request, then feeds a drawn frame to the recorder
 * service's listener and waits until hint graphics appear on the overlay. Tapping a hint should
 * open the translation dialog, and tapping the background should close the activity. Other tests
 * cover a refused grant, a frame that never arrives, an unreadable frame, and the recorder
 * service's own image reader and its rotation handling. The static grant fields on
 * ScreenRecorderService outlive a single test, so they are cleared before each one.
 */
package com.calnerel.screentranslator

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.ImageReader
import android.os.Looper
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.calnerel.screentranslator.config.TranslationType
import com.calnerel.screentranslator.screencaptor.ScreenRecorderService
import com.calnerel.screentranslator.service.BubbleService
import com.calnerel.screentranslator.translator.view.TranslationDialog
import com.calnerel.screentranslator.view.GraphicOverlay
import com.calnerel.screentranslator.view.HintGraphic
import com.wooplr.spotlight.SpotlightView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.lang.ref.WeakReference
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
class ScreenCaptureTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The expectations derive from these three phrases: six words in WORD mode, three lines in
     * LINE mode and one block in BLOCK mode.
     */
    private val words = listOf("HELLO WORLD", "GOOD MORNING", "THANK YOU")

    /**
     * The rotation test shows that the service keeps the last grant in these static fields.
     * Clearing them keeps one test's grant from reaching the next, so every start has to ask for a
     * grant again.
     */
    @Before
    fun forgetGrant() {
        ScreenRecorderService.tmpResultCode = null
        ScreenRecorderService.tmpData = null
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * span. With 0, it runs only the tasks that are already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Text recognition finishes off the main thread, so this waits up to 20 s of real time and
     * idles between checks so that results posted back can run. It returns quietly on timeout and
     * leaves the failure to the caller's assertions.
     */
    private fun poll(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
    }

    /**
     * Drains the queue of started service intents in order. Each call empties the queue, so a
     * later call sees only the starts made after it.
     */
    private fun services(): List<Intent> =
        generateSequence { shadowOf(app).nextStartedService }.toList()

    /**
     * The 480x800 bitmap matches the configured mdpi screen, where 1 dp is 1 px. It holds black 48
     * px text on white: two lines close together at y 120 and 190, and one line far below at y
     * 560.
     */
    private fun frame(): Bitmap {
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 48f }
        canvas.drawText(words[0], 40f, 120f, paint)
        canvas.drawText(words[1], 40f, 190f, paint)
        canvas.drawText(words[2], 40f, 560f, paint)
        return bitmap
    }

    /**
     * commit() stores the type before the activity is built and reads it. The 1.2 s idle then runs
     * the activity's delayed start-up work.
     */
    private fun start(type: TranslationType = TranslationType.WORD): ScreenCaptureActivity {
        app.getSharedPreferences("Settings.shared.preferences", 0).edit()
            .putString("PREF_NAME_TRANSLATION_TYPE", type.name).commit()
        val activity = Robolectric.buildActivity(
            ScreenCaptureActivity::class.java, ScreenCaptureActivity.createCaptureIntent(app, "Notification")
        ).setup().get()
        idle(1200)
        return activity
    }

    /**
     * Answers the pending capture request with RESULT_OK and an empty Intent, then lets the
     * follow-up work run.
     */
    private fun grant(activity: ScreenCaptureActivity) {
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(341, request.requestCode)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        idle(600)
    }

    private fun capture(type: TranslationType): Pair<ScreenCaptureActivity, List<HintGraphic>> {
        val activity = start(type)
        grant(activity)
        // The listener is held through a WeakReference and may not be set, so the safe calls do
        // nothing in that case.
        ScreenRecorderService.screenListener?.get()?.invoke(frame())
        val overlay = activity.findViewById<GraphicOverlay>(R.id.overlay)!!
        poll { overlay.graphics.isNotEmpty() }
        // The extra second lets delayed overlay work run, such as the tutorial spotlight that the
        // callers count.
        idle(1000)
        return activity to overlay.graphics.map { it as HintGraphic }
    }

    /**
     * A down and an up at the same point, both at time 0, are dispatched straight to the overlay
     * so that they read as a single tap.
     */
    private fun tap(activity: Activity, x: Float, y: Float) {
        val overlay = activity.findViewById<GraphicOverlay>(R.id.overlay)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        idle()
    }

    /**
     * Counts only the direct children of the decor view, which is where a SpotlightView is
     * expected to be attached.
     */
    private fun spotlights(activity: Activity) = (activity.window.decorView as ViewGroup).let { d ->
        (0 until d.childCount).count { d.getChildAt(it) is SpotlightView }
    }

    /**
     * Keeps only letters, in upper case, so recognition spacing and punctuation do not matter. For
     * example, "Hello, world" becomes "HELLOWORLD".
     */
    private fun norm(s: String) = s.uppercase().filter { it.isLetter() }

    @Test
    fun captureRecognisesWordsAndTappingOneOpensItsTranslation() {
        val (activity, hints) = capture(TranslationType.WORD)
        val started = services().map { it.component!!.className to it.action }
        // While the capture runs, the activity is expected to ask BubbleService to remove the
        // bubble.
        assertTrue(started.toString(), started.contains(BubbleService::class.java.name to "ACTION_REMOVE_BUBBLE"))
        assertTrue(started.toString(), started.any { it.first == ScreenRecorderService::class.java.name })
        // Joining the phrases and splitting on spaces gives six words, from HELLO to YOU, in
        // reading order.
        assertEquals(words.joinToString(" ").split(" ").map(::norm), hints.map { norm(it.text) })
        assertEquals(1, spotlights(activity))

        // In that order, index 3 is MORNING. The dialog must receive its text, and its click
        // position must be the centre of the word's bounding box rather than the tapped point.
        val hint = hints[3]
        val area = hint.area
        tap(activity, area.centerX(), area.centerY())
        val dialog = activity.supportFragmentManager.findFragmentByTag("Translate") as TranslationDialog
        assertEquals(hint.text, dialog.requireArguments().getString(TranslationDialog.EXTRA_TEXT_TO_TRANSLATE))
        assertArrayEquals(intArrayOf(hint.boundingBox.centerX(), hint.boundingBox.centerY()),
            dialog.requireArguments().getIntArray(TranslationDialog.EXTRA_CLICK_POSITION))
    }

    @Test
    fun eachTranslationTypeDrawsItsHintsTheTutorialShowsOnceAndBackgroundTapCloses() {
        val (lineActivity, lines) = capture(TranslationType.LINE)
        assertEquals(words.map(::norm), lines.map { norm(it.text) })
        // The tutorial spotlight appears on the first capture within this test and is absent on
        // the second.
        assertEquals(1, spotlights(lineActivity))
        val (blockActivity, blocks) = capture(TranslationType.BLOCK)
        // joinToString() separates with ", ", and norm strips the commas and spaces, leaving
        // HELLOWORLDGOODMORNINGTHANKYOU as the single block.
        assertEquals(listOf(norm(words.joinToString())), blocks.map { norm(it.text) })
        assertEquals(0, spotlights(blockActivity))
        // (460, 780) is near the bottom-right corner, clear of all drawn text, so the tap lands on
        // the background.
        tap(blockActivity, 460f, 780f)
        assertTrue(blockActivity.isFinishing)
        assertNull(blockActivity.supportFragmentManager.findFragmentByTag("Translate"))
    }

    @Test
    fun refusedPermissionOffersRetryAndCancelCloses() {
        val activity = start()
        // The first refusal is answered with the positive button, which should retry the request
        // and keep the activity open. The second refusal is answered with the negative button,
        // which should finish it.
        repeat(2) {
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(341, request.requestCode)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            idle(600)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertEquals(app.getString(R.string.error_screen_capture_title), shadowOf(dialog).title)
            dialog.getButton(if (it == 0) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
            idle(1200)
            assertEquals(it == 1, activity.isFinishing)
        }
        // After two refusals, no recorder service start may have been requested.
        assertTrue(services().none { it.component!!.className == ScreenRecorderService::class.java.name })
    }

    @Test
    fun noFrameInTimeOrUnreadableFrameGivesItsErrorToast() {
        val activity = start()
        grant(activity)
        // The service is started for real from the intent the activity sent, but no frame is ever
        // pushed. After 3 s the activity is expected to report a capture error and finish.
        val start = services().last { it.component!!.className == ScreenRecorderService::class.java.name }
        Robolectric.buildService(ScreenRecorderService::class.java, start).create().startCommand(0, 1)
        idle(3000)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_screen_capture_error)))
        assertTrue(activity.isFinishing)

        val second = start()
        grant(second)
        // A recycled bitmap has no readable pixels, so recognition must fail with its own error
        // toast.
        ScreenRecorderService.screenListener?.get()?.invoke(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { recycle() })
        poll { ShadowToast.showedToast(app.getString(R.string.error_text_recognision)) }
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_text_recognision)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native image reader never runs out of frames
    fun aReaderCallbackInTimeKeepsCapturingAndRotationReleasesTheOldCapture() {
        val frames = mutableListOf<Bitmap?>()
        val listener: (Bitmap?) -> Unit = { frames += it }
        ScreenRecorderService.screenListener = WeakReference(listener)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ScreenRecorderService.start(activity, Activity.RESULT_OK, Intent(), "ScreenCapture")
        val service = Robolectric.buildService(ScreenRecorderService::class.java, services().last()).create().startCommand(0, 1).get()
        // Reads a private field of the running service by reflection, cast to the type the caller
        // names.
        fun <T> field(name: String) = ScreenRecorderService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(service) as T
        val reader = field<ImageReader>("imageReader")
        // The reader calls back as its native side does (it holds no image here, so the frame is null).
        ImageReader::class.java.getDeclaredMethod("postEventFromNative", Any::class.java)
            .apply { isAccessible = true }.invoke(null, WeakReference(reader))
        idle(3000)
        // Exactly one frame, here null, must reach the listener after a single reader callback.
        assertEquals(1, frames.size)
        assertEquals(Activity.RESULT_OK, ScreenRecorderService.tmpResultCode)

        // Reports a turn to 90 degrees. The old reader must then be closed, so acquireLatestImage
        // throws, and a new reader must take its place.
        field<OrientationEventListener>("orientationChangeCallback").onOrientationChanged(90)
        assertThrows(IllegalStateException::class.java) { reader.acquireLatestImage() }
        assertNotSame(reader, field<ImageReader>("imageReader"))
    }
}
