package com.garririx.qlsmanagestation.ui.adapter

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the call screens' user-list adapters; carries the divider they share.
 */
abstract class BaseRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Puts the drawable to the right of and below every item: its intrinsic width is the gap
     * between columns and its intrinsic height the gap between rows.
     */
    class DividerGridItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
        private val dividerWidth get() = divider.intrinsicWidth.coerceAtLeast(0)
        private val dividerHeight get() = divider.intrinsicHeight.coerceAtLeast(0)

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val lp = child.layoutParams as RecyclerView.LayoutParams
                val right = child.right + lp.rightMargin
                val bottom = child.bottom + lp.bottomMargin
                divider.setBounds(child.left - lp.leftMargin, bottom, right + dividerWidth, bottom + dividerHeight)
                divider.draw(c)
                divider.setBounds(right, child.top - lp.topMargin, right + dividerWidth, bottom)
                divider.draw(c)
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, dividerWidth, dividerHeight)
        }
    }
}
