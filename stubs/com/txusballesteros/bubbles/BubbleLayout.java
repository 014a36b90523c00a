// Stand-in for the floating bubble view of the com.txusballesteros.bubbles library.
package com.txusballesteros.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public interface OnBubbleRemoveListener { void onBubbleRemoved(BubbleLayout bubble); }

    public interface OnBubbleClickListener { void onBubbleClick(BubbleLayout bubble); }

    public interface OnMoveListener { void onMove(int x, int y); }

    // Set by BubblesManager while the bubble is shown as an overlay window.
    BubblesManager manager;
    WindowManager windowManager;
    WindowManager.LayoutParams params;

    private OnBubbleRemoveListener removeListener;
    private OnBubbleClickListener clickListener;
    private OnMoveListener moveListener;
    private boolean stickToWall;
    private final int touchSlop;
    private int startX, startY;
    private float downRawX, downRawY;
    private boolean dragging;

    public BubbleLayout(Context context) { this(context, null); }

    public BubbleLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) { removeListener = listener; }

    public void setOnBubbleClickListener(OnBubbleClickListener listener) { clickListener = listener; }

    public void setOnMoveListener(OnMoveListener listener) { moveListener = listener; }

    public void setShouldStickToWall(boolean shouldStick) { stickToWall = shouldStick; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true; // the whole bubble is one drag/click target
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = params != null ? params.x : 0;
                startY = params != null ? params.y : 0;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    if (manager != null) manager.showTrash();
                }
                if (dragging) moveTo(startX + (int) dx, startY + (int) dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
                // A release counts as a click when the finger never moved past the touch slop,
                // however long the press lasted; the library decides a click by press time
                // instead.
                if (!dragging) {
                    performClick();
                } else {
                    dragging = false;
                    if (manager != null) manager.hideTrash();
                    if (manager != null && manager.isOverTrash(this)) {
                        manager.removeBubble(this);
                        if (removeListener != null) removeListener.onBubbleRemoved(this);
                    } else if (stickToWall) {
                        stickToNearestWall();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && manager != null) manager.hideTrash();
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickListener != null) {
            clickListener.onBubbleClick(this);
            handled = true;
        }
        return handled;
    }

    @SuppressWarnings("deprecation")
    private void stickToNearestWall() {
        if (params == null || windowManager == null) return;
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int width = bubbleWidth();
        int x = params.x + width / 2 < metrics.widthPixels / 2 ? 0 : metrics.widthPixels - width;
        // The bubble jumps to the wall at once, where the library animates it there.
        moveTo(x, params.y);
    }

    private void moveTo(int x, int y) {
        if (params == null) return;
        params.x = x;
        params.y = y;
        if (windowManager != null && getParent() != null) windowManager.updateViewLayout(this, params);
        if (moveListener != null) moveListener.onMove(x, y);
    }

    int bubbleWidth() { return getWidth() > 0 ? getWidth() : getMeasuredWidth(); }

    int bubbleHeight() { return getHeight() > 0 ? getHeight() : getMeasuredHeight(); }
}
