/*
 * Runs MediaProjection screen capture inside a foreground service and passes captured frames, as
 * Bitmaps, to a callback held weakly in the companion object. Callers use the companion start or
 * stop helpers, which send an action intent. onStartCommand shows the notification, tears down any
 * running capture and, for the start action, builds an ImageReader, a MediaProjection and a
 * mirroring VirtualDisplay sized to the real screen. Frames, timeouts and display callbacks all
 * run on one Handler, and a rotation change replays the last start intent to rebuild everything at
 * the new size.
 */
package com.calnerel.screentranslator.screencaptor

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.OrientationEventListener
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenCaptureActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference

class ScreenRecorderService : Service() {
    /**
     * Volatile so that writes made by start() and stop() are visible to any thread that reads
     * these references.
     */
    @Volatile
    private var imageReader: ImageReader? = null

    @Volatile
    private var virtualDisplay: VirtualDisplay? = null

    @Volatile
    private var projection: MediaProjection? = null
    private var orientationChangeCallback: OrientationChangeCallback? = null
    /**
     * Display rotation is one of 0..3, so -1 makes the first orientation event always count as a
     * change and restart capture.
     */
    private var currentRotation = -1
    /**
     * Kept so a rotation restart can call start() again with the same projection result, code and
     * display name.
     */
    private var lastIntent: Intent? = null

    /**
     * Created on the thread that builds the service, so the image listener, the display callback
     * and both runnables run there one after another.
     */
    private val handler = Handler()
    private val removeNotificationCallback = Runnable { removeNotification() }
    /**
     * Posted by createVirtualDisplay. If no frame cancels it first, capture is torn down, the
     * saved projection result is cleared and the listener receives null.
     */
    private val failScenario = Runnable {
        stop()
        tmpResultCode = null
        tmpData = null
        screenListener?.get()?.invoke(null)
    }

    /**
     * Binding is refused, so clients reach the service only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // On API 26+, a notification needs its channel to exist before showNotification posts to
        // it.
        createNotificationChannel()
    }

    override fun onDestroy() {
        // The companion copies outlive this instance, so they are cleared along with the capture
        // objects.
        stop()
        tmpResultCode = null
        tmpData = null
        lastIntent = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Cancels a removal left from an earlier command. It is posted again at the end, so the
        // notification lasts the full delay after the latest command.
        handler.removeCallbacks(removeNotificationCallback)
        createNotificationChannel()
        // Runs for every action, including stop, because a service started with
        // startForegroundService must call startForeground soon after.
        showNotification()
        // Start rebuilds capture and stop only tears it down. Any other action, including a null
        // intent, just reports null to the listener.
        when (intent?.action) {
            EXTRA_ACTION_START -> {
                // Tearing down first keeps a repeated start from leaving the previous projection,
                // reader, display and orientation listener running.
                stop()
                if (intent != null) {
                    start(intent)
                }
            }
            EXTRA_ACTION_STOP -> stop()
            else -> screenListener?.get()?.invoke(null)
        }

        handler.postDelayed(removeNotificationCallback, ScreenRecorderServiceKt.REMOVE_NOTIFICATION_DELAY)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun start(intent: Intent) {
        Log.d("CAPTURE", "start capturing")

        // A missing code defaults to -1 and is passed to getMediaProjection as it is.
        val resultCode = intent.getIntExtra(EXTRA_CODE, -1)
        val data = intent.getParcelableExtra<Intent>(EXTRA_DATA)
        val name = intent.getStringExtra(EXTRA_DISPLAY_NAME)

        lastIntent = intent
        tmpResultCode = resultCode
        tmpData = data

        createVirtualDisplay(data, name, resultCode)

        // A new listener is made on every start, and stop() disables the previous one. Without an
        // orientation sensor, capture keeps its first size.
        orientationChangeCallback = OrientationChangeCallback(this)
        if (orientationChangeCallback?.canDetectOrientation() == true) {
            orientationChangeCallback?.enable()
        }
    }

    /**
     * Each release is null-guarded, so a call with nothing running only removes the pending fail
     * runnable.
     */
    private fun stop() {
        projection?.stop()
        projection = null
        imageReader?.close()
        virtualDisplay?.release()
        virtualDisplay = null

        orientationChangeCallback?.disable()
        orientationChangeCallback = null

        // Without this, a capture that was already torn down could still report null later.
        handler.removeCallbacks(failScenario)
    }

