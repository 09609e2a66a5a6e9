package com.garririx.qlsmanagestation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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

/**
 * Clicks the view showing the text (or its nearest clickable parent, or QMUI menu item) in the latest dialog.
 * With idleFirst false, the dialog must already show, and nothing queued on the main looper runs before the click.
 */
fun clickInDialog(text: String, idleFirst: Boolean = true) {
    fun find(v: View): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    if (idleFirst) waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && find(ShadowDialog.getLatestDialog().window!!.decorView) != null }
    var view = find(ShadowDialog.getLatestDialog().window!!.decorView)!!
    while (!view.hasOnClickListeners() && view !is QMUIDialogMenuItemView) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
