/*
 * Handles screen-off and screen-on broadcasts. On screen off, it starts OnePixelActivity. While
 * the stored patrol flag is true, it also speaks a notice and makes sure the given wake lock is
 * held. On screen on, it releases that lock and closes the one-pixel activity by broadcast and by
 * direct call. It then may reopen the pattern lock. Both flags are read again from SharedUtil on
 * every event.
 */
package com.garririx.qlsmanagestation.model.brodcast

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.util.Log
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ui.view.OnePixelActivity
import com.garririx.qlsmanagestation.ui.view.PatternLockActivity
import com.garririx.qlsmanagestation.util.MixSpeakUtil
import com.garririx.qlsmanagestation.util.SharedUtil

/**
 * 屏幕亮暗广播接收
 */
class OnepxReceiver(
    // 唤醒锁
    private var mWakeLock: PowerManager.WakeLock?
) :
    BroadcastReceiver() {

    /**
     * 语音
     */
    private val mMixSpeakUtil: MixSpeakUtil by lazy {
        MixSpeakUtil.getInstance(App.instance)
    }

    // 接收广播要做的事情
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action passes through with no effect; both branches need a non-null wake lock,
        // since it is dereferenced with !!.
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            //屏幕灭掉后，让1像素Activity出现，同时监听广播，若再亮屏则让1像素Activity消失掉
            if (SharedUtil.read("is_patrol", false)) {
                // 巡护中，播报语音并保持唤醒锁
                mMixSpeakUtil.speak("智能巡护终端持续为您服务")

                // 检查wakeLock是否获得, 如果没有获得则重新获取
                if (!mWakeLock!!.isHeld) {
                    // acquire() with no timeout keeps the lock until the screen-on branch releases
                    // it.
                    mWakeLock!!.acquire()
                }
            }

            val playIntent = Intent(context, OnePixelActivity::class.java)
            // A receiver's context is not an Activity, so starting one needs the new-task flag.
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(playIntent)
            Log.d("TAG", "-------screen off")
        } else if (Intent.ACTION_SCREEN_ON == intent.action) {
           //屏幕亮,广播取消显示为1像素的activity

            if (mWakeLock!!.isHeld) {
               mWakeLock!!.release()
           }

            context.sendBroadcast(Intent("finish activity"))

            Log.d("TAG", "------screen on")
            OnePixelActivity.finishThisActivity()

             var isLockedPattern = SharedUtil.read("sp_pattern_lock_status", false)
            // Relock needs both the stored lock flag and a false background check; the launch
            // carries isReLock set to true.
            if (isLockedPattern && !isApplicationBroughtToBackground(context)) {
                    //  跳转到密码锁屏
                    val intent1 = Intent(context, PatternLockActivity::class.java)
                    intent1.putExtra("isReLock", true)
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent1)
            }

        }
    }

    /**
     * 该函数用来判断该应用是否处于后台
     */
    fun isApplicationBroughtToBackground(context: Context): Boolean {
        // 获取ActivityManager
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // KITKAT_WATCH is API 20, so API 21 and later inspect the first running process, and older
        // versions inspect the top task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // 获取正在运行的appprocesses
            val processes = am.runningAppProcesses

            if (processes != null && processes.isNotEmpty()) {
                // Only IMPORTANCE_BACKGROUND on the first listed process counts; any other
                // importance, or a null or empty list, yields false.
                if (processes[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
                    return true
                }
            }
        } else {
            // 获取正在运行的apptasks
            val tasks = am.getRunningTasks(1)
            if (tasks == null || tasks.isEmpty()) {
                return false
            }

            val topActivity = tasks[0].topActivity
            topActivity?.let {
                // Here background means the most recent task's top activity belongs to another
                // package; a null top activity gives false.
                if (it.packageName != context.packageName) {
                    return true
                }
            }
        }

        return false
    }
}
