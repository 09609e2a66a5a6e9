/*
 * Adds thin gaps between RecyclerView grid cells and fills them with light grey. getItemOffsets
 * reserves size pixels to the right of and below each cell unless it is in the last column or last
 * row, and onDraw paints those same gaps. onDraw repeats the same column and row tests from the
 * adapter position, so the painted lines match the reserved space. The tests treat position %
 * spanCount as the column, so they fit a grid filled row by row with one-column cells.
 */
package com.garririx.qlsmanagestation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin grey lines between the cells of a grid with spanCount columns: a line right of every cell
 * except the last column, and below every row except the last.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int size;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context, int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        // Line thickness is the display density rounded, at least 1 px: density 2.75 gives 3 px,
        // and 0.4 gives 1 px.
        this.size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position gets no gap set here.
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        boolean lastColumn = (position % spanCount) == spanCount - 1;
        // The last row holds the final ((count - 1) % spanCount + 1) items. With count 7 and
        // spanCount 3 that is 1, so only position 6 is in the last row; with count 6 it is 3, so
        // positions 3 to 5.
        boolean lastRow = position >= count - ((count - 1) % spanCount + 1);
        outRect.set(0, 0, lastColumn ? 0 : size, lastRow ? 0 : size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int count = state.getItemCount();
            boolean lastColumn = (position % spanCount) == spanCount - 1;
            boolean lastRow = position >= count - ((count - 1) % spanCount + 1);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Margins are added so the lines sit just outside the child's margin box, in the space
            // reserved by getItemOffsets.
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // Right line, then bottom line (the latter also covers the corner).
            if (!lastColumn) c.drawRect(right, child.getTop(), right + size, bottom, paint);
            if (!lastRow) c.drawRect(child.getLeft(), bottom, lastColumn ? right : right + size, bottom + size, paint);
        }
    }
}
