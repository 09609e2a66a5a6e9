/*
 * Emits at most one response body and then always completes, so subscribers get an empty stream
 * rather than an error when there is no icon to fetch.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.orhanobut.logger.Logger
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.ResponseBody

/**
 * Fetches the template's icon. A template without icon path or a failed request emits nothing.
 */
class DownLoadFormIconOnSubscribe(private val context: Context, private val patrolTemplateBean: PatrolTemplateBean) : ObservableOnSubscribe<ResponseBody> {
    override fun subscribe(emitter: ObservableEmitter<ResponseBody>) {
        val fileUrl = patrolTemplateBean.iconPath
        if (!fileUrl.isNullOrBlank()) {
            try {
                // blockingFirst blocks the subscribing thread until the download yields its first
                // item. A thrown error is logged, and onComplete still runs.
                emitter.onNext(DownloadRetrofit.downloadFile(fileUrl).blockingFirst())
            } catch (e: Exception) {
                Logger.e("表单图标下载失败: " + e.message)
            }
        }
        emitter.onComplete()
    }
}
