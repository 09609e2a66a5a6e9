/*
 * Sends the user to system screens where this app can be exempted from battery optimization or
 * allowed to auto-start. A battery check asks the power service whether the app is already exempt
 * and, if not, shows a confirmation dialog whose positive button opens the exemption request
 * screen. The brand-specific auto-start methods pick a system component, start it from the
 * activity returned by AppManager.getTopActivity(), and fall back to a second component or to the
 * app's details page when launching throws. getSettingIntent only builds an intent for the caller
 * to start, while getAutostartSettingIntent launches one directly.
 */
package com.garmelix.forestranger.utils

import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.annotation.RequiresApi

import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.widget.DialogHelp

import top.zibin.luban.R

/**
 * @description: android 系统设置辅助
 */
object AndroidSettingUtils {
    /**
     * 为保证app 后台运行优先级，忽略白名单
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun ignoreBatteryOption(context: Context): Boolean {
        // The result is true once the app is found not to be exempt and the prompt is about to be
        // shown. It does not mean the user granted the exemption. It stays false on older SDKs,
        // when the app is already exempt, or when the lookup throws.
        var result = false
        // Checked again at runtime even though the function carries @RequiresApi, so calling it
        // below API 23 simply returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val packageName = context.packageName
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                val isIgnoring = pm.isIgnoringBatteryOptimizations(packageName)
                if (!isIgnoring) {
                    result = true
                    // The result is set before this call. If building or showing the dialog
                    // throws, the catch below still leaves the result true.
                    enterWhiteListSetting(context)
                }
            } catch (e: Exception) {
                // Any failure, including the PowerManager cast, is printed and swallowed, so
                // callers only see the Boolean.
                e.printStackTrace()
            }
        }
        return result
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun enterWhiteListSetting(context: Context) {
        // The negative button's handler is empty, so dismissing the dialog does nothing. Only the
        // positive button leads on to a settings screen.
        DialogHelp.getConfirmDialog(context,
            "为保证数据不丢失，请允许应用在后台运行！"
            , "一般操作步骤：设置 -> 电池（电池管理）-> 后台高耗电 -> 找到本应用开启", "", "去允许", false,
            { dialog1: DialogInterface?, which: Int -> },
            { dialog1: DialogInterface?, which: Int ->
                try {
                    // The request screen needs the package URI built by goSetting.
                    context.startActivity(goSetting(context))
                } catch (e: Exception) {
                    // If the request screen cannot be started, the general settings screen is
                    // opened instead. An exception thrown by this second call is not caught inside
                    // the lambda.
                    context.startActivity(Intent(Settings.ACTION_SETTINGS))
                }
            }).show()
    }

    /**
     * 跳转系统白名单设置
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun goSetting(activity: Context): Intent {
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS identifies the target app through a
        // "package:" URI, for example "package:" followed by context.packageName.
        intent.data = Uri.parse("package:${activity.packageName}")
        return intent
    }

    /**
     * Only builds the intent, and the caller must start it. Nothing here checks that the chosen
     * component is installed, so starting it can still throw.
     */
    fun getSettingIntent(): Intent {
        // Stays null when the brand matches no branch, which selects the fallback below.
        var componentName: ComponentName? = null
        // Build.BRAND is lowercased before matching, so only a brand that is not listed here
        // gets the general settings screen.
        when (Build.BRAND.toLowerCase()) {
            "huawei" -> componentName = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
            "honor" -> componentName = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
            "xiaomi" -> componentName = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            "vivo" -> componentName = ComponentName(
                "com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
            )
            "oppo" -> componentName = ComponentName(
                "com.coloros.oppoguardelf",
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
            )
            "oneplus" -> componentName = ComponentName(
                "com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
            )
            "samsung" -> componentName = ComponentName(
                "com.samsung.android.sm",
                "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"
            )
            "360" -> componentName = ComponentName(
                "com.yulong.android.coolsafe",
                "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
            )
            "meizu" -> componentName = ComponentName(
                "com.meizu.safe",
                "com.meizu.safe.permission.SmartBGActivity"
            )
        }
        var intent = Intent()
        // FLAG_ACTIVITY_NEW_TASK lets the caller start the intent from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (null != componentName) {
            intent.component = componentName
        } else {
            intent.action = Settings.ACTION_SETTINGS
        }
        return intent
    }

    // 三星自启动
    fun setAutoStartToSamsung() {
        // Created outside the try so the catch branch can reuse it with the flag already set and
        // change only the component.
        val intent = Intent()
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName.unflattenFromString(
                "com.samsung.android.sm/.app.dashboard.SmartManagerDashBoardActivity"
            )
            // If getTopActivity() returns null, nothing is launched and nothing is thrown, so the
            // fallbacks are not reached either.
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            try {
                // The second attempt targets a different package. If this also throws, the app
                // details page is the last fallback.
                intent.component = ComponentName(
                    "com.samsung.android.sm_cn",
                    "com.samsung.android.sm.ui.ram.AutoRunActivity"
                )
                AppManager.getTopActivity()?.startActivity(intent)
            } catch (ex: Exception) {
                jumpAPPInfo()
            }
        }
    }

    // 华为自启动
    fun setAutoStartToHuawei() {
        val SDK_INT = Build.VERSION.SDK_INT

        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // The component is chosen by API level. For example, API 28 takes the first branch and
            // API 27 the second. API 23 to 25 reuse the first branch's component, and below API 21
            // no component is set at all.
            if (SDK_INT >= Build.VERSION_CODES.P) { // Android 9.0 以上
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
                )
            } else if (SDK_INT >= Build.VERSION_CODES.O) { // 8.0 以上
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity"
                )
            } else if (SDK_INT >= Build.VERSION_CODES.M) { // 6.0 以上
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity"
                )
            } else if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 5.0 以上
                intent.component = ComponentName.unflattenFromString(
                    "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity"
                )
            }

            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            // Any launch failure from the branches above ends on the app details page.
            jumpAPPInfo()
        }
    }

    // 小米自启动
    fun setAutoStartToXiaomi() {
        val intent = Intent()
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            jumpAPPInfo()
        }
    }

    // vivo自启动
    fun setAutoStartToVivo() {
        try {
            // && binds tighter than ||, so this reads as (contains "Y85" and not "Y85A") or
            // contains "vivo Y53L". For example, the model "vivo Y85A" fails the first part and
            // takes the else branch unless it also contains "vivo Y53L".
            if (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")
                || Build.MODEL.contains("vivo Y53L")
            ) {
                val localIntent = Intent()
                localIntent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.PurviewTabActivity"
                )
                // The target screen receives the package through the "packagename" extra, and
                // "tabId" selects its tab.
                localIntent.putExtra("packagename", App.instance.packageName)
                localIntent.putExtra("tabId", "1")
                AppManager.getTopActivity()?.startActivity(localIntent)
            } else {
                // Unlike the branch above, this intent has no FLAG_ACTIVITY_NEW_TASK. It also sets
                // an explicit action alongside the class name.
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                intent.action = "secure.intent.action.softPermissionDetail"
                intent.putExtra("packagename", App.instance.packageName)
                AppManager.getTopActivity()?.startActivity(intent)
            }
        } catch (e: Exception) {
            jumpAPPInfo()
        }
    }

    // oppo自启动
    fun setAutoStartToOppo() {
        val intent = Intent()

        try {
            // Assigning flags replaces any existing ones, unlike addFlags in the other methods.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("packageName", "com.garririx.qlsmanagestation")
            intent.component = ComponentName(
                "com.color.safecenter",
                "com.color.safecenter.permission.PermissionManagerActivity"
            )
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            // The same intent is reused, so the extras put before the first attempt are still
            // present alongside the new ones.
            try {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("pkg_name", App.instance.packageName)
                intent.putExtra("app_name", App.instance.getString(R.string.app_name))
                intent.putExtra("class_name", "com.welab.notificationdemo.MainActivity")
                // The fallback component differs in package from the first attempt, and only this
                // one carries the app name and class-name extras.
                intent.component = ComponentName(
                    "com.coloros.notificationmanager",
                    "com.coloros.notificationmanager.AppDetailPreferenceActivity"
                )
                AppManager.getTopActivity()?.startActivity(intent)
            } catch (ex: Exception) {
                jumpAPPInfo()
            }
        }
    }

    // 魅族自启动
    fun setAutoStartToMeizu() {
        val intent = Intent()

        try {
            // Set once here. The fallback in the catch keeps the flag and swaps only the
            // component.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = ComponentName.unflattenFromString(
                "com.meizu.safe/.permission.SmartBGActivity"
            )
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            try {
                // The second component sits in the same package as the first, so it is only tried
                // after the first one throws.
                intent.component = ComponentName.unflattenFromString(
                    "com.meizu.safe/.permission.PermissionMainActivity"
                )
                AppManager.getTopActivity()?.startActivity(intent)
            } catch (ex: Exception) {
                jumpAPPInfo()
            }
        }
    }

    // 一加自启动
    fun setAutoStartToOneplus() {
        val intent = Intent()

        // Added before the try, so the flag is on the intent even if setting the component fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            intent.component = ComponentName(
                "com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
            )
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            jumpAPPInfo()
        }
    }


    /**
     * This is the shared last resort for every auto-start method. It opens the app's own details
     * page, which exists on stock Android.
     */
    private fun jumpAPPInfo() {
        try {
            val intent = Intent()
            // This string equals the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // Uri.fromParts with scheme "package" yields a URI like "package:" followed by the
            // package name, with no fragment.
            val uri = Uri.fromParts("package", App.instance.packageName, null)
            intent.data = uri
            AppManager.getTopActivity()?.startActivity(intent)
        } catch (e: Exception) {
            // A failure here is only logged, and the user sees nothing.
            Logger.d("应用权限设置失败！")
        }
    }


    /**
     * Launches directly and returns nothing. The manufacturer is lowercased before matching,
     * as getSettingIntent does with Build.BRAND. An unlisted manufacturer opens
     * nothing.
     */
    fun getAutostartSettingIntent() {
        // This uses Build.MANUFACTURER rather than Build.BRAND. It also has no branches for the
        // two brands that getSettingIntent adds beyond these seven.
        var model = Build.MANUFACTURER
        model = model.toLowerCase()
        when (model) {
            "huawei" -> this.setAutoStartToHuawei()
            "xiaomi" -> this.setAutoStartToXiaomi()
            "vivo" -> this.setAutoStartToVivo()
            "oppo" -> this.setAutoStartToOppo()
            "oneplus" -> this.setAutoStartToOneplus()
            "samsung" -> this.setAutoStartToSamsung()
            "meizu" -> this.setAutoStartToMeizu()
        }
    }
}
