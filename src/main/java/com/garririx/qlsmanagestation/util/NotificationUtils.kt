/*
 * Builds and posts system notifications, and checks whether the app may show them. Construction
 * creates the notification channel on Android 8.0 and later, so it exists before anything is
 * posted. The chained setters only store options in fields. Each build in getNotification,
 * sendNotification or sendNotificationCompat then reads those fields through
 * getChannelNotification (8.0 and later) or getNotificationCompat, ORs any stored flags into the
 * result and, except in getNotification, posts it. The options stay in the fields, so every later
 * build on the same instance reuses them.
 */
package com.garririx.qlsmanagestation.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager

/**
 * 系统通知管理
 */
class NotificationUtils(base: Context) : ContextWrapper(base) {
    //通知管理类
    private var mManager: NotificationManager? = null

    //优先级
    private var priority = 0

    //是否只提醒一次
    private var onlyAlertOnce = true

    //是否常驻（不可滑动删除）
    private var ongoing: Boolean = false

    //远程视图
    private var remoteViews: RemoteViews? = null
    /**
     * Used as the content intent on both paths; on 8.0 and later it is also set as a high-priority
     * full-screen intent.
     */
    private var intent: PendingIntent? = null
    /**
     * Applied only when non-null and non-empty, so the empty default leaves the ticker unset.
     */
    private var ticker: String? = ""
    /**
     * Zero means unset; setWhen is only called for a non-zero value.
     */
    private var date: Long = 0
    private var sound: Uri? = null
    /**
     * Zero means unset, so setDefaults is skipped.
     */
    private var defaults: Int = 0
    /**
     * Only getChannelNotification reads this; the compat path never applies a vibration pattern.
     */
    private var pattern: LongArray? = null
    /**
     * ORed into Notification.flags after build, on top of bits the builder set; for example,
     * FLAG_INSISTENT and FLAG_NO_CLEAR both end up set.
     */
    private var flags: IntArray? = null

    /**
     * The first access looks up the system service and caches it; later accesses reuse the cached
     * instance.
     */
    val manager: NotificationManager
        get() {
            if (mManager == null)
                mManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            return mManager!!
        }

    companion object {
        /**
         * Both builders and createNotificationChannel use this id, so notifications on 8.0 and
         * later go to the channel created in init.
         */
        val CHANNEL_ID = "default"
       private val CHANNEL_NAME = "Default_Channel"

    }


    /**
     * 初始化通知渠道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel() {
        // Default importance shows the notification and may make a sound, but does not peek on
        // screen.
        val mChannel =
            NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        mChannel.canBypassDnd() //可否绕过，请勿打扰模式

        mChannel.enableLights(true)//闪光

        // VISIBILITY_SECRET hides notifications from this channel on a secure lock screen.
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET)
        mChannel.lightColor = Color.RED
        mChannel.canShowBadge()
        mChannel.enableVibration(true)
        mChannel.audioAttributes//系统通知音效
        mChannel.group //通知渠道组id
        mChannel.setBypassDnd(true)//可否绕过，请勿打扰模式

        // Android reads this pattern as wait 100 ms, vibrate 100 ms, then wait 200 ms.
        mChannel.vibrationPattern = longArrayOf(100, 100, 200)
        mChannel.shouldShowLights()
        // Calling this with an id that already exists does not create a duplicate; the system
        // keeps the existing channel.
        manager.createNotificationChannel(mChannel)
    }

    /**
     * 清除所有通知
     */
    fun clearNotification() {
        // Removes every notification this app has posted, whatever its id.
        manager.cancelAll()
    }

