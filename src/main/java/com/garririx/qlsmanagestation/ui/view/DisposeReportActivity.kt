package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.bean.HandleException
import kotlinx.android.synthetic.main.activity_dispose_report.*

/**
 * Shows one anomaly from HandleExceptionFragment (extra "handleExceptionBean"; "FLAG" 0 = to
 * handle, otherwise handled). It has no dispose request, so it always returns RESULT_CANCELED.
 */
class DisposeReportActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int = R.layout.activity_dispose_report

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(if (intent.getIntExtra("FLAG", 0) == 0) "异常处理" else "处理详情")
    }

    override fun initUI() {
        val bean = intent.getSerializableExtra("handleExceptionBean") as HandleException? ?: return
        tvDisposeType.text = bean.typeName
        tvDisposeTime.text = bean.createdate
        tvDisposeUser.text = bean.userName
    }
}
