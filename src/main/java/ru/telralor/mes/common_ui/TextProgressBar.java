/*
 * A horizontal ProgressBar that writes a text (such as "12 answered") centred over its bar.
 */
package ru.telralor.mes.common_ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private String text = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform horizontal style, so the view draws a bar with a fill level
        // instead of a spinner even when no style is set in the layout.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setColor(Color.BLACK);
        // 14 is in scaled pixels: multiplying by scaledDensity follows the user's font size
        // setting, e.g. 14 × 2.0 gives 28 px.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public synchronized void setText(String text) {
        // null is stored as the empty string so onDraw can always measure it, and invalidate
        // redraws the bar with the new text.
        this.text = text != null ? text : "";
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** The size is in pixels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting the centre of the text bounds centres the glyphs themselves; the bounds are
        // measured from the baseline, so centerY is negative, e.g. a 200 × 40 bar with bounds
        // centred at (50, -7) draws at x 50, y 27.
        float x = getWidth() / 2f - bounds.centerX();
        float y = getHeight() / 2f - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }
}
