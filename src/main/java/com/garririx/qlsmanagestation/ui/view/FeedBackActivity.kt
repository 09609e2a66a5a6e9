/*
 * Feedback form that checks both fields before accepting them. The button handler stops at the
 * first empty field and shows that field's toast; once content and contact way are both filled, it
 * shows the upload-success toast and closes the screen.
 */
package com.garririx.qlsmanagestation.ui.view

import android.text.TextUtils
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.util.ToastUtil
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈页面
 */
class FeedBackActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_feedback
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.feedback_title))
    }

    override fun initUI() {
        commitBtn.setOnClickListener {
            // isEmpty only rejects a zero-length string, so whitespace alone passes as content.
            if (TextUtils.isEmpty(etcContentFeedback.getText().toString())) {
                ToastUtil.showShort(getString(R.string.feedback_toast_content))
                return@setOnClickListener
            }
            // Checked only after the content passes, so at most one toast appears per tap.
            if (TextUtils.isEmpty(etContactWay.getText().toString())) {
                ToastUtil.showShort(getString(R.string.feedback_toast_phone))
                return@setOnClickListener
            }
            ToastUtil.showShort(getString(R.string.main_toast_upload_success))
            finish()
        }
    }
}