    @SuppressLint("WrongConstant")
    private fun createVirtualDisplay(
        mediaProjectionData: Intent?,
        captorDisplayName: String?,
        resultCode: Int
    ) {
        // getRealSize includes the system bars and follows the current rotation. For example,
        // 1080x2340 in portrait becomes 2340x1080 after a rotation restart.
        val densityDpi = resources.displayMetrics.densityDpi
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getRealSize(size)
        val width = size.x
        val height = size.y

        // The null checks on data and name decide the branch. On failure the listener gets null,
        // and no timeout is posted.
        if (width >= 0 && height >= 0 && densityDpi >= 0 && mediaProjectionData != null && captorDisplayName != null) {
            // Two buffers let acquireLatestImage drop an older frame. RGBA_8888 matches the bitmap
            // config chosen in toBitmap.
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2)
            Log.d("CAPTURE", "start projection manager")
            Log.d("CAPTURE", "image reader ${imageReader?.surface}")

            val projectionManager =
                getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            projection = projectionManager.getMediaProjection(resultCode, mediaProjectionData)

            // AUTO_MIRROR copies the default display into the reader's surface, and the callback
            // is delivered on the service handler.
            virtualDisplay = projection?.createVirtualDisplay(
                captorDisplayName,
                width,
                height,
                densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader?.surface,
                virtualDisplayCallback,
                handler
            )

            imageReader?.setOnImageAvailableListener({ reader: ImageReader? ->
                Log.d("CAPTURE", "setOnImageAvailableListener")
                // A frame arrived in time, so the give-up below no longer applies.
                handler.removeCallbacks(failScenario)
                // When no image is available, this is null, toBitmap is skipped and the listener
                // receives null.
                val image = reader?.acquireLatestImage()
                val bitmap = image?.toBitmap()
                // Called for every frame that arrives while the display mirrors, not only the
                // first one.
                screenListener?.get()?.invoke(bitmap)
            }, handler)

            // gives up if no frame arrives in time
            handler.postDelayed(failScenario, ScreenRecorderServiceKt.FAIL_SCENARIO_DELAY)

        } else {
            val msg = "CANNOT START CAPTURING width: $width height: $height density: $densityDpi, " +
                    "data $mediaProjectionData, name $captorDisplayName"
            Log.e("CAPTURE", msg)
            FirebaseCrashlytics.getInstance().recordException(Exception(msg))
            screenListener?.get()?.invoke(null)
        }
    }

    @SuppressLint("WrongConstant")
    private fun Image.toBitmap(): Bitmap? {
        return try {
            // Dimensions come from the reader, falling back to 0 if it is gone.
            val width = imageReader?.width ?: 0
            val height = imageReader?.height ?: 0
            val planes = this.planes
            val buffer = planes[0].buffer
            val pixelStride = planes[0].pixelStride
            val rowStride = planes[0].rowStride
            // rows may be padded, so the buffer is copied into a wider bitmap and cropped afterwards
            val rowPadding = rowStride - pixelStride * width
            val bitmap = Bitmap.createBitmap(
                width + rowPadding / pixelStride, height, when (this.format) {
                    PixelFormat.RGBA_8888 -> Bitmap.Config.ARGB_8888
                    PixelFormat.RGB_565 -> Bitmap.Config.RGB_565
                    else -> Bitmap.Config.ARGB_8888
                }
            )
            bitmap.copyPixelsFromBuffer(buffer)
            val cropped = Bitmap.createBitmap(bitmap, 0, 0, width, height)
            // Frees the padded bitmap's memory now instead of waiting for garbage collection.
            bitmap.recycle()
            cropped

        } catch (error: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(error)
            null
        } finally {
            // Closing in every case returns the buffer to the reader. With only two images
            // allowed, unclosed ones would stop new frames.
            close()
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is built with DEFAULT and then lowered to LOW in apply, so it is
            // registered as LOW. It is created again on every command with the same ID.
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(
                CAPTURE_NOTIFICATION_CHANNEL_ID,
                getString(R.string.app_name),
                importance
            ).apply {
                this.importance = NotificationManager.IMPORTANCE_LOW
                enableLights(false)
                enableVibration(false)
                setSound(null, null)
                description = getString(R.string.channel_description)
            }

            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager!!.createNotificationChannel(channel)
        }
    }

    private fun showNotification() {
        // Tapping the notification opens ScreenCaptureActivity's capture intent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0, ScreenCaptureActivity.createCaptureIntent(
                this, "Notification"
            ), 0
        )

        val builder = NotificationCompat.Builder(this, CAPTURE_NOTIFICATION_CHANNEL_ID)
            .apply {
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(resources.getString(R.string.notification_capture_title))
                priority = NotificationCompat.PRIORITY_LOW
                setContentIntent(pendingIntent)
                setSound(null)
            }
        // Below API 26, the notification is posted as an ordinary one and the service does not
        // enter the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(
                CAPTURE_NOTIFICATION_ID,
                builder.build()
            );
        } else {
            val notificationManager = NotificationManagerCompat.from(this)
            notificationManager.notify(CAPTURE_NOTIFICATION_ID, builder.build())
        }
    }

    private fun removeNotification() {
        // stopForeground covers the API 26+ path and cancel covers the notify path. Capture
        // objects are not touched.
        stopForeground(true)
        val notificationManager = NotificationManagerCompat.from(this)
        notificationManager.cancel(CAPTURE_NOTIFICATION_ID)
    }

    /**
     * Inner, so it can use the service's stop(), start(), currentRotation and lastIntent.
     */
    inner class OrientationChangeCallback(val context: Context) :
        OrientationEventListener(context) {

        // restarts capturing with the new screen size when the rotation changes
        override fun onOrientationChanged(orientation: Int) {
            synchronized(this) {
                val windowManager =
                    context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // Only the display's rotation step matters. Tilting that keeps the same rotation
                // value does not restart capture.
                val rotation = windowManager.defaultDisplay.rotation

                if (rotation != currentRotation) {
                    // Set before the restart, so the new listener that start() creates sees the
                    // same rotation and does not restart again.
                    currentRotation = rotation
                    try {
                        // The old projection, reader, display and this listener are released
                        // before start() reads the new screen size and builds new ones.
                        stop()
                        // Null if start() never ran, in which case capture stays stopped.
                        lastIntent?.let { start(it) }
                    } catch (e: Exception) {
                        // If start() throws, capture stays stopped after the stop() above.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * Matched against intent actions in onStartCommand.
         */
        private const val EXTRA_ACTION_START = "com.calnerel.screentranslator.screencaptor.start"
        private const val EXTRA_ACTION_STOP = "com.calnerel.screentranslator.screencaptor.STOP"
        private const val EXTRA_CODE = "com.calnerel.screentranslator.screencaptor.code"
        private const val EXTRA_DATA = "com.calnerel.screentranslator.screencaptor.data"
        private const val EXTRA_DISPLAY_NAME =
            "com.calnerel.screentranslator.screencaptor.displayName"

        private const val CAPTURE_NOTIFICATION_CHANNEL_ID = "com.calnerel.screentranslator_capture"
        /**
         * The same ID is used by startForeground, notify and cancel, so removeNotification clears
         * whichever path was used.
         */
        private const val CAPTURE_NOTIFICATION_ID = 933

        /**
         * Held weakly, so the service does not keep the callback alive. The caller must keep its
         * own reference, or frames are dropped without notice.
         */
        var screenListener: WeakReference<((Bitmap?) -> Unit)>? = null

        /**
         * Written by start(), and cleared on the fail timeout and in onDestroy.
         */
        var tmpResultCode: Int? = null
        var tmpData: Intent? = null

        /**
         * On API 26+, startForegroundService requires the startForeground call that
         * showNotification makes.
         */
        fun start(
            activity: FragmentActivity,
            resultCode: Int,
            data: Intent?,
            captorDisplayName: String
        ) {
            val intent = Intent(activity, ScreenRecorderService::class.java)
            intent.action = EXTRA_ACTION_START
            intent.putExtra(EXTRA_CODE, resultCode)
            intent.putExtra(EXTRA_DATA, data)
            intent.putExtra(EXTRA_DISPLAY_NAME, captorDisplayName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent)
            } else {
                activity.startService(intent)
            }
        }

        /**
         * Delivered as a command rather than through stopService. The service stays alive, and its
         * notification is removed after the usual delay.
         */
        fun stop(context: Context) {
            val intent = Intent(context, ScreenRecorderService::class.java)
            intent.action = EXTRA_ACTION_STOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    private fun FragmentActivity.isFullScreen(): Boolean {
        val isFullScreen =
            window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
        return isFullScreen
    }

    /**
     * Only logs the state changes and defers to the base class.
     */
    private val virtualDisplayCallback = object : VirtualDisplay.Callback() {
        override fun onPaused() {
            Log.d("CAPTURE", "onPaused")
            super.onPaused()
        }

        override fun onResumed() {
            Log.d("CAPTURE", "onResumed")
            super.onResumed()
        }

        override fun onStopped() {
            Log.d("CAPTURE", "onStopped")
            super.onStopped()
        }
    }
}
