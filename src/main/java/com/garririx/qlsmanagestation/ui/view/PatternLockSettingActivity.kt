/*
 * Records a new gesture pattern or changes the saved one, storing it under
 * "sp_pattern_lock_password" through SharedUtil. When the stored value equals the fallback "9999"
 * passed to read, the user draws a pattern of at least 4 points, presses continue, draws it again
 * to match, and presses confirm to save. Otherwise the user must first draw the saved pattern,
 * which sets resetPassword, shows the setting controls, and makes later drawings follow the same
 * record-and-confirm flow. Progress is tracked by isRecordPattern and isPasswordSetted, which
 * onComplete and the two buttons change.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.wangnan.library.listener.OnGestureLockListener
import kotlinx.android.synthetic.main.activity_pattern_lock_setting.*

class PatternLockSettingActivity : BaseTitlebarActivity(), OnGestureLockListener {

    override fun getLayout(): Int =
        R.layout.activity_pattern_lock_setting
    private var isRecordPattern: Boolean = false //是否已经完成第一次录制

    private var password = "" //存放第一次手势密码
    private var localPassword = "" //手机本地保存的密码
    // Once set by a correct drawing it is never cleared within this activity, so every later
    // drawing takes the recording branch.
    private var resetPassword: Boolean = false //用于判断是否修改密码
    private var isPasswordSetted: Boolean = false //是否已经完成手势密码设置

    override fun beforeInitUI() {
        super.beforeInitUI()
        val appBarTitle = getString(R.string.string_pattern_lock)
        setTitlebarText(appBarTitle)
    }

    override fun initUI() {

        // The !! assumes read returns non-null when a fallback is given.
        localPassword = SharedUtil.read("sp_pattern_lock_password", "9999")!!
        if (localPassword == "9999") {
            if (!isRecordPattern) {
                tvPatternLockTitle.text = getString(R.string.pattern_lock)
                btnCancel.text = getString(R.string.main_cancle)
                btnConfirm.text = getString(R.string.pattern_continue)
                btnConfirm.isEnabled = false
            }
        } else {
            tvPatternLockTitle.text = getString(R.string.pattern_confirm)
            llPatternSetting.visibility = View.GONE
        }
        initListner()
    }

    private fun initListner() {
        lockView.setGestureLockListener(this)
        // After a first recording, cancel returns to the first-drawing state and clears both flags
        // without touching the stored password; before any recording it closes the screen.
        btnCancel.setOnClickListener { v ->
            if (isRecordPattern) {
                tvPatternLockTitle.text = getString(R.string.pattern_lock)
                btnCancel.text = getString(R.string.main_cancle)
                btnConfirm.text = getString(R.string.pattern_continue)
                lockView.clearView()
                findViewById<View>(R.id.patternLockBoard).visibility = View.GONE
                btnConfirm.isEnabled = false
                isRecordPattern = false
                isPasswordSetted = false
            } else {
                finish()
            }
        }
        // The first press only moves to the confirmation drawing; saving happens on a later press
        // and only after onComplete has seen a matching second drawing.
        btnConfirm.setOnClickListener { v ->
            if (isRecordPattern && !isPasswordSetted) {
                tvPatternLockTitle.text = getString(R.string.pattern_aggin_confirm)
                btnCancel.text = getString(R.string.main_cancle)
                btnConfirm.text = getString(R.string.string_confirm)
                findViewById<View>(R.id.patternLockBoard).visibility = View.GONE
                lockView.clearView()
            } else if (isRecordPattern && isPasswordSetted) {
                tvPatternLockTitle.text = getString(R.string.pattern_new_pwd)
                btnCancel.text = getString(R.string.main_cancle)
                btnConfirm.text = getString(R.string.string_confirm)
                // Saves the pattern from the first drawing, which onComplete has confirmed equal
                // to the second.
                SharedUtil.save("sp_pattern_lock_password", password)
                val tips = getString(R.string.pattern_confirm_success)
                ToastUtil.showShort(tips)
                finish()
            }
        }
    }

    override fun onStarted() {
        tvPatternLockTitle.text = getString(R.string.pattern_tips)
    }

    override fun onProgress(progress: String) {}

    override fun onComplete(result: String?) {
        if (result == null) return
        // First-time setup or a verified reset goes through recording; otherwise the drawing is
        // checked against the saved pattern.
        if (localPassword == "9999" || resetPassword) {
            if (isRecordPattern) { //第二次确认密码，执行第二次校验
                if (result == password) {
                    tvPatternLockTitle.text = getString(R.string.pattern_new_pwd)
                    findViewById<View>(R.id.patternLockBoard).visibility = View.VISIBLE
                    isPasswordSetted = true
                } else {
                    tvPatternLockTitle.text = getString(R.string.pattern_new_pwd_not_same)
                }
            } else {
                // For example, a 3-character result is rejected here and the recording step does
                // not advance.
                if (result.length < 4) { //密码小于4个点
                    tvPatternLockTitle.text = getString(R.string.pattern_more_point)
                    return
                }
                isRecordPattern = true //录制成功
                tvPatternLockTitle.text = getString(R.string.pattern_record)
                btnCancel.text = getString(R.string.pattern_aggin)
                btnConfirm.text = getString(R.string.pattern_continue)
                btnConfirm.isEnabled = true
                findViewById<View>(R.id.patternLockBoard).visibility = View.VISIBLE
                // Kept so that the second drawing can be compared with it.
                password = result
            }
        } else {
            // Compares against a fresh read of the stored value rather than localPassword, and the
            // reset can be unlocked only once.
            if (result == SharedUtil.read("sp_pattern_lock_password", "9999")
                && !resetPassword
            ) {
                resetPassword = true
                llPatternSetting.visibility = View.VISIBLE
                lockView.clearView()
            } else {
                // A wrong pattern leaves all state unchanged, so the user can simply draw again.
                tvPatternLockTitle.text = getString(R.string.pattern_aggin)
            }
        }
    }
}
