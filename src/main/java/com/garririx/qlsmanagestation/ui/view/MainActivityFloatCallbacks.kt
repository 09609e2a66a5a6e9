/*
 * Registers the same seven MainPatrolActivityFloat* handlers on an EasyFloat
 * FloatCallbacks.Builder as MainPatrolActivityFloatCallbacks, so either object can be passed where
 * a builder block is expected.
 */
package com.garririx.qlsmanagestation.ui.view

import com.lzf.easyfloat.interfaces.FloatCallbacks

object MainActivityFloatCallbacks : Function1<FloatCallbacks.Builder, Unit> {
    override operator fun invoke(builder: FloatCallbacks.Builder) {
        builder.createResult(MainPatrolActivityFloatCreateResult)
        builder.show(MainPatrolActivityFloatShow)
        builder.hide(MainPatrolActivityFloatHide)
        builder.dismiss(MainPatrolActivityFloatDismiss)
        // The touch handler is the only one of the seven whose body does anything.
        builder.touchEvent(MainPatrolActivityFloatTouchEvent)
        builder.drag(MainPatrolActivityFloatDrag)
        builder.dragEnd(MainPatrolActivityFloatDragEnd)
    }
}
