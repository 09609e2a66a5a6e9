/*
 * Shows one anomaly passed in by intent and, when FLAG is 0, lets the user submit handling text.
 * beforeInitUI picks the title from FLAG. initUI fills in type, time and user, hides the input and
 * the button for any other FLAG, and wires the button to dispose. dispose sends a form map as one
 * JSON string in the params field. On success it shows a toast, sets RESULT_OK and finishes; on
 * error it shows a toast and stays.
 */
package com.garririx.qlsmanagestation.ui.view

import android.app.Activity
import android.view.View
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.HandleException
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.callback.CallBackProxy
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_dispose_report.*
import org.json.JSONObject

/**
 * One anomaly from HandleExceptionFragment (extra "handleExceptionBean"; "FLAG" 0 = to handle,
 * otherwise handled). On the open tab it marks the anomaly handled (task/update, status 4) and
 * returns RESULT_OK; a failed request keeps the screen open.
 */
class DisposeReportActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int = R.layout.activity_dispose_report

    override fun beforeInitUI() {
        super.beforeInitUI()
        // Both FLAG reads default to 0, so an intent without FLAG is treated as the to-handle
        // case.
        setTitlebarText(if (intent.getIntExtra("FLAG", 0) == 0) "异常处理" else "处理详情")
    }

    override fun initUI() {
        // If the extra is missing, initUI returns before filling any field or wiring the button,
        // which leaves the screen blank.
        val bean = intent.getSerializableExtra("handleExceptionBean") as HandleException? ?: return
        tvDisposeType.text = bean.typeName
        tvDisposeTime.text = bean.createdate
        tvDisposeUser.text = bean.userName
        if (intent.getIntExtra("FLAG", 0) != 0) {
            edtDisposeContent.visibility = View.GONE
            btnDispose.visibility = View.GONE
        }
        // The text is read at click time, so an empty box sends an empty feedbackContent.
        btnDispose.setOnClickListener { dispose(bean.id, edtDisposeContent.text.toString()) }
    }

    private fun dispose(id: Long, content: String) {
        val form: MutableMap<String, Any> = HashMap()
        form["id"] = id
        // Taken from the device clock at submit time and formatted to the minute by DateUtil.
        form["feedbackTime"] = DateUtil.formatAccurateMinute(System.currentTimeMillis())
        form["feedbackContent"] = content
        // Sent as the string "4", not as a number.
        form["status"] = "4"
        showWaiteDialog("正在提交...")
        EasyHttp.post("/intellectual_forestry_qls/task/update")
            .params("params", JSONObject(form).toString())
            .execute<String>(object : CallBackProxy<BaseResponse<String?>?, String?>(object : SimpleCallBack<String?>() {
                override fun onSuccess(t: String?) {
                    hideWaiteDialog()
                    ToastUtil.showShort("处理成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                // Only the wait dialog is closed, so the entered text stays and the user can
                // submit again.
                override fun onError(e: ApiException) {
                    hideWaiteDialog()
                    ToastUtil.showShort("提交失败")
                }
            }) {})
    }
}
