/*
 * Turns download callbacks into UI: progress moves a NumberProgressBar, completion dismisses the
 * progress dialog and offers an install confirmation, and an error shows a short toast and
 * dismisses the same dialog. Installation runs only if the user picks the install action, which
 * passes the downloaded file and the constructor's context to TDevice.installAPK.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garmelix.forestranger.model.api.download.DownloadProgressHandler
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.NumberProgressBar

import java.io.File

class ApkDownloadProgressHandler(
    private var progressView: NumberProgressBar,
    private var progressDialog: AlertDialog,
    private var context: Context
) : DownloadProgressHandler() {
    override fun onProgress(progress: Int, total: Long, speed: Long) {
        progressView.progress = progress
        Logger.e(progress.toString())
    }


    /**
     * The dialog text comes from the app-wide ManageStation.context, while the dialog itself is
     * built on the constructor context; outside taps are disabled, so the user must choose cancel
     * or install.
     */
    override fun onCompleted(file: File) {
        progressDialog.dismiss()
        QMUIDialog.MessageDialogBuilder(context)
            .setTitle(ManageStation.context.getString(R.string.person_install_title))
            .setMessage(ManageStation.context.getString(R.string.person_install_content))
            .addAction(
                ManageStation.context
                    .getString(R.string.main_cancle)
            ) { dialog: QMUIDialog?, index: Int -> dialog!!.dismiss() }
            .addAction(
                ManageStation.context
                    .getString(R.string.string_apk_install)
            ) { dialog: QMUIDialog?, index: Int ->
                dialog!!.dismiss()
                TDevice.installAPK(context, file)
            }
            .create(R.style.QMUI_Dialog).also { it.setCanceledOnTouchOutside(false) }.show()
    }

    override fun onError(e: Throwable) {
        ToastUtil.showShort(ManageStation.context.getString(R.string.string_download_fail))
        progressDialog.dismiss()
    }

}
