/*
 * Drag-end handler; it takes the view and does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

object MainPatrolActivityFloatDragEnd : Function1<View, Unit> {
    override operator fun invoke(view: View) {}
}
