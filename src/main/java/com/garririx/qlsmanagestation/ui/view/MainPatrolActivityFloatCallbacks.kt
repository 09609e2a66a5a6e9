/*
 * Gives an EasyFloat FloatCallbacks.Builder the seven MainPatrolActivityFloat* handlers for
 * create, show, hide, dismiss, touch, drag and drag end.
 */
package com.garririx.qlsmanagestation.ui.view

import com.lzf.easyfloat.interfaces.FloatCallbacks

object MainPatrolActivityFloatCallbacks : Function1<FloatCallbacks.Builder, Unit> {
    override operator fun invoke(builder: FloatCallbacks.Builder) {
        builder.createResult(MainPatrolActivityFloatCreateResult)
        builder.show(MainPatrolActivityFloatShow)
        builder.hide(MainPatrolActivityFloatHide)
        builder.dismiss(MainPatrolActivityFloatDismiss)
        // Every touch raises a toast; the other six handlers have empty bodies.
        builder.touchEvent(MainPatrolActivityFloatTouchEvent)
        builder.drag(MainPatrolActivityFloatDrag)
        builder.dragEnd(MainPatrolActivityFloatDragEnd)
    }
}
