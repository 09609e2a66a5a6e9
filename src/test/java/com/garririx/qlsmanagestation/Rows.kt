package com.garririx.qlsmanagestation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Lays the list out and taps its row at the position, as a finger on the row does. */
fun tapRow(list: RecyclerView, position: Int) {
    val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
    list.scrollToPosition(position)
    list.measure(spec(720), spec(2400))
    list.layout(0, 0, 720, 2400)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The first RecyclerView in the view tree. */
fun findRecycler(view: View): RecyclerView? {
    if (view is RecyclerView) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) findRecycler(view.getChildAt(i))?.let { return it }
    return null
}
