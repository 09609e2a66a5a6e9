/*
 * Drag handler that ignores each move of the float window's view.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.MotionEvent
import android.view.View

object MainPatrolActivityFloatDrag : Function2<View, MotionEvent, Unit> {
    override operator fun invoke(view: View, motionEvent: MotionEvent) {}
}
