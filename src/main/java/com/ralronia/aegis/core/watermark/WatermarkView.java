/*
 * Draws up to four text watermarks over its area, each blinking on its own timer. setWms builds an
 * item per spec and posts it as a Runnable on the view's queue. Each run flips the item's
 * visibility, picks its offset and calls invalidate, then reposts itself after the show or hide
 * duration. onDraw paints every visible item at its offset, and cleanUp removes all pending runs
 * and empties the slots.
 */
package com.ralronia.aegis.core.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import com.ralronia.aegis.core.log.AegisLog;

import java.util.Locale;

/**
 * A view component for watermark rendering.
 */
public class WatermarkView extends View {

    public WatermarkView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
    }

    /**
     * Returns a value strictly between start and end, so 10 and 20 give 11 to 19; when the gap is
     * under 2 it returns start + 1, which may reach or pass end.
     */
    private static int randomBetween(int start, int end) {
        int diff = end - start;
        if (diff < 2) {
            return start + 1;
        }
        return start + 1 + (int) (Math.random() * (diff - 1));
    }

    private float dimensionPx = 0;

    public int getWmDimensionDp() {
        // px = dp * density
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp, e.g. 31 px at density 2.0 gives
        // 15.5 + 0.5, so 16.
        return (int) (dimensionPx / density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (WatermarkItem item : watermarks) {
            if (item != null && item.visible) {
                // The save and restoreToCount pair undoes each item's translate, so offsets do not
                // add up across items.
                int saved = canvas.save();
                canvas.translate(item.offsetX, item.offsetY);
                item.layout.draw(canvas);
                canvas.restoreToCount(saved);
            }
        }
    }

    public void setWmDimensionDp(int dp) {
        dimensionPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        AegisLog.log("VO", "dim px = " + dimensionPx);
        invalidate();
    }


    private WatermarkItem[] watermarks = new WatermarkItem[4];

    /**
     * Only the first four specs are used; slots past metas.length keep their earlier item, which
     * is restarted.
     */
    public void setWms(WatermarkSpec[] metas) {
        AegisLog.log("VO", "setting wms");
        for (int i = 0; i < watermarks.length; i++) {
            // Every running item is stopped first, so a replaced one stops rescheduling and a kept
            // one is started once again below, not twice.
            if (watermarks[i] != null) {
                watermarks[i].stop();
            }
            if (i < metas.length) {
                watermarks[i] = new WatermarkItem(metas[i]);
            }
        }
        for (WatermarkItem wm : watermarks) {
            if (wm != null) {
                wm.start();
            }
        }
    }

    public static int parsePercent(String s) {
        try {
            int value = Integer.parseInt(s.replace("%", ""));
            // A negative value counts back from 100, so "-25%" gives 75; text that fails to parse,
            // or null, gives 0, and 0 on either axis makes update place the item at random.
            return (value < 0) ? value + 100 : value;
        } catch (Exception e) {
            return 0;
        }
    }

    public void cleanUp() {
        AegisLog.log("VO", "cleanUp");
        for (WatermarkItem wm : watermarks) {
            if (wm != null) {
                wm.stop();
            }
        }
        // A new empty array means a later setWms keeps none of the old items.
        watermarks = new WatermarkItem[4];
        invalidate();
    }

    private class WatermarkItem implements Runnable {
        private final String text;
        private final int color;
        private final int alpha;
        private final int textSizeDp;
        private final float textSizePx; // in px
        private final TextPaint paint;
        private final int showMillis;
        private final int hideMillis;

        private boolean visible;
        private int offsetX = 0; // in px
        private int offsetY = 0; // in px
        private int percentX = 0;
        private int percentY = 0;
        private StaticLayout layout;
        private final float textWidth;
        private final float textHeight;

        private WatermarkItem(WatermarkSpec meta) {
            paint = new TextPaint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            paint.setTextAlign(Paint.Align.LEFT);
            text = meta.text;
            color = meta.color;
            alpha = meta.alpha;
            textSizeDp = meta.size;
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, getResources().getDisplayMetrics());
            AegisLog.log("VO", textSizeDp + " -> " + textSizePx + " px");
            paint.setTextSize(textSizePx);
            paint.setColor(color);
            paint.setAlpha(alpha);
            Paint.FontMetrics tadbl = paint.getFontMetrics();
            AegisLog.log("VO", String.format(Locale.US, "tadbl [%f, %f, %f, %f, %f]", tadbl.top, tadbl.ascent, tadbl.descent, tadbl.bottom, tadbl.leading));
            showMillis = meta.showDuration;
            hideMillis = meta.hideDuration;
            // The layout wraps at the view's width when setWms runs; textWidth takes the first
            // line's width and textHeight the full layout height, and both bound the placement in
            // update.
            layout = new StaticLayout(text,
                    paint,
                    getWidth(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    false);
            textWidth = layout.getLineWidth(0);
            textHeight = layout.getHeight();
            percentX = parsePercent(meta.xPosition);
            percentY = parsePercent(meta.yPosition);
        }

        @Override
        public void run() {
            boolean updated = update();
            invalidate();
            // After switching to visible it waits showMillis, otherwise hideMillis, e.g. 5000 and
            // 2000 give 5 s shown and 2 s hidden per cycle.
            postDelayed(this, updated ? showMillis : hideMillis);
        }

        void start() {
            post(this);
        }

        void stop() {
            // Dropping the pending run ends the repost loop for this item.
            removeCallbacks(this);
        }

        private boolean update() {
            // With hideMillis zero or less the item stays visible on every run and only moves.
            visible = !visible || hideMillis <= 0;
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            int paddingTop = getPaddingTop();
            int paddingLeft = getPaddingLeft();

            int xMin = paddingLeft;
            int xMax = (int) (w + paddingLeft - textWidth);
            int yMin = (int) (paddingTop + textSizePx);
            int yMax = (int) (paddingTop + h - textHeight);
            // Fixed placement needs both percents nonzero, e.g. 50% with xMin 0 and xMax 900 gives
            // offsetX 450, and it runs even while hidden; random placement picks a new spot only
            // as the item becomes visible.
            if (percentX != 0 && percentY != 0) {
                offsetX = xMin + ((xMax - xMin) * percentX / 100);
                offsetY = yMin + ((yMax - yMin) * percentY / 100);
            } else if (visible) {
                offsetX = randomBetween(xMin, xMax);
                offsetY = randomBetween(yMin, yMax);
            }
            return visible;
        }
    }
}
