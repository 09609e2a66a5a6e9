package com.garririx.qlsmanagestation.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import com.garririx.qlsmanagestation.Constants.SP_PATTERN_LOCK_STATUS
import com.garririx.qlsmanagestation.ui.view.PatternLockActivity
import com.garririx.qlsmanagestation.util.SharedUtil

class ActivityLifecycle : Application.ActivityLifecycleCallbacks {

    protected var isBackground = true
    private val mAppManager: AppManager by lazy { AppManager }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        AppManager.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Show the pattern lock once when a main screen comes up and the lock is enabled
        if (isBackground && SharedUtil.read(SP_PATTERN_LOCK_STATUS, false) &&
                (activity.localClassName.contains("HomeActivity") || activity.localClassName.contains("MainPatrolActivity"))) {
            isBackground = false
            val intent = Intent(activity, PatternLockActivity::class.java)
            intent.putExtra("isReLock", true)
            activity.startActivity(intent)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        AppManager.setCurrentActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        if (AppManager.getCurrentActivity() === activity) {
            AppManager.setCurrentActivity(null)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        AppManager.removeActivity(activity)
    }

    fun isApplicationBroughtToBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            val tasks = am.runningAppProcesses
            if (tasks != null && !tasks.isEmpty()) {
                val topActivity = tasks[0].importance

                if (topActivity == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true
                }
            }
        } else {
            val tasks = am.getRunningTasks(1)
            if (tasks != null && !tasks.isEmpty()) {
                val topActivity = tasks[0].topActivity
                if (topActivity?.packageName != context.packageName) {
                    return true
                }
            }
        }
        return false
    }
}
