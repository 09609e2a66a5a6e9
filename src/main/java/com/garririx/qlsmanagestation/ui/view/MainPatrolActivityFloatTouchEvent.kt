/*
 * Touch handler for the float window: every touch event, whatever its action, shows the same long
 * toast.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.MotionEvent
import android.view.View
import com.garririx.qlsmanagestation.util.ToastUtil

object MainPatrolActivityFloatTouchEvent : Function2<View, MotionEvent, Unit> {
    override operator fun invoke(view: View, motionEvent: MotionEvent) {
        ToastUtil.showLong("正在巡护")
    }
}
