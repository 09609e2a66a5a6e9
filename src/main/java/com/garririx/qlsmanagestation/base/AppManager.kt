/*
 * Keeps a process-wide list of activities plus a separately set current activity, and offers
 * lookups, removal, bulk finishing and process exit over that list. The list is created lazily by
 * addActivity or getActivityList and set back to null by release, so each reader either checks it
 * for null or goes through getActivityList. The most recently added entry counts as the top;
 * startActivity launches from it, or from App.instance with a new-task flag when the list is
 * empty. addActivity and the two removeActivity methods lock on the AppManager class object, while
 * the lookups and the killAll loops iterate without that lock.
 */
package com.garririx.qlsmanagestation.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import com.garririx.qlsmanagestation.App
import java.util.LinkedList
import kotlin.system.exitProcess

/**
 * Activity栈管理(对于Activity管理起来)
 * 可以使用该类做一些强制退出Activity操作方法的封装
 */
@Suppress("MemberVisibilityCanBePrivate")
object AppManager {
    /**
     * Set only through setCurrentActivity and cleared by release; it is kept apart from
     * mActivityList, so it can differ from getTopActivity.
     */
    private var currentActivity: Activity? = null
    /**
     * 获取当前Activity
     *
     * @return activity
     */
    fun getCurrentActivity(): Activity? {
        return currentActivity
    }
    /**
     * 设置当前Activity
     */
    fun setCurrentActivity(currentActivity: Activity?) {
        this.currentActivity = currentActivity
    }
    /**
     * 获取栈顶Activity(堆栈中最后一个压入的)
     */
    fun getTopActivity(): Activity? {
        // Gives the last element, the one added most recently, and null when the list is null or
        // empty; with entries [A, B, C] it returns C.
        var activity: Activity? = null
        mActivityList?.let {
            if (it.size > 0) {
                //lastElement
                activity = it[it.size - 1]
            }
        }
        return activity
    }
    //Activity栈
    var mActivityList: LinkedList<Activity>? = null

