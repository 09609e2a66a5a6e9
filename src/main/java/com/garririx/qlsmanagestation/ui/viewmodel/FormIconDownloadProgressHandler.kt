/*
 * Download handler whose progress, completion and error callbacks all do nothing, so a download
 * using it reports nothing back.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garmelix.forestranger.model.api.download.DownloadProgressHandler

import java.io.File

class FormIconDownloadProgressHandler : DownloadProgressHandler() {
    override fun onProgress(progress: Int, total: Long, speed: Long) {
    }


    override fun onCompleted(file: File) {
    }

    override fun onError(e: Throwable) {
    }

}
