package com.garririx.qlsmanagestation.ui.viewmodel

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.orhanobut.logger.Logger

/**
 * Runs when the default generate parameters are ready and starts the geodatabase generation with them.
 */
class CreateSyncTaskDoneListener(
    private val parameters: ListenableFuture<GenerateGeodatabaseParameters>,
    private val viewmodel: MainViewmodel
) : Runnable {
    override fun run() {
        try {
            viewmodel.generateGeodatabase(parameters.get())
        } catch (e: Exception) {
            Logger.e("同步参数获取失败: " + e.message)
        }
    }
}
