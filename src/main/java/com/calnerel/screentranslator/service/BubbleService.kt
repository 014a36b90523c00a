/*
 * Keeps a floating bubble on screen and opens the screen capture activity when the bubble is
 * tapped. Other code sends it intents through the companion helpers, and onStartCommand routes
 * each action to showing, removing or restoring the bubble. The bubble view is inflated once in
 * onCreate and reused. The BubblesManager is built on first use, and its initialized callback adds
 * the bubble. Whether the bubble is shown and where it sits are kept in AppSettings, so a restore
 * brings it back only if it was last shown.
 */
package com.calnerel.screentranslator.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import com.calnerel.screentranslator.R
import com.calnerel.screentranslator.ScreenCaptureActivity
import com.calnerel.screentranslator.config.AppSettings
import com.calnerel.screentranslator.tracker.TrackerImpl
import com.txusballesteros.bubbles.BubbleLayout
import com.txusballesteros.bubbles.BubblesManager
import kotlin.math.max

class BubbleService : Service() {

    lateinit var bubbleView: BubbleLayout
    private var bubblesManager: BubblesManager? = null
    private val settings: AppSettings = AppSettings(this)
    private val tracker by lazy { TrackerImpl() }

    override fun onCreate() {
        super.onCreate()

        val inflater = LayoutInflater.from(this)
        bubbleView = inflater.inflate(R.layout.layout_bubble, null) as BubbleLayout

        bubbleView.setOnBubbleRemoveListener(object : BubbleLayout.OnBubbleRemoveListener {
            override fun onBubbleRemoved(bubble: BubbleLayout) {
                // A removed bubble clears the shown flag, so a later restore leaves it off.
                settings.showBubble(false)
                tracker.sendEvent("bubble", "onRemove")
            }
        })

        bubbleView.setOnBubbleClickListener(object : BubbleLayout.OnBubbleClickListener {
            override fun onBubbleClick(bubble: BubbleLayout) {
                val intent = ScreenCaptureActivity.createCaptureIntent(this@BubbleService, "Bubble")
                startActivity(intent)
                tracker.sendEvent("bubble", "onClick")
            }
        })

        bubbleView.setOnMoveListener(object : BubbleLayout.OnMoveListener {
            override fun onMove(x: Int, y: Int) {
                // Each move is saved, and getBubblePosition reads it back on the next add.
                settings.saveBubblPosition(x, y)
            }
        })

        bubbleView.setShouldStickToWall(true)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        bubblesManager?.apply { recycle() }
        stopSelf()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without overlay permission nothing is shown, and the base class result is returned
        // instead of START_STICKY.
        if (!hasPermissions()) {
            return super.onStartCommand(intent, flags, startId)
        }

        // A null intent, which the system passes when it restarts a sticky service, and any
        // unknown action are both treated as a restore.
        when (intent?.action) {
            ACTION_SHOW_BUBBLE -> addNewBubble()
            ACTION_REMOVE_BUBBLE -> removeBubbleManager()
            ACTION_RESTORE -> restoreBubble()
            else -> restoreBubble()
        }

        return START_STICKY
    }

    private fun addNewBubble() {
        // Builds and initializes the manager on first use. Its initialized callback calls
        // addNewBubble again, and the attach check below keeps that second call from adding the
        // view twice.
        initializeBubblesManager()

        val bubblePosition = getBubblePosition()
        val x = bubblePosition.first
        val y = bubblePosition.second
        // A bubble already on screen stays where it is; adding its view again would throw.
        if (!bubbleView.isAttachedToWindow) {
            bubblesManager?.addBubble(bubbleView, x, y)
        }

        // The resolved position is written back, so an off-screen saved position is replaced by
        // the default.
        settings.saveBubblPosition(x, y)
        settings.showBubble(true)
    }

    /**
     * Uses the saved position if it lies inside the current display. Otherwise x is the larger
     * display side minus the bubble size and y is 30% of the height; on a 1920x1080 display with a
     * 150 px bubble that gives 1770, 324.
     */
    private fun getBubblePosition(): Pair<Int, Int> {
        val position = settings.getBubblePosition()
        val x = position.first
        val y = position.second

        val displayMetrics = DisplayMetrics()

        // Without a WindowManager the display size is unknown, so the bubble goes to x 0 at three
        // bubble heights down.
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: run {
            return 0 to bubbleView.measuredHeight * 3
        }
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        // A position saved in another orientation can fall outside the current width or height and
        // fail this check.
        if (x >= 0 && y >= 0 && x < displayMetrics.widthPixels && y < displayMetrics.heightPixels) {
            // the saved position exists and seems ok
            return x to y
        }

        // no any saved position or position out of screen
        val bubbleSize = resources.getDimensionPixelSize(R.dimen.bubbleSize)
        val posX = max(displayMetrics.widthPixels, displayMetrics.heightPixels) - bubbleSize
        val posY = displayMetrics.heightPixels * 0.3f
        return posX to posY.toInt()
    }

    /**
     * Overlay permission is a runtime setting only from Android M on; older versions always pass.
     */
    private fun hasPermissions() =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) ||
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)

    private fun initializeBubblesManager() {
        if (!hasPermissions()) return

        // Built once and reused, so the initialized listener is registered a single time.
        if (bubblesManager == null) {
            val builder = BubblesManager.Builder(this)
            builder.setTrashLayout(R.layout.layout_bubble_trash)
            builder.setInitializedListener(object : BubblesManager.OnInitializedListener {
                override fun onInitialized() {
                    addNewBubble()
                }
            })
            bubblesManager = builder.build()
            bubblesManager?.initialize()
        }
    }

    private fun removeBubbleManager() {
        // The shown flag is cleared only when a bubble was attached and removed.
        if (bubbleView.isAttachedToWindow) {
            bubblesManager?.removeBubble(bubbleView)
            settings.showBubble(false)
        }
    }

    private fun restoreBubble() {
        if (settings.isBubbleShown()) {
            initializeBubblesManager()
            addNewBubble()
        }
    }

    companion object {
        /**
         * Matched in onStartCommand; being private, they are reached from outside only through the
         * helpers below.
         */
        private const val ACTION_SHOW_BUBBLE = "ACTION_SHOW_BUBBLE"
        private const val ACTION_REMOVE_BUBBLE = "ACTION_REMOVE_BUBBLE"
        private const val ACTION_RESTORE = "ACTION_RESTORE"

        @JvmStatic
        fun showBubble(context: Context) {
            context.startService(createNewBubbleIntent(context))
        }

        @JvmStatic
        fun createNewBubbleIntent(context: Context) =
                Intent(context, BubbleService::class.java).apply {
                    action = ACTION_SHOW_BUBBLE
                }

        @JvmStatic
        fun removeBubble(context: Context) {
            val intent = Intent(context, BubbleService::class.java)
            intent.action = ACTION_REMOVE_BUBBLE
            context.startService(intent)
        }

        @JvmStatic
        fun restoreLastBubble(context: Context) {
            val intent = Intent(context, BubbleService::class.java)
            intent.action = ACTION_RESTORE
            context.startService(intent)
        }
    }

}
