/*
 * Singleton touch callback that ignores the view and event and shows a fixed long toast.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.MotionEvent
import android.view.View
import com.garririx.qlsmanagestation.util.ToastUtil

internal object FloatPatrolHandler : (View, MotionEvent) -> Unit {


    override operator fun invoke(view: View, event: MotionEvent) {
        ToastUtil.showLong("正在巡护")

    }

}
