// Stand-in for the overlay manager (BubblesManager) of the com.txusballesteros.bubbles library.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.List;

public class BubblesManager {

    public interface OnInitializedListener { void onInitialized(); }

    public static class Builder {
        private final BubblesManager manager;

        public Builder(Context context) { manager = new BubblesManager(context); }

        public Builder setTrashLayout(int layoutResId) {
            manager.trashLayoutId = layoutResId;
            return this;
        }

        public Builder setInitializedListener(OnInitializedListener listener) {
            manager.initializedListener = listener;
            return this;
        }

        public BubblesManager build() { return manager; }
    }

    private Context context;
    private int trashLayoutId;
    private OnInitializedListener initializedListener;
    private WindowManager windowManager;
    private View trashView;
    private boolean initialized;
    private final List<BubbleLayout> bubbles = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BubblesManager(Context context) { this.context = context; }

    /**
     * Adds the trash view directly through the window manager and reports readiness from a post to
     * the main thread, whereas the library binds its own bubbles service and calls the listener
     * once that service connects.
     */
    public void initialize() {
        if (context == null || windowManager != null) return;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (trashLayoutId != 0) {
            trashView = LayoutInflater.from(context).inflate(trashLayoutId, null);
            trashView.setVisibility(View.GONE);
            WindowManager.LayoutParams lp = overlayParams(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            windowManager.addView(trashView, lp);
        }
        handler.post(() -> {
            if (windowManager == null) return; // recycled before the post ran
            initialized = true;
            if (initializedListener != null) initializedListener.onInitialized();
        });
    }

    public void addBubble(BubbleLayout bubble, int x, int y) {
        if (!initialized) return;
        WindowManager.LayoutParams lp = overlayParams(0);
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = x;
        lp.y = y;
        bubble.manager = this;
        bubble.windowManager = windowManager;
        bubble.params = lp;
        windowManager.addView(bubble, lp);
        bubbles.add(bubble);
    }

    public void removeBubble(BubbleLayout bubble) {
        if (!bubbles.remove(bubble)) return;
        windowManager.removeView(bubble);
        bubble.manager = null;
        bubble.windowManager = null;
    }

    public void recycle() {
        for (BubbleLayout bubble : new ArrayList<>(bubbles)) removeBubble(bubble);
        if (trashView != null && windowManager != null) windowManager.removeView(trashView);
        handler.removeCallbacksAndMessages(null);
        trashView = null;
        windowManager = null;
        initializedListener = null;
        context = null;
        initialized = false;
    }

    void showTrash() { if (trashView != null) trashView.setVisibility(View.VISIBLE); }

    void hideTrash() { if (trashView != null) trashView.setVisibility(View.GONE); }

    // True when the bubble's centre lies inside the trash window (bottom centre of the screen).
    @SuppressWarnings("deprecation")
    boolean isOverTrash(BubbleLayout bubble) {
        if (trashView == null || bubble.params == null) return false;
        int w = trashView.getWidth(), h = trashView.getHeight();
        if (w == 0 || h == 0) {
            trashView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = trashView.getMeasuredWidth();
            h = trashView.getMeasuredHeight();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int left = (metrics.widthPixels - w) / 2, top = metrics.heightPixels - h;
        Rect trash = new Rect(left, top, left + w, top + h);
        return trash.contains(bubble.params.x + bubble.bubbleWidth() / 2,
                bubble.params.y + bubble.bubbleHeight() / 2);
    }

    @SuppressWarnings("deprecation")
    private static WindowManager.LayoutParams overlayParams(int extraFlags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | extraFlags,
                PixelFormat.TRANSLUCENT);
    }
}
