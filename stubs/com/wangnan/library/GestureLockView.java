// Stand-in for GestureLockView's com.wangnan.library.GestureLockView (not on Maven Central).
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;

/**
 * A 3x3 pattern lock. The view is split into 3x3 equal cells numbered 0-8 row by row; a cell is
 * touched when a touch point is within 35% of the smaller cell side from its centre. ACTION_DOWN
 * starts a pattern (onStarted), every newly touched cell is appended (onProgress), ACTION_UP
 * ends it (onComplete, only if a cell was touched). The pattern stays drawn until clearView()
 * or the next ACTION_DOWN.
 */
public class GestureLockView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final StringBuilder pattern = new StringBuilder();
    private OnGestureLockListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    public void clearView() {
        pattern.setLength(0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.setLength(0);
                if (listener != null) listener.onStarted();
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int h = 0; h < event.getHistorySize(); h++) {
                    hit(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                hit(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                hit(event.getX(), event.getY());
                if (pattern.length() > 0 && listener != null) listener.onComplete(pattern.toString());
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearView();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void hit(float x, float y) {
        float cw = getWidth() / 3f, ch = getHeight() / 3f, r = Math.min(cw, ch) * 0.35f;
        if (cw <= 0 || ch <= 0) return;
        int col = (int) (x / cw), row = (int) (y / ch);
        if (col < 0 || col > 2 || row < 0 || row > 2) return;
        float dx = x - (col + 0.5f) * cw, dy = y - (row + 0.5f) * ch;
        if (dx * dx + dy * dy > r * r) return;
        char cell = (char) ('0' + row * 3 + col);
        if (pattern.indexOf(String.valueOf(cell)) >= 0) return;
        pattern.append(cell);
        invalidate();
        if (listener != null) listener.onProgress(pattern.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / 3f, ch = getHeight() / 3f, r = Math.min(cw, ch) * 0.35f;
        paint.setStrokeWidth(r / 8f);
        for (int i = 0; i < 9; i++) {
            boolean on = pattern.indexOf(String.valueOf((char) ('0' + i))) >= 0;
            paint.setColor(on ? 0xFF3399FF : 0xFFBBBBBB);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle((i % 3 + 0.5f) * cw, (i / 3 + 0.5f) * ch, r, paint);
        }
        paint.setColor(0xFF3399FF);
        for (int i = 1; i < pattern.length(); i++) {
            int a = pattern.charAt(i - 1) - '0', b = pattern.charAt(i) - '0';
            canvas.drawLine((a % 3 + 0.5f) * cw, (a / 3 + 0.5f) * ch, (b % 3 + 0.5f) * cw, (b / 3 + 0.5f) * ch, paint);
        }
    }
}
