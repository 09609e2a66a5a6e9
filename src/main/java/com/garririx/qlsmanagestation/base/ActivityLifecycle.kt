/*
 * Once registered with the Application, these callbacks mirror each activity's creation, resume
 * and destruction into AppManager. A count of started activities marks the app as backgrounded
 * when the last one stops. The next start of HomeActivity or MainPatrolActivity then opens
 * PatternLockActivity if the lock setting is on.
 */
package com.garririx.qlsmanagestation.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager

import com.garririx.qlsmanagestation.Constants.SP_PATTERN_LOCK_STATUS
import com.garririx.qlsmanagestation.ui.view.PatternLockActivity
import com.garririx.qlsmanagestation.util.SharedUtil

class ActivityLifecycle : Application.ActivityLifecycleCallbacks {

    /**
     * Starts true, so the first matching screen after a cold start is locked as well.
     */
    protected var isBackground = true
    private var startedCount = 0
    private val mAppManager: AppManager by lazy { AppManager }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        AppManager.addActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        // Show the pattern lock when a main screen comes up from the background and the lock is enabled
        if (isBackground && SharedUtil.read(SP_PATTERN_LOCK_STATUS, false) &&
                (activity.localClassName.contains("HomeActivity") || activity.localClassName.contains("MainPatrolActivity"))) {
            // Cleared before launching, so later starts, including the return from the lock
            // screen, do not open it again until onActivityStopped sets it back.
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
        // Rotation stops and restarts the activity, and a screen switched off is not interactive.
        // Neither case marks the app as backgrounded.
        if (--startedCount == 0 && !activity.isChangingConfigurations &&
                (activity.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive) {
            isBackground = true
        }
        // The next activity is resumed before this one stops, so the current activity is cleared
        // only if nothing newer has replaced it.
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
        // Above KITKAT_WATCH it checks the importance of the first running process. Otherwise it
        // checks whether the top task belongs to this package. A null or empty list yields false.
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
