package com.calnerel.screentranslator.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * Marks a recognised piece of text that can be tapped: a rounded area over the text's bounding
 * box, grown by the paddings on each side, in the background's colour. The text itself is not
 * drawn.
 */
public class HintGraphic extends GraphicOverlay.Graphic {

    private final Rect boundingBox;
    private final String text;
    private final float round;
    private final float paddings;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * boundingBox is in image pixels and may be null (then nothing is drawn and nothing is hit);
     * a background that is not a colour, or none, gives a translucent white.
     */
    public HintGraphic(GraphicOverlay overlay, Rect boundingBox, String text, Drawable background,
                       float round, float paddings) {
        super(overlay);
        this.boundingBox = boundingBox;
        this.text = text;
        this.round = round;
        this.paddings = paddings;
        // Only a ColorDrawable's colour can be read; any other drawable, or null, gives white at
        // alpha 128.
        paint.setColor(background instanceof ColorDrawable
                ? ((ColorDrawable) background).getColor() : Color.argb(128, 255, 255, 255));
    }

    /** The box in image pixels; may be null. */
    public Rect getBoundingBox() {
        return boundingBox;
    }

    public String getText() {
        return text;
    }

    /** The drawn area in view coordinates, or null without a bounding box. */
    public RectF getArea() {
        if (boundingBox == null) {
            return null;
        }
        // Scaled to view pixels first and padded afterwards, so the padding is in view pixels and
        // ignores the scale. A box from 10 to 20 at scale 2 with paddings 4 gives 16 to 44.
        RectF area = new RectF(translateX(boundingBox.left), translateY(boundingBox.top),
                translateX(boundingBox.right), translateY(boundingBox.bottom));
        // A negative inset grows the rectangle on every side.
        area.inset(-paddings, -paddings);
        return area;
    }

    @Override
    public void draw(Canvas canvas) {
        RectF area = getArea();
        if (area != null) {
            canvas.drawRoundRect(area, round, round, paint);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // Recomputed on each call, so it follows the overlay's current size.
        RectF area = getArea();
        // Edges count as inside, unlike RectF.contains for the right and bottom edges.
        return area != null && x >= area.left && x <= area.right && y >= area.top && y <= area.bottom;
    }
}