    /**
     * Same build path as sendNotification, but returns the notification to the caller without
     * posting it.
     */
    fun getNotification(title: String, content: String, icon: Int, ongoing: Boolean): Notification {
        // Stored in the field, so later builds that do not pass ongoing keep this value.
        this.ongoing = ongoing
        val notification: Notification = //系统版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getChannelNotification(title,content,icon).build()
            } else {
                getNotificationCompat(title,content,icon).build()
            }
        // Flags live on the built Notification, not the builder, so they are applied after build.
        if (flags != null && flags!!.isNotEmpty()) {
            for (flag in flags!!) {
                notification.flags = notification.flags or flag
            }
        }
        return notification
    }
    /**
     * 发送通知
     * @param notifyId 标识
     * @param title 标题
     * @param content  内容
     * @param icon  图标
     * @param ongoing 是否常驻（不可滑动删除）
     */
    fun sendNotification(
        notifyId: Int,
        title: String,
        content: String,
        icon: Int,
        ongoing: Boolean
    ) {
        this.ongoing = ongoing
        val notification: Notification = //系统版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getChannelNotification(title,content,icon).build()
            } else {
                getNotificationCompat(title,content,icon).build()
            }
        if (flags != null && flags!!.isNotEmpty()) {
            for (flag in flags!!) {
                notification.flags = notification.flags or flag
            }
        }
        // Posting again with the same notifyId replaces the notification already shown under that
        // id.
        manager.notify(notifyId, notification)
    }

    /**
     * 兼容低版本通知（8.0 以下）
     * @param notifyId 通知id
     */
    fun sendNotificationCompat(
        notifyId: Int,
        title: String,
        content: String,
        icon: Int
    ) {
        // Uses the compat builder on every API level; on 8.0 and later it still targets
        // CHANNEL_ID.
        val notification = getNotificationCompat(title,content,icon).build()
        if (flags != null && flags!!.isNotEmpty()) {
            for (flag in flags!!) {
                notification.flags = notification.flags or flag
            }
        }
        manager.notify(notifyId, notification)
    }


    /**
     * 打开通知设置
     */
    fun checkNotificationEnabled() {
        // The dialog is shown only when notifications are disabled; it attaches to the activity
        // AppManager reports as on top.
        if (!isNotificationEnabled()) {
            //没有通知权限 跳转设置
         QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity())
                .setTitle("授权提示")
                .setMessage("开启推送通知，及时查看重要消息提醒")
                .addAction(
                    "立即开启"
                ) { dialog, _ ->
                    // 跳转到设置界面
                    gotoSet()
                    // Because the dialog cannot be cancelled by back or outside touch, this action
                    // is the only way to close it.
                    dialog.dismiss()
                }
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .create(R.style.DialogTheme2)
                .show()
        }
    }

    /**
     * Any exception is reported as disabled, so checkNotificationEnabled then shows the dialog.
     */
    fun isNotificationEnabled(): Boolean {
        return try {
            val notificationManagerCompat = NotificationManagerCompat.from(baseContext)
            notificationManagerCompat.areNotificationsEnabled()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

     fun gotoSet(){
        val intent = Intent()
        // Picks the settings screen by API level: app notification settings on 8.0 and later, the
        // same action with package and uid extras from 5.0, and the app details page below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", packageName, null)
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    private fun getNotificationCompat(
        title: String,
        content: String,
        icon: Int
    ): NotificationCompat.Builder {
        // Below 8.0 the builder is created without a channel id.
        var builder: NotificationCompat.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder(applicationContext,
                CHANNEL_ID
            )
        } else {
           // 8.0 以下
            NotificationCompat.Builder(applicationContext)
                .setPriority(0);
        };
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setSmallIcon(icon)
        // Overrides the 0 set in the pre-8.0 branch with the stored priority.
        builder.setPriority(priority)
        builder.setOnlyAlertOnce(onlyAlertOnce)
        builder.setOngoing(ongoing)
        // A custom RemoteViews replaces the standard title and text layout.
        if (remoteViews != null) {
            builder.setContent(remoteViews)
        }
        if (intent != null) {
            builder.setContentIntent(intent!!)
        }
        if (ticker != null) {
            if (ticker!!.isNotEmpty()) {
                builder.setTicker(ticker)
            }
        }
        if (date != 0L) {
            builder.setWhen(date)
        }
        if (sound != null) {
            builder.setSound(sound)
        }
        if (defaults != 0) {
            builder.setDefaults(defaults)
        }
        // Tapping the notification dismisses it.
        builder.setAutoCancel(true)
        return builder
    }
    /**
     * 渠道方式Notification
     */

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun getChannelNotification(
        title: String,
        content: String,
        icon: Int
    ): Notification.Builder {
        // Channel builder for 8.0 and later; title, text, icon, ongoing, priority and alert-once
        // come from the arguments and fields.
        var builder : Notification.Builder = Notification.Builder(applicationContext,
            CHANNEL_ID
        )
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(icon)
            .setOngoing(ongoing)
            .setPriority(priority)
            .setOnlyAlertOnce(onlyAlertOnce)
             .setAutoCancel(true)
        if (remoteViews != null) {
            builder.setContent(remoteViews)
        }
        if (intent != null) {
            builder.setContentIntent(intent!!)
            // The true argument marks the full-screen intent as high priority; it reuses the
            // content PendingIntent.
            builder.setFullScreenIntent(intent, true)
        }
        if (ticker != null) {
            if (ticker!!.isNotEmpty()) {
                builder.setTicker(ticker)
            }
        }
        if (date != 0L) {
            builder.setWhen(date)
        }
        if (sound != null) {
            builder.setSound(sound)
        }
        if (defaults != 0) {
            builder.setDefaults(defaults)
        }
        if (pattern != null) {
            builder.setVibrate(pattern)
        }

        return builder
    }


    fun setOngoing(ongoing: Boolean): NotificationUtils {
        this.ongoing = ongoing
        return this
    }

    fun setContent(remoteViews: RemoteViews): NotificationUtils {
        this.remoteViews = remoteViews
        return this
    }

    fun setContentIntent(intent: PendingIntent): NotificationUtils {
        this.intent = intent
        return this
    }

    fun setTicker(ticker: String): NotificationUtils {
        this.ticker = ticker
        return this
    }

    fun setPriority(priority: Int): NotificationUtils {
        this.priority = priority
        return this
    }

    fun setOnlyAlertOnce(onlyAlertOnce: Boolean): NotificationUtils {
        this.onlyAlertOnce = onlyAlertOnce
        return this
    }

    fun setWhen(date: Long): NotificationUtils {
        this.date = date
        return this
    }

    fun setSound(sound: Uri): NotificationUtils {
        this.sound = sound
        return this
    }

    fun setDefaults(defaults: Int): NotificationUtils {
        this.defaults = defaults
        return this
    }

    fun setVibrate(pattern: LongArray): NotificationUtils {
        this.pattern = pattern
        return this
    }

    /**
     * Each call replaces the whole array rather than adding to earlier flags.
     */
    fun setFlags(vararg flags: Int): NotificationUtils {
        this.flags = flags
        return this
    }


    /**
     * Runs at construction, so the channel exists before any build or send on this instance.
     */
    init {
        //适配8.0通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createNotificationChannel()
    }
}
