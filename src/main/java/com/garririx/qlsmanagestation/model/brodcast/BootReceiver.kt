/*
 * Opens SplashActivity when a broadcast's data URI carries this app's own package name; broadcasts
 * about other packages, or with no data, are ignored.
 */
package com.garririx.qlsmanagestation.model.brodcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garririx.qlsmanagestation.ui.view.SplashActivity

/**
 * 安装包替换/安装成功后重新启动应用
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.data?.schemeSpecificPart != context.packageName) return
        // A receiver's context is not an activity, so starting an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(Intent(context, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
