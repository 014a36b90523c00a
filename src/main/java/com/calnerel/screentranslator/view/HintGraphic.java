package com.calnerel.screentranslator.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Marks a recognised piece of text that can be tapped: a rounded area over the text's bounding
 * box, grown by the paddings on each side. The text itself is not drawn.
 */
public class HintGraphic extends GraphicOverlay.Graphic {

    // Used when no background drawable is given.
    private static final int DEFAULT_COLOR = Color.argb(128, 255, 255, 255);

    private final Rect boundingBox;
    private final String text;
    private final Drawable background;
    private final float round;
    private final float paddings;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();

    /**
     * boundingBox is in image pixels and may be null (then nothing is drawn and nothing is hit);
     * background may be null.
     */
    public HintGraphic(GraphicOverlay overlay, Rect boundingBox, String text, Drawable background,
                       float round, float paddings) {
        super(overlay);
        this.boundingBox = boundingBox;
        this.text = text;
        this.background = background;
        this.round = round;
        this.paddings = paddings;

        paint.setStyle(Paint.Style.FILL);
        if (background instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) background).getColor());
        } else {
            paint.setColor(DEFAULT_COLOR);
        }
    }

    /** The box in image pixels; may be null. */
    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getText() {
        return text;
    }

    public Drawable getBackground() {
        return background;
    }

    public float getRound() {
        return round;
    }

    public float getPaddings() {
        return paddings;
    }

    /** The drawn area in view coordinates, or null without a bounding box. */
    public RectF getArea() {
        if (boundingBox == null) {
            return null;
        }
        float x1 = translateX(boundingBox.left);
        float x2 = translateX(boundingBox.right);
        float y1 = translateY(boundingBox.top);
        float y2 = translateY(boundingBox.bottom);
        // Mirroring can swap left and right.
        RectF area = new RectF(Math.min(x1, x2), Math.min(y1, y2),
                Math.max(x1, x2), Math.max(y1, y2));
        area.inset(-paddings, -paddings);
        return area;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = getArea();
        if (area == null) {
            return;
        }
        if (background == null || background instanceof ColorDrawable) {
            canvas.drawRoundRect(area, round, round, paint);
            return;
        }
        // Any other drawable is drawn clipped to the rounded area.
        clipPath.reset();
        clipPath.addRoundRect(area, round, round, Path.Direction.CW);
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        Rect bounds = new Rect();
        area.roundOut(bounds);
        background.setBounds(bounds);
        background.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean contains(float x, float y) {
        RectF area = getArea();
        // Edges count as inside, unlike RectF.contains for the right and bottom edges.
        return area != null && x >= area.left && x <= area.right && y >= area.top && y <= area.bottom;
    }
}
