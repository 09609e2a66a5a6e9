/*
 * Runs a dialog-styled screen where the user enters a reason, picks a leave date and attaches
 * files, then hands them back to the caller as an activity result. The caller passes "type" and an
 * initial "leaveTime", and type 0 makes a non-empty reason mandatory. The date picker and the file
 * picker each overwrite state on screen (the leave-time text and the paths list). The confirm
 * button reads that state later, so the returned values are whatever was chosen last.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.adapter.ApplyAttachmentAdapter
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import droidninja.filepicker.FilePickerBuilder
import droidninja.filepicker.utils.ContentUriUtils

import kotlinx.android.synthetic.main.dialog_apply_operate.*

import java.io.Serializable

class ApplyRelayDialogActivity : Activity() {
    /**
     * Absolute file paths of the chosen attachments. Each non-empty pick replaces the whole list,
     * and it is returned under "attach".
     */
    var paths: ArrayList<String> = arrayListOf()
    private var adapter: ApplyAttachmentAdapter? = null
    private var type = 0
    private var leaveTime: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_apply_operate)
        // Touches outside the window do not finish it, so it closes only through its buttons or
        // back. Close and cancel set no result, which leaves the caller with RESULT_CANCELED.
        setFinishOnTouchOutside(false)
        adapter = ApplyAttachmentAdapter()
        rv_relay_attach_list.layoutManager = LinearLayoutManager(this)
        rv_relay_attach_list.adapter = adapter
        initData()
        initEvent()
    }

    private fun initData() {
        this.leaveTime = intent.getStringExtra("leaveTime")
        this.type = intent.getIntExtra("type", 0)
    }

    @SuppressLint("SetTextI18n")
    private fun initEvent() {
        // Type 0 is the return (退回) case, and any other value is the approval (批准) case.
        tv_apply_dialog_title.text = if (type == 0) "退回原因" else "批准原因"
        tv_apply_leave_time.text = this.leaveTime
        btn_apply_close.setOnClickListener {
            finish()
        }
        btn_apply_cancel.setOnClickListener {
            finish()
        }
        btn_show_date.setOnClickListener {
            showDatePicker()
        }
        tv_apply_upload.setOnClickListener {
            openM()
        }
        btn_apply_sure.setOnClickListener {
            // Only type 0 rejects an empty reason; other types may confirm with a blank remark.
            if (type == 0) {
                val reason = et_apply_relay.text.toString()
                if (reason.isEmpty()) {
                    ToastUtil.showShort("退回请填写原因")
                    return@setOnClickListener
                }
            }
            val relay = et_apply_relay.text.toString()
            val leave = tv_apply_leave_time.text
            val intent = Intent()
            intent.putExtra("leaveTime", leave)
            intent.putExtra("remark", relay) //备注信息
            intent.putExtra("attach", paths as Serializable) //附件信息
            // The caller must check for result code 0x400 (1024). The leave time is sent as the
            // text view's CharSequence, not as a String.
            setResult(0x400, intent)
            finish()
        }
    }

    private fun openM() {
        FilePickerBuilder.getInstance()
            .setMaxCount(5) //optional
            .setActivityTheme(R.style.LibAppTheme) //optional
            .pickFile(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the picker returns three URIs and one has no resolvable file path, paths ends with
        // two entries and the earlier selection is discarded. An empty pick keeps the old list.
        if (requestCode == 234 && resultCode == RESULT_OK) {
            val pathList = data!!.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
            if (pathList.isNotEmpty()) {
                paths = arrayListOf()
                pathList.forEach {
                    val file = ContentUriUtils.getFilePath(this, it) ?: return@forEach
                    paths.add(file)
                    Logger.e("URIUtil 路径 ： $file")
                }
                adapter!!.setNewData(paths)
            }
        }
    }

    private fun showDatePicker(
    ) {
        // The picker shows only year, month and day. Confirming writes the formatted day into the
        // leave-time text, which is what the confirm button returns.
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener
            { date, v ->
                tv_apply_leave_time.text = DateUtil.formatDateDay(date)
            }).setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消").setSubmitText("确定").isCenterLabel(false)
            .build()
        pvTime.show()
    }
}
