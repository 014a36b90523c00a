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

    /**
     * Base class for items drawn on the overlay. The helpers map image coordinates to view
     * coordinates.
     */
    public abstract static class Graphic {

        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Whether the view point (x, y) lies on the drawn area of this graphic. */
        public abstract boolean contains(float x, float y);

        public GraphicOverlay getOverlay() {
            return overlay;
        }

        public float scaleX(float horizontal) {
            return horizontal * overlay.getWidthScaleFactor();
        }

        public float scaleY(float vertical) {
            return vertical * overlay.getHeightScaleFactor();
        }

        /** Maps an image x to a view x, mirrored when the front camera is used. */
        public float translateX(float x) {
            if (overlay.getFacing() == FACING_FRONT) {
                return overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();

    private volatile int previewWidth;
    private volatile int previewHeight;
    private volatile int facing = FACING_BACK;

    private OnOverlayClickListener overlayClickListener;
    private OnBackgroundClickListener backgroundClickListener;

    private final int touchSlop;
    // Position of the last ACTION_DOWN, NaN when there is none.
    private float downX = Float.NaN;
    private float downY = Float.NaN;
    // Position of the tap handed to performClick, NaN when the click did not come from a touch.
    private float tapX = Float.NaN;
    private float tapY = Float.NaN;

    public GraphicOverlay(Context context) {
        this(context, null);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    /**
     * Sets the size of the image the graphics are positioned in and the camera facing
     * (0 = back, no mirroring; 1 = front, mirrored horizontally).
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getFacing() {
        return facing;
    }

    /** View pixels per image pixel horizontally; 1 until both sizes are known. */
    public float getWidthScaleFactor() {
        int width = previewWidth;
        if (width <= 0 || getWidth() <= 0) {
            return 1f;
        }
        return getWidth() / (float) width;
    }

    /** View pixels per image pixel vertically; 1 until both sizes are known. */
    public float getHeightScaleFactor() {
        int height = previewHeight;
        if (height <= 0 || getHeight() <= 0) {
            return 1f;
        }
        return getHeight() / (float) height;
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
    }

    /** A copy of the graphics in drawing order, the last one on top. */
    public List<Graphic> getGraphics() {
        synchronized (lock) {
            return new ArrayList<>(graphics);
        }
    }

    public void setOnOverlayClick(OnOverlayClickListener listener) {
        this.overlayClickListener = listener;
    }

    public void setOnBackgroundClick(OnBackgroundClickListener listener) {
        this.backgroundClickListener = listener;
    }

    /** The topmost hint whose drawn area holds the view point (x, y), or null. */
    public HintGraphic findGraphicAt(float x, float y) {
        List<Graphic> copy = getGraphics();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Graphic graphic = copy.get(i);
            if (graphic instanceof HintGraphic && graphic.contains(x, y)) {
                return (HintGraphic) graphic;
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Graphic graphic : getGraphics()) {
            graphic.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // An UP without a recorded DOWN is still taken as a tap.
                boolean noDown = Float.isNaN(downX);
                boolean moved = !noDown
                        && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop);
                downX = Float.NaN;
                downY = Float.NaN;
                if (!moved) {
                    tapX = event.getX();
                    tapY = event.getY();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downX = Float.NaN;
                downY = Float.NaN;
                return true;
            default:
                return true;
        }
    }

    /**
     * Dispatches the last tap: to the overlay listener when it hit a hint, otherwise to the
     * background listener. A click that did not come from a touch counts as a background click.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        float x = tapX;
        float y = tapY;
        tapX = Float.NaN;
        tapY = Float.NaN;

        HintGraphic hit = Float.isNaN(x) ? null : findGraphicAt(x, y);
        if (hit != null) {
            if (overlayClickListener != null) {
                overlayClickListener.onClick(hit);
                handled = true;
            }
        } else if (backgroundClickListener != null) {
            backgroundClickListener.onClick();
            handled = true;
        }
        return handled;
    }
}
