/*
 * Singleton callback accepting a view and motion event; invoking it does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.MotionEvent
import android.view.View

internal object FloatTouchHandler : (View, MotionEvent) -> Unit {
    override operator fun invoke(v: View, event: MotionEvent) {
    }

}
