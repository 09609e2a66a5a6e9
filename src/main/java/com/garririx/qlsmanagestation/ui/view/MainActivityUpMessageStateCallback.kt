/*
 * Handles the HTTP result of sending a task's new status, and writes the task bean back through
 * TaskDbHelp in both cases. isUpload becomes 1 after success and 0 after failure, so the stored
 * row shows whether the server has the change; operationType is set to 2 either way.
 */
package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.TaskDbHelp
import com.garririx.qlsmanagestation.ui.bean.TaskBean
import com.garririx.qlsmanagestation.util.ToastUtil
import com.zhouyou.http.callback.SimpleCallBack
import com.zhouyou.http.exception.ApiException

class MainActivityUpMessageStateCallback(
    private val activity: MainPatrolActivity,
    private val taskBean: TaskBean,
    private val status: String,
    private val taskId: Long,
    private val curTime: String
) : SimpleCallBack<String?>() {
    /**
     * Success changes only status, isUpload and operationType; id and times stay as the caller
     * left them.
     */
    override fun onSuccess(t: String?) {
        ToastUtil.showShort(activity.resources.getString(R.string.string_upload_success))
        taskBean.status = status
        taskBean.isUpload = 1
        taskBean.operationType = 2
        TaskDbHelp.updateData(App.instance, taskBean)
    }

    override fun onError(e: ApiException?) {
        taskBean.status = status
        taskBean.isUpload = 0
        taskBean.operationType = 2
        taskBean.id = taskId.toLong()
        // Status "4" stamps curTime as feedbackTime with a fixed feedback text; any other status
        // stamps it as recieveTime instead.
        if (status == "4") {
            taskBean.feedbackTime = curTime
            taskBean.feedbackContent = activity.resources.getString(R.string.main_toast_no_exception)
        } else {
            taskBean.recieveTime = curTime
        }
        TaskDbHelp.updateData(App.instance, taskBean)
    }
}
