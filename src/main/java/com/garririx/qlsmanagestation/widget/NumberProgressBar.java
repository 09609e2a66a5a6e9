/*
 * Draws progress in three parts along one horizontal centre line: a blue reached segment, the
 * percentage text, and a grey unreached segment filling the rest. setMax and setProgress keep
 * progress within 0..max and trigger a redraw. onMeasure sets the height to the taller of the bar
 * and the text, plus vertical padding.
 */
package com.garririx.qlsmanagestation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage drawn at the end of the reached part, used in the
 * download dialogs. Progress is clamped to 0..max.
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress = 0;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        // Sizes are given in dp and sp and converted to pixels: the bar is 2 dp high, there are 3
        // dp of space on each side of the text, and the text is 10 sp.
        barHeight = 2 * density;
        textOffset = 3 * density;
        reachedPaint.setColor(Color.rgb(66, 145, 241));
        unreachedPaint.setColor(Color.rgb(204, 204, 204));
        textPaint.setColor(Color.rgb(66, 145, 241));
        textPaint.setTextSize(10 * scaled);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Non-positive values are ignored, which keeps max above zero for the divisions in onDraw;
        // progress is then clamped again against the new max.
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The percentage is an integer and is truncated: progress 2 of max 3 gives 66%.
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The text and its two gaps are subtracted first, so at full progress the text ends
        // exactly at the right edge. With width 300, text 30 and offsets 6, 100% gives reachedEnd
        // at left + 258, and the text ends at left + 294.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / max;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Shifting the baseline by half of descent plus ascent centres the glyphs vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < left + width) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, left + width, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
