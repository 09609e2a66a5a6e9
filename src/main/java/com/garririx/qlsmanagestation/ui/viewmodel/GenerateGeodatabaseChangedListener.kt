/*
 * Checks the job's status when run and logs only the succeeded and failed states. Any other status
 * falls through silently, and a failure without an error object logs null as its message.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseJob
import com.orhanobut.logger.Logger

/**
 * Logs the end state of the geodatabase generation job.
 */
class GenerateGeodatabaseChangedListener(private val job: GenerateGeodatabaseJob) : Runnable {
    override fun run() {
        when (job.status) {
            Job.Status.SUCCEEDED -> Logger.i("离线地理数据库生成完成")
            Job.Status.FAILED -> Logger.e("离线地理数据库生成失败: " + job.error?.message)
            else -> {
            }
        }
    }
}
