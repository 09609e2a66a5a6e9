/*
 * Writes a fetched icon body to disk in ManageStation.ICON_PATH, creating the folder first and
 * closing both streams when the copy ends.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import java.io.File

/**
 * Saves the fetched icon as ICON_PATH + name + ".png".
 */
class DownLoadFormIconConsumer(private val patrolTemplateBean: PatrolTemplateBean, private val context: Context) : Consumer<ResponseBody> {
    override fun accept(body: ResponseBody) {
        // The file name comes from the template name alone, so two templates with the same name
        // overwrite each other's icon.
        val file = File(ManageStation.ICON_PATH, "${patrolTemplateBean.name}.png")
        try {
            file.parentFile?.mkdirs()
            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            // A partly written file is deleted so a failed save leaves no truncated icon behind;
            // the error is only logged.
            file.delete()
            Logger.e("表单图标保存失败: " + e.message)
        }
    }
}
