package com.calnerel.screentranslator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the screenshot that holds a list of graphics. The graphics keep their
 * positions in image pixels; setCameraInfo gives the image size, and together with the view's own
 * size it sets the scale from image pixels to view pixels.
 *
 * add and clear may be called from any thread; call postInvalidate afterwards to redraw.
 */
public class GraphicOverlay extends View {

    /** Receives the graphic that was tapped. */
    public interface OnOverlayClickListener {
        void onClick(HintGraphic graphic);
    }

    /** Receives a tap that hit no graphic. */
    public interface OnBackgroundClickListener {
        void onClick();
    }

    /** Base class for items drawn on the overlay; the helpers map image to view coordinates. */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Whether the view point (x, y) lies on the drawn area of this graphic. */
        public abstract boolean contains(float x, float y);

        public float translateX(float x) {
            return x * overlay.getWidthScaleFactor();
        }

        public float translateY(float y) {
            return y * overlay.getHeightScaleFactor();
        }
    }

    /**
     * Guarded by its own monitor, because add, clear and getGraphics may run off the main thread
     * while onDraw and touches run on it.
     */
    private final List<Graphic> graphics = new ArrayList<>();
    private final int touchSlop;

    /**
     * Volatile so the scale factors see a size set from another thread without locking.
     */
    private volatile int previewWidth;
    private volatile int previewHeight;

    private OnOverlayClickListener overlayClickListener;
    private OnBackgroundClickListener backgroundClickListener;

    // Position of the last ACTION_DOWN.
    private float downX;
    private float downY;

    public GraphicOverlay(Context context) {
        this(context, null);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement up to this distance between down and up still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets the size of the image the graphics are positioned in. facing is the camera's; a
     * screenshot is never mirrored, so it is not used.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        postInvalidate();
    }

    /** View pixels per image pixel horizontally; 1 until both sizes are known. */
    public float getWidthScaleFactor() {
        // Read once into a local so a concurrent setCameraInfo cannot change it between the check
        // and the division. A 1080-pixel image in a 540-pixel view gives 0.5.
        int width = previewWidth;
        return width <= 0 || getWidth() <= 0 ? 1f : getWidth() / (float) width;
    }

    /** View pixels per image pixel vertically; 1 until both sizes are known. */
    public float getHeightScaleFactor() {
        int height = previewHeight;
        return height <= 0 || getHeight() <= 0 ? 1f : getHeight() / (float) height;
    }

    public void add(Graphic graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
    }

    /** A copy of the graphics in drawing order, the last one on top. */
    public List<Graphic> getGraphics() {
        synchronized (graphics) {
            return new ArrayList<>(graphics);
        }
    }

    public void setOnOverlayClick(OnOverlayClickListener listener) {
        this.overlayClickListener = listener;
    }

    public void setOnBackgroundClick(OnBackgroundClickListener listener) {
        this.backgroundClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : getGraphics()) {
            graphic.draw(canvas);
        }
    }

    /**
     * A tap, a touch that ends where it began, goes to the topmost hint under it, or to the
     * background listener when it hits none.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) <= touchSlop
                && Math.abs(event.getY() - downY) <= touchSlop) {
            // Reported on every tap, before either listener.
            performClick();
            // Walks a copy from the end, so the topmost graphic wins and a listener that clears
            // the list does not disturb the loop.
            List<Graphic> copy = getGraphics();
            for (int i = copy.size() - 1; i >= 0; i--) {
                Graphic graphic = copy.get(i);
                // Hit testing uses the down point. Graphics that are not hints are skipped, so the
                // tap reaches a hint below them or the background.
                if (graphic instanceof HintGraphic && graphic.contains(downX, downY)) {
                    if (overlayClickListener != null) {
                        overlayClickListener.onClick((HintGraphic) graphic);
                    }
                    // A hit hint takes the tap even with no listener set; the background listener
                    // is then not called.
                    return true;
                }
            }
            if (backgroundClickListener != null) {
                backgroundClickListener.onClick();
            }
        }
        // True for every event, so the view keeps getting the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }
}
