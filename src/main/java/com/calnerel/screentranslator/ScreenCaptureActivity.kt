/*
 * Captures the screen behind a floating bubble, finds its text with ML Kit and draws each word,
 * line or block as a tappable box that opens a translation dialog. onCreate hides the bubble and
 * registers a one-shot screenshot listener. Each onStart schedules a capture on the main handler,
 * and a granted permission result reaches the captor 600 ms later. A delivered bitmap is shown as
 * the preview while recognition runs in the background. showResult then fills the overlay and
 * spotlights the first box, and onStop brings the bubble back if it had been visible.
 */
package com.calnerel.screentranslator

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer

import com.calnerel.screentranslator.config.AppSettings
import com.calnerel.screentranslator.config.TranslationType
import com.calnerel.screentranslator.screencaptor.ScreenCaptorImpl
import com.calnerel.screentranslator.service.BubbleService
import com.calnerel.screentranslator.tracker.TrackerImpl
import com.calnerel.screentranslator.translator.view.TranslationDialog
import com.calnerel.screentranslator.view.GraphicOverlay
import com.calnerel.screentranslator.view.HintGraphic
import com.wooplr.spotlight.SpotlightView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScreenCaptureActivity : AppCompatActivity() {

    companion object {

        /**
         * NEW_TASK lets callers outside an activity, such as a service, start this screen.
         * CLEAR_TASK drops whatever that task already held, and the source name is stored for
         * delayValue and the OpenFrom event.
         */
        fun createCaptureIntent(context: Context, sourceName: String): Intent =
            Intent(context, ScreenCaptureActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                putExtra("EXTRA_SOURCE", sourceName)
            }
    }

    private val screenCaptor = ScreenCaptorImpl()

    private val textRecognizer: TextRecognizer = TextRecognition.getClient()
    /**
     * Set to true only when hideBubble actually removed a visible bubble, so restoreBubbleState
     * re-shows it only in that case.
     */
    private var defaultBubbleState = false
    private val settings = AppSettings(this)
    private val tracker = TrackerImpl()
    private val handler = Handler(Looper.getMainLooper())
    private val root by lazy { findViewById<FrameLayout>(R.id.root)!! }
    private val preview by lazy { findViewById<ImageView>(R.id.preview)!! }
    private val overlay by lazy { findViewById<GraphicOverlay>(R.id.overlay)!! }

    /**
     * Wait before capturing, in milliseconds. It is 1100 only when the captor still needs its
     * permission dialog and the source is "Notification". A "Notification" source without that
     * need, an absent source or any other name gives 90.
     */
    private val delayValue: Long
        get() {
            val defaultValue = 90L
            val fromNotification = 1100L

            val source = intent.getStringExtra("EXTRA_SOURCE")
            return if (screenCaptor.isPermissionDialogRequired && source != null) {
                when (source) {
                    "Notification" -> fromNotification
                    else -> defaultValue
                }
            } else {
                defaultValue
            }
        }

    /**
     * Runs in onCreate before any capture is scheduled, so the bubble is gone by the time the
     * screenshot is taken.
     */
    private fun hideBubble() {
        // hide bubble to not capture it in screenshot
        if (settings.isBubbleShown) {
            defaultBubbleState = true
            BubbleService.removeBubble(this)
        }
    }

    /**
     * The dialog is anchored at the centre of the tapped box, e.g. a box from (40,10) to (140,50)
     * anchors at (90,30), and receives the configured source language.
     */
    private fun onClick(text: String, boundingBox: Rect) {
        TranslationDialog.show(
            supportFragmentManager,
            boundingBox.centerX(),
            boundingBox.centerY(),
            text,
            settings.getLangFrom()
        )
        tracker.sendEvent("recognizer", "OnTranslatedAreaClick", text)
    }

    /**
     * Runs off the main thread. The preview bitmap is set right away on Main without waiting for
     * recognition, which reports later through the task listeners.
     */
    private fun recognize(bitmap: Bitmap) = lifecycleScope.launch(Dispatchers.Default) {
            overlay.setCameraInfo(overlay.measuredWidth, overlay.measuredHeight, 0);

            val image = InputImage.fromBitmap(bitmap, 0)

            val task = textRecognizer.process(image)
            // Results are handed to a Default-dispatcher coroutine because showResult builds every
            // graphic before hopping to Main for the tutorial.
            task.addOnSuccessListener { result ->
                lifecycleScope.launch(Dispatchers.Default) {
                    showResult(result)
                }
            }
            // The error toast needs the main thread, so failures are relayed there.
            task.addOnFailureListener { e ->
                lifecycleScope.launch(Dispatchers.Main) {
                    showRecogonizeError(e)
                }
            }

            withContext(Dispatchers.Main) {
                preview.setImageBitmap(bitmap)
            }
        }

    private fun restoreBubbleState() {
        if (defaultBubbleState) {
            BubbleService.showBubble(this)
        }
    }

    /**
     * Records the exception and shows a short toast. The activity stays open with only the preview
     * visible.
     */
    fun showRecogonizeError(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
        Toast.makeText(this, R.string.error_text_recognision, Toast.LENGTH_SHORT).show()
    }

    /**
     * Spotlights the first recognised item of the active granularity: the first word of the first
     * line, the first line or the first block. Without any text nothing is shown or tracked.
     */
    private fun showTutorial(type: TranslationType, result: Text) {
        val bounds: Rect? = when (type) {
            TranslationType.WORD -> {
                result.textBlocks.firstOrNull()?.lines?.firstOrNull()?.elements?.firstOrNull()?.boundingBox
            }
            TranslationType.LINE -> {
                result.textBlocks.firstOrNull()?.lines?.firstOrNull()?.boundingBox
            }
            TranslationType.BLOCK -> {
                result.textBlocks.firstOrNull()?.boundingBox
            }
        }
        if (bounds != null) {
            // SpotlightView needs a real view to target, so an empty view is laid over the text's
            // bounds. For a box with left 40 and right 140, centerX 90 minus half the width of 100
            // gives x = 40.
            val targetView = View(this)
            targetView.layoutParams = FrameLayout.LayoutParams(bounds.width(), bounds.height())
            targetView.x = bounds.centerX() - bounds.width() / 2f
            targetView.y = bounds.centerY() - bounds.height() / 2f

            root.addView(targetView)
            SpotlightView.Builder(this)
                .target(targetView)
                .introAnimationDuration(200)
                .lineAnimDuration(200)
                .fadeinTextDuration(200)
                .performClick(true)
                .headingTvColor(resources.getColor(R.color.text_hint))
                .headingTvText(resources.getString(R.string.showcase_title))
                .subHeadingTvColor(resources.getColor(R.color.showCaseText))
                .subHeadingTvText(resources.getString(R.string.showcase_text))
                .maskColor(resources.getColor(R.color.showCaseBg))
                .lineAndArcColor(resources.getColor(R.color.text_hint))
                .dismissOnTouch(true)
                .dismissOnBackPress(true)
                .enableDismissAfterShown(true)
                .usageId("Tutorial: highlighted text")
                .show()

            tracker.sendEvent("recognizer", "Tutorial shown")
        }
    }

    /**
     * Used from onStart and from the retry button of the permission dialog. Each call schedules a
     * fresh start on the main handler after delayValue.
     */
    private fun startCapturing() {
        handler.postDelayed({
            screenCaptor.start(this)
        }, delayValue)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade replaces the default exit animation. Every finish
        // path, including background taps, gets it.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled result lets the user either leave or try again. Retry goes back through
        // startCapturing with its usual delay.
        if (resultCode == Activity.RESULT_CANCELED) {
            AlertDialog.Builder(ContextThemeWrapper(this, R.style.Dialog))
                .setTitle(R.string.error_screen_capture_title)
                .setMessage(R.string.error_screen_capture_message)
                .setNegativeButton(R.string.error_screen_capture_cancel) { _, _ ->
                    finish()
                }
                .setPositiveButton(R.string.error_screen_capture_retry) { dialog, _ ->
                    startCapturing()
                }
                .create()
                .show()

            tracker.sendEvent("recognizer", "Screen capture permission denied")
        }else{
            // pass the result to the captor after a short delay
            handler.postDelayed({
                screenCaptor.onActivityResult(this, requestCode, resultCode, data)
            }, 600)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBubble()

        setContentView(R.layout.activity_screen_capture)

        tracker.screenView("recognizer")

        // The listener stops the captor and unregisters itself before handling the bitmap, so only
        // one screenshot is processed per capture. A null bitmap ends the activity with an error
        // toast.
        screenCaptor.setScreenListener { bitmap ->
            screenCaptor.stop(this)
            screenCaptor.setScreenListener(null)
            if (bitmap != null) {
                recognize(bitmap)
                return@setScreenListener
            }
            Toast.makeText(this, R.string.error_screen_capture_error, Toast.LENGTH_SHORT).show()
            finish()
        }


        // Graphics without a bounding box are ignored, because the dialog needs a position.
        overlay.setOnOverlayClick { overlay ->
            val boundingBox = overlay.boundingBox
            if (boundingBox != null) {
                onClick(overlay.text, boundingBox)
            }
        }

        // A tap outside every box closes the screen.
        overlay.setOnBackgroundClick {
            finish()
        }

        val source = intent.getStringExtra("EXTRA_SOURCE")
        tracker.sendEvent("recognizer", "OpenFrom", source)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A capture start or permission result still pending must not run on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        // Stops capturing and clears the listener, so a late frame cannot reach a destroyed
        // activity.
        screenCaptor.stop(this)
        screenCaptor.setScreenListener(null)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to the foreground schedules another capture.
        startCapturing()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground stops capture and puts the bubble back if hideBubble removed it.
        screenCaptor.stop(this)
        restoreBubbleState()
    }

    /**
     * Runs on the Default dispatcher. The overlay is cleared, refilled and invalidated with
     * postInvalidate, which may be called off the UI thread; only the tutorial switches to Main.
     */
    suspend fun showResult(result: Text) {
        // Loading a color resource as a drawable yields a plain color drawable, shared by every
        // box as its background.
        val drawable =
            ResourcesCompat.getDrawable(resources, R.color.textAreaBackground, theme)
        val textAreaRound = resources.getDimension(R.dimen.textAreaRound)
        val textAreaPaddings = resources.getDimension(R.dimen.textAreaPaddings)

        val translationType = settings.translationType
        val blocks = result.textBlocks

        overlay.clear()

        if (translationType == TranslationType.BLOCK){
            tracker.sendEvent("recognizer", "recognizable count", "blocks", blocks.size.toLong())
        }

        // Only one level gets boxes. BLOCK adds one per block; LINE adds one per line and sends a
        // line count per block. The remaining mode adds one per word and sends an element count
        // per line. For example, LINE mode with two blocks of 3 and 1 lines sends counts 3 and 1
        // and adds 4 boxes.
        for (block in blocks) {
            if (translationType == TranslationType.BLOCK) {
                overlay.add(
                    HintGraphic(
                        overlay,
                        block.boundingBox!!,
                        block.text,
                        drawable,
                        textAreaRound, textAreaPaddings
                    )
                )
            } else {
                if (translationType == TranslationType.LINE){
                    tracker.sendEvent("recognizer", "recognizable count", "lines", block.lines.size.toLong())
                }
                for (line in block.lines) {
                    if (translationType == TranslationType.LINE) {
                        overlay.add(
                            HintGraphic(
                                overlay,
                                line.boundingBox!!,
                                line.text,
                                drawable, textAreaRound, textAreaPaddings
                            )
                        )
                    } else {
                        for (element in line.elements) {
                            if (translationType == TranslationType.WORD) {
                                overlay.add(
                                    HintGraphic(
                                        overlay,
                                        element.boundingBox!!,
                                        element.text,
                                        drawable, textAreaRound, textAreaPaddings
                                    )
                                )
                            }
                        }
                        tracker.sendEvent("recognizer", "recognizable count", "elements", line.elements.size.toLong())
                    }
                }
            }
        }
        overlay.postInvalidate()
        // The tutorial adds a view to the layout, so it must run on the main thread after all
        // boxes exist.
        withContext(Dispatchers.Main) {
            showTutorial(translationType, result)
        }
    }
}
