/*
 * Stateless Android helpers that work through system services obtained from a passed Context or
 * Activity: waking the screen with a timed wake lock, checking whether a named service or this
 * app's process is running in the foreground, and bringing this app's task to the front. Each
 * method that needs a system service looks it up on every call, so no state is kept between calls
 * apart from the log tag.
 */
package com.garmelix.forestranger.module_base.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.util.Log

import com.orhanobut.logger.Logger

object CommonUtil {

    private var  TAG:String = "CommonUtil"

    /**
     * 屏幕熄灭时点亮屏幕
     */
    fun gotoWakeLock(activity: Activity) {
        // Any exception from the power service or the wake lock is caught and dropped, so the
        // caller gets no result either way.
        try {
            val powerManager: PowerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            // ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on instead of only keeping it
            // on, and the dim flag keeps it lit at reduced brightness.
            val mWakeLock = powerManager.newWakeLock((PowerManager.ACQUIRE_CAUSES_WAKEUP
                    or PowerManager.SCREEN_DIM_WAKE_LOCK), "FORESTRYER")
            //点亮屏幕
            if (!powerManager.isScreenOn) {
                // The 60000 ms timeout makes the lock lapse by itself after one minute if it is
                // not released sooner.
                mWakeLock.acquire(60000)
                //释放
                mWakeLock.release()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 检查应用是否存活
     */
    fun isAppAlive(): Boolean {

        return false
    }

    /**
     * 判断指定服务是否在运行
     */
    fun isServiceWork(mContext: Context, serviceName: String): Boolean {
        val myManager = mContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 running services are returned, so a matching service beyond that count is
        // not found.
        val runningService = myManager.getRunningServices(100)
        if (runningService.isEmpty()) {
            return false
        }
        var i = 0
        val size = runningService.size
        while (i < size) {
            // Matching is by substring of the class name: serviceName "SyncService" matches both
            // "a.b.SyncService" and "a.b.SyncServiceHelper".
            if (runningService[i].service.className.toString().contains(serviceName)) {
                return true
            }
            ++i
        }
        return false
    }

    /**
     * 判断当前App是否在前台展示
     */
    fun isRunningForeground(activity: Activity): Boolean {
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = am.runningAppProcesses
        if (info != null) {
            for (appProcess in info) {
                // Both conditions must hold: importance must be foreground and the process name
                // must equal this app's main process name, so the app's other processes never
                // count.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName == activity.applicationInfo.processName) {
                    Log.d(TAG , "EntryActivity isRunningForeGround")
                    return true
                }
            }
            Log.d(TAG , "EntryActivity isRunningBackGround")
        }
        // A null process list falls through to false, the same result as being in the background.
        return false
    }

    /**
     * 将本应用的任务移动到前台
     */
    fun moveTaskToFront(context: Context) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 低于5.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Logger.e("<21")
            val runningTaskInfos = manager.getRunningTasks(100)
            for (runningTaskInfo in runningTaskInfos) {
                // The !! throws if a task reports no top activity.
                if (runningTaskInfo.topActivity!!.packageName == context.packageName) {
                    Logger.e("<21 moveToFront")
                    manager.moveTaskToFront(runningTaskInfo.id, 0)
                    break
                }
            }

            // 5.0及以上
        } else {
            Logger.e(">=21")

            // From API 21, appTasks lists only this app's own tasks, so the first one is moved to
            // the front and the loop stops; an empty list does nothing.
            val taskList = manager.appTasks

            for (task in taskList) {
                Logger.e(">=21 moveToFront")
                task.moveToFront()
                break
            }
        }
    }
}
