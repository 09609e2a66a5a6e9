package com.garririx.qlsmanagestation.ui.view

import com.lzf.easyfloat.interfaces.FloatCallbacks

/**
 * Registers one handler object per EasyFloat callback; as a Function1 on the builder it can
 * replace a builder lambda.
 */
object MainActivityFloatCallbacks : Function1<FloatCallbacks.Builder, Unit> {
    override operator fun invoke(builder: FloatCallbacks.Builder) {
        builder.createResult(MainActivityFloatCreateResult)
        builder.show(MainActivityFloatShow)
        builder.hide(MainActivityFloatHide)
        builder.dismiss(MainActivityFloatDismiss)
        builder.touchEvent(MainActivityFloatTouchEvent)
        builder.drag(MainActivityFloatDrag)
        builder.dragEnd(MainActivityFloatDragEnd)
    }
}
