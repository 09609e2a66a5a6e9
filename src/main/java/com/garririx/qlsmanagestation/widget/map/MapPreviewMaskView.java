package com.garririx.qlsmanagestation.widget.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the map to show the area that will be downloaded: a clear cut-out inset MARGIN px
 * from every edge with a border, the rest shaded. getCutWidth/getCutHeight are the cut-out's
 * size, so the cut-out runs from (MARGIN, MARGIN) to (MARGIN + cutWidth, MARGIN + cutHeight).
 */
public class MapPreviewMaskView extends View {
    private static final int MARGIN = 20;

    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapPreviewMaskView(Context context) {
        this(context, null);
    }

    public MapPreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x66000000);
        border.setColor(0xFF3399FF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getCutWidth() {
        return Math.max(0, getWidth() - 2 * MARGIN);
    }

    public int getCutHeight() {
        return Math.max(0, getHeight() - 2 * MARGIN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        int right = MARGIN + getCutWidth(), bottom = MARGIN + getCutHeight();
        canvas.drawRect(0, 0, w, MARGIN, shade);
        canvas.drawRect(0, bottom, w, h, shade);
        canvas.drawRect(0, MARGIN, MARGIN, bottom, shade);
        canvas.drawRect(right, MARGIN, w, bottom, shade);
        canvas.drawRect(MARGIN, MARGIN, right, bottom, border);
    }
}