    /**
     * 获取Activity堆栈
     */
    fun getActivityList(): LinkedList<Activity> {
        // Lazy creation means killAll always gets a non-null list, even after release.
        if (null == mActivityList) {
            mActivityList = LinkedList<Activity>()
        }
        return mActivityList!!
    }
    fun startActivity(intent: Intent) {
        // The application context has no task of its own, so it needs FLAG_ACTIVITY_NEW_TASK; this
        // assignment replaces any flags the caller already set on the intent.
        if (null == getTopActivity()) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.instance!!.startActivity(intent)
        } else {
            // Launching from an activity keeps the caller's intent flags unchanged.
            getTopActivity()!!.startActivity(intent)
        }
    }
    fun startActivity(activityClass: Class<*>) {
        startActivity(Intent(App.instance!!, activityClass))
    }
    /**
     * 清空Activity堆栈
     */
    fun release() {
        // Throws when the list is already null, so release needs an addActivity or getActivityList
        // call before it is used again.
        mActivityList!!.clear()
        mActivityList = null
        currentActivity = null
    }
    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        if (mActivityList == null) mActivityList = LinkedList()
        // The contains check makes adding the same instance twice leave a single entry.
        synchronized(AppManager::class.java) { if (!mActivityList!!.contains(activity)) mActivityList!!.add(activity) }
    }
    /**
     * 从堆栈移除Activity
     */
    fun removeActivity(activity: Activity) {
        if (mActivityList == null) return
        synchronized(AppManager::class.java) { if (mActivityList!!.contains(activity)) mActivityList!!.remove(activity) }
    }
    /**
     * 从堆栈移除Activity
     *
     */
    fun removeActivity(location: Int): Activity? {
        if (mActivityList == null) return null
        var activity: Activity? = null
        synchronized(AppManager::class.java) {
            // Out-of-range indexes return null instead of throwing; with 3 entries, location 3 or
            // -1 gives null, while location 2 removes and returns the last entry.
            location.takeIf {
                it >= 0
            }?.also {
                mActivityList?.takeIf { it.size > location }?.apply {
                    activity = this.removeAt(location)
                }
            }
        }
        return activity
    }
    /**
     * 移除全部同一个类名的Activity
     */
    fun killActivity(activityClass: Class<*>) {
        if (mActivityList == null) return
        // Matching activities are finished but stay in the list until removeActivity drops them;
        // the comparison is by exact runtime class, so subclasses of activityClass do not match.
        for (activity in mActivityList!!) {
            if (activity.javaClass == activityClass) activity.finish()
        }
    }
    /**
     * 检查Activity是否存活--实例是否存活
     */
    fun activityInstanceIsLive(activity: Activity): Boolean {
        // Uses contains, so another instance of the same class does not count as live.
        val livingActivities: LinkedList<Activity> = mActivityList
                ?: return false
        return livingActivities.contains(activity)
    }
    /**
     * 检查Activity是否存活--类名是否存活
     */
    fun activityClassIsLive(activityClass: Class<*>): Boolean {
        // Exact class comparison, so a subclass instance does not count for its parent class.
        mActivityList?.forEach {
            if (it.javaClass == activityClass) {
                return true
            }
        }
        return false
    }
    /**
     * 查找存活的Activity--类名
     */
    fun findActivity(activityClass: Class<*>): Activity? {
        // Returns the first match in insertion order, which is the earliest-added instance of that
        // class.
        mActivityList?.forEach {
            if (it.javaClass == activityClass) {
                return it
            }
        }
        return null
    }
    /**
     * 结束全部Activity
     */
    fun killAll() {
        // Removing through the iterator before each finish leaves the list empty and avoids
        // changing it behind the loop.
        val iterator: MutableIterator<Activity> = getActivityList().iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            //避免ConcurrentModificationException同步修改异常
            iterator.remove()
            activity.finish()
        }
    }
    /**
     * 结束除指定类以外的其他Activity(可一次性传多个Activity)
     */
    @SafeVarargs
    fun killAll(vararg excludeActivityClasses: Class<*>) {
        // Excluded activities stay both open and listed; exclusion is by exact runtime class.
        val strings: List<Class<*>> = excludeActivityClasses.asList()
        val iterator: MutableIterator<Activity> = getActivityList().iterator()
        while (iterator.hasNext()) {
            val activity: Activity = iterator.next()
            if (strings.contains(activity.javaClass)) {
                continue
            }
            //避免ConcurrentModificationException
            iterator.remove()
            activity.finish()
        }
    }
    /**
     * 结束除指定名称的Activity(可一次性传多个Activity)
     */
    fun killAll(vararg excludeActivityName: String) {
        val strings: List<String> = excludeActivityName.asList()
        val iterator: MutableIterator<Activity> = getActivityList().iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // Compared with Class.getName, so callers must pass fully qualified names such as
            // "com.garririx.qlsmanagestation.ui.view.HomeActivity".
            if (strings.contains(activity.javaClass.name)) {
                continue
            }
            //避免ConcurrentModificationException
            iterator.remove()
            activity.finish()
        }
    }
    /**
     * 退出应用程序
     */
    fun appExit() {
        // Every listed activity is unlinked and finished, then this process is killed; exitProcess
        // runs only if killProcess returns.
        try {
            killAll()
            Process.killProcess(Process.myPid())
            exitProcess(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * 判断App是否处于后台
     */
    fun isApplicationBroughtToBackground(): Boolean {
        val am = App.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Above SDK 20, only the first entry of runningAppProcesses is checked, and any importance
        // other than IMPORTANCE_BACKGROUND yields false.
        if (Build.VERSION.SDK_INT > 20) {
            val tasks = am.runningAppProcesses
            if (tasks != null && !tasks.isEmpty()) {
                if (tasks[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true
                }
            }
        } else {
            // On older versions the top activity of the front task is compared by package, and a
            // different package means another app is in front.
            val tasks = am.getRunningTasks(1)
            if (tasks != null && !tasks.isEmpty()) {
                val topActivity = tasks[0].topActivity
                if (topActivity != null) {
                    if (topActivity.packageName != App.instance.packageName) {
                        return true
                    }
                }
            }
        }
        // Also reached when the system returns a null or empty list.
        return false
    }
}
