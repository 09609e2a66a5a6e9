/*
 * Shows a gesture-lock screen that closes only when the drawn pattern equals the value saved under
 * "sp_pattern_lock_password"; any other pattern shows a short toast and the screen stays open. The
 * back key finishes the screen only when the "isReLock" extra is false, and that extra defaults to
 * true when absent.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.KeyEvent
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.wangnan.library.GestureLockView
import com.wangnan.library.listener.OnGestureLockListener

class PatternLockActivity : BaseTitlebarActivity(), OnGestureLockListener {
    override fun getLayout(): Int =
        R.layout.activity_pattern_lock

    protected var isReLock: Boolean = false

    override fun beforeInitUI() {
        super.beforeInitUI()
        // isReLock is read here, before initUI attaches the gesture listener.
        initData()
    }

    private fun initData() {
        isReLock = intent.getBooleanExtra("isReLock", true)
    }

    override fun initUI() {
        initListner()
    }

    private fun initListner() {
        findViewById<GestureLockView>(R.id.lockView).setGestureLockListener(this)
    }

    override fun onStarted() {}

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!isReLock && keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        // Returning true for every key consumes back and all other key presses, including when the
        // screen stays open.
        return true
    }

    override fun onProgress(progress: String) {}

    override fun onComplete(result: String?) {
        if (result == null) return
        // A null stored value never equals the non-null result, so the screen cannot be dismissed
        // by drawing.
        if (SharedUtil.read("sp_pattern_lock_password") == result) {
            finish()
        } else {
            ToastUtil.showShort("密码不正确")
        }
    }
}
