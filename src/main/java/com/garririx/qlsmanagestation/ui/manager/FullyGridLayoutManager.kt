package com.garririx.qlsmanagestation.ui.manager

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid that lays out all of its items: a wrap_content RecyclerView (e.g. the picture grid of a
 * form inside a ScrollView) gets the full height of its rows rather than a scrolling window.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun isAutoMeasureEnabled(): Boolean = true
}
