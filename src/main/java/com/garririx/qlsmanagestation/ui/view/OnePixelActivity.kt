package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import java.lang.ref.WeakReference

/**
 * 1像素保活界面: shown while the screen is off (OnepxReceiver), closed when it turns on.
 */
class OnePixelActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A 1x1 window in the top-left corner.
        window.setGravity(Gravity.START or Gravity.TOP)
        val params = window.attributes
        params.x = 0
        params.y = 0
        params.width = 1
        params.height = 1
        window.attributes = params
        current = WeakReference(this)
    }

    override fun onDestroy() {
        if (current?.get() === this) {
            current = null
        }
        super.onDestroy()
    }

    companion object {
        private var current: WeakReference<OnePixelActivity>? = null

        /**
         * 亮屏时关闭1像素界面
         */
        fun finishThisActivity() {
            current?.get()?.finish()
            current = null
        }
    }
}
