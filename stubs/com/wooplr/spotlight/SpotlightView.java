// Stand-in for the tutorial overlay (SpotlightView) of the com.wooplr.spotlight library.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {

    private static final String PREFS = "spotlight_usage_ids";

    public static class Builder {
        private final Activity activity;
        private final SpotlightView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new SpotlightView(activity);
        }

        public Builder target(View target) { view.target = target; return this; }

        public Builder introAnimationDuration(long ms) { view.introDuration = ms; return this; }

        public Builder lineAnimDuration(long ms) { view.lineDuration = ms; return this; }

        public Builder fadeinTextDuration(long ms) { view.textDuration = ms; return this; }

        public Builder performClick(boolean perform) { view.performClick = perform; return this; }

        public Builder headingTvColor(int color) { view.heading.setTextColor(color); return this; }

        public Builder headingTvText(CharSequence text) { view.heading.setText(text); return this; }

        public Builder subHeadingTvColor(int color) { view.subHeading.setTextColor(color); return this; }

        public Builder subHeadingTvText(CharSequence text) { view.subHeading.setText(text); return this; }

        public Builder maskColor(int color) { view.maskPaint.setColor(color); return this; }

        public Builder lineAndArcColor(int color) { view.line.setBackgroundColor(color); return this; }

        public Builder dismissOnTouch(boolean dismiss) { view.dismissOnTouch = dismiss; return this; }

        public Builder dismissOnBackPress(boolean dismiss) { view.dismissOnBack = dismiss; return this; }

        public Builder enableDismissAfterShown(boolean enable) { view.dismissOnlyAfterShown = enable; return this; }

        public Builder usageId(String id) { view.usageId = id; return this; }

        /** Returns the attached view, or null when this usage id was already shown before. */
        public SpotlightView show() {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (view.usageId != null) {
                if (prefs.getBoolean(view.usageId, false)) return null;
                // The id is stored as soon as the overlay is shown, while the library stores it
                // when the overlay is dismissed.
                prefs.edit().putBoolean(view.usageId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.requestFocus();
            view.startIntro();
            return view;
        }
    }

    private View target;
    private long introDuration = 400, lineDuration = 300, textDuration = 400;
    private boolean performClick, dismissOnTouch, dismissOnBack, dismissOnlyAfterShown, fullyShown;
    private String usageId;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final View line;
    private final LinearLayout texts;
    private final TextView heading, subHeading;
    private final Rect targetRect = new Rect();
    private final int[] loc = new int[2];

    private SpotlightView(Context context) {
        super(context);
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        maskPaint.setColor(0xCC000000);
        line = new View(context);
        line.setBackgroundColor(Color.WHITE);
        addView(line, new LayoutParams(dp(2), 0));
        heading = new TextView(context);
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        heading.setTextColor(Color.WHITE);
        subHeading = new TextView(context);
        subHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        subHeading.setTextColor(Color.WHITE);
        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(heading);
        texts.addView(subHeading);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = dp(24);
        addView(texts, lp);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private void startIntro() {
        setAlpha(0f);
        line.setAlpha(0f);
        texts.setAlpha(0f);
        // The overlay, line and texts fade in one after another, whereas the library reveals the
        // spotlight with a reveal animation and draws its line and arc step by step.
        animate().alpha(1f).setDuration(introDuration).withEndAction(() ->
                line.animate().alpha(1f).setDuration(lineDuration).withEndAction(() ->
                        texts.animate().alpha(1f).setDuration(textDuration)
                                .withEndAction(() -> fullyShown = true)));
    }

    /** Target bounds in this view's coordinates; empty when there is no attached target. */
    private boolean updateTargetRect() {
        if (target == null || !target.isAttachedToWindow()) {
            targetRect.setEmpty();
            return false;
        }
        target.getLocationInWindow(loc);
        int tx = loc[0], ty = loc[1];
        getLocationInWindow(loc);
        targetRect.set(tx - loc[0], ty - loc[1],
                tx - loc[0] + target.getWidth(), ty - loc[1] + target.getHeight());
        return true;
    }

    private float holeRadius() {
        return (float) Math.hypot(targetRect.width(), targetRect.height()) / 2f + dp(8);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        LayoutParams lp = (LayoutParams) texts.getLayoutParams();
        int textH = texts.getMeasuredHeight(), gap = dp(40), lineW = dp(2);
        float cx = w / 2f, cy = h / 2f, r = 0;
        if (updateTargetRect()) {
            cx = targetRect.exactCenterX();
            cy = targetRect.exactCenterY();
            r = holeRadius();
        }
        int lineStart, lineEnd, textTop;
        if (cy < h / 2f) { // hole in the upper half: texts below it
            lineStart = (int) (cy + r);
            textTop = Math.min(lineStart + gap, h - textH - dp(16));
            lineEnd = Math.max(lineStart, textTop);
        } else { // texts above the hole
            lineEnd = (int) (cy - r);
            textTop = Math.max(lineEnd - gap - textH, dp(16));
            lineStart = Math.min(lineEnd, textTop + textH);
        }
        texts.layout(lp.leftMargin, textTop, w - lp.rightMargin, textTop + textH);
        int lx = Math.max(0, Math.min(w - lineW, (int) cx - lineW / 2));
        // One straight vertical bar takes the place of the library's drawn line and arc, so
        // lineAndArcColor only tints this bar.
        line.layout(lx, lineStart, lx + lineW, lineEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (updateTargetRect()) {
            maskPath.addCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), holeRadius(),
                    Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    private boolean canDismiss() { return !dismissOnlyAfterShown || fullyShown; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && dismissOnTouch && canDismiss()) {
            if (performClick && updateTargetRect()
                    && targetRect.contains((int) event.getX(), (int) event.getY())) {
                target.performClick();
            }
            dismiss();
        }
        return true; // the overlay swallows all touches while shown
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && dismissOnBack) {
            if (event.getAction() == KeyEvent.ACTION_UP && canDismiss()) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }
}
