/*
 * Collects stateless device and formatting helpers shared across the app: screen metrics and unit
 * conversion, network checks, soft keyboard control, launching other apps, market pages and
 * installers, clipboard and share, number and distance formatting, and building OkHttp multipart
 * upload parts. Most members read resources, services and package info through App.instance, so
 * they need that instance to exist before they are called. The Context-taking variants use the
 * caller's context instead. There is no mutable state, so calls can be made in any order.
 */
package com.garririx.qlsmanagestation.util

import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.FileProvider

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.ui.bean.ImagePathBean

import java.io.File
import java.math.BigDecimal
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 设备基础工具类
 */
object TDevice {
    /**
     * Read on every access rather than cached, so it follows configuration changes such as
     * rotation. It backs the screen size and dp/px helpers below.
     */
    val displayMetrics: DisplayMetrics
        get() = App.instance.resources.displayMetrics

    /**
     * Pixel height of the current display metrics as a Float. It swaps with the width when
     * orientation changes.
     */
    fun getScreenHeight(): Float = displayMetrics.heightPixels.toFloat()

    fun getScreenWidth(): Float = displayMetrics.widthPixels.toFloat()

    val isPortrait: Boolean
        get() = App.instance.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    //是否是平板
    val isTablet: Boolean
        get() = App.instance.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    /**
     * Version code of this app, via getVersionCode, so it is 0 if the package lookup fails.
     */
    val versionCode: Int
        get() = getVersionCode(App.instance.packageName)

    //最后安装时间
    val lastInstallDate: String
        get() {
            // Formats the package's lastUpdateTime, not the first install time. Any exception is
            // printed and turns into an empty string.
            try {
                val packageInfo = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
                return DateUtil.formatAccurateMinute(packageInfo.lastUpdateTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

    val versionName: String
        get() {
            try {
                val packageInfo = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0)
                // Only NameNotFoundException is caught. The fallback text is returned in that
                // case.
                return packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                return "undefined version name"
            }
        }

    /**
     * 判断wifi是否打开
     */
    val isWifiOpen: Boolean
        get() {
            // True only when an active network exists, is available, is connected and is of Wi-Fi
            // type. A connected mobile network gives false.
            val connectivityManager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null) {
                return false
            } else {
                return if (networkInfo.isAvailable && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI)
                    true
                else
                    false
            }
        }

    /**
     * Uses scaled density, so the result follows the user's font size setting as well as screen
     * density.
     */
    fun spToPx(resources: Resources, sp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     */
    fun dipToPx(resources: Resources, dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * Plain multiplication by density from App resources, e.g. density 2.75 turns 10dp into
     * 27.5px. No rounding is applied.
     */
    fun dp2px(dp: Float): Float {
        val scale = displayMetrics.density
        return dp * scale
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dp(px: Float): Float {
        // Inverse of dp2px, e.g. 27.5px at density 2.75 gives 10dp.
        val scale = displayMetrics.density
        return px / scale
    }

    /**
     * Requires an active network that is both available and connected. Compare isNetworkConnected,
     * which checks availability only.
     */
    fun hasInternet(): Boolean {
        val connectivityManager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connectivityManager.activeNetworkInfo
        return info != null && info.isAvailable && info.isConnected
    }

    /**
     * 打开或关闭软键盘
     */
    fun startOrCloseKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // isActive is the input method manager's active state. The toggle is made only when it is
        // true; otherwise nothing happens.
        val isOpen = imm.isActive
        if (isOpen) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Focus is cleared before hiding, so the field does not keep focus once the keyboard is gone.
     */
    fun closeKeyboard(view: EditText) {
        view.clearFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun openKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Toggles the keyboard, so it closes a keyboard that is already showing instead of opening
        // it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftKeyboard(editText: View?) {
        if (editText == null) return
        var view: View? = editText
        // 在 Activity 中改用当前获得焦点的 View
        if (editText.context is Activity) {
            // currentFocus may be null when nothing in the Activity has focus. In that case the
            // method returns without hiding anything.
            view = (editText.context as Activity).currentFocus
        }
        if (view == null) return
        view.clearFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 显示软键盘
     */
    fun showSoftKeyboard(view: View?) {
        if (view == null) return
        // A view must be focusable and focused for showSoftInput to target it, so both flags are
        // forced on first.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        if (!view.isFocused) {
            view.requestFocus()
        }
        val manager = view.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(view, 0)
    }

    /**
     * 判断Service 是否已经启动
     */
    fun isServiceRunning(className: String): Boolean {
        val smanager = App.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Matches on the fully qualified class name of each running service. Any match, from any
        // package, returns true.
        val servicesList = smanager.getRunningServices(Integer.MAX_VALUE)
        for (si in servicesList) {
            if (className == si.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * 打开应用市场中应用的详细页
     */
    fun gotoMarket(context: Context, pck: String) {
        if (!isHaveMarket(context)) {
            return
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=" + pck)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * 判断是否有应用市场
     */
    fun isHaveMarket(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_MARKET)
        val pm = context.packageManager
        val infos = pm.queryIntentActivities(intent, 0)
        // True when at least one activity handles ACTION_MAIN with the app market category.
        return if (infos.size > 0) {
            true
        } else {
            false
        }
    }

    //跳转到市场
    fun openAppInMarket(context: Context?) {
        if (context == null) {
            return
        }
        // Opens this app's own details page in the market.
        val mPackageName = context.packageName
        gotoMarket(context, mPackageName)
    }

    fun getVersionCode(packageName: String): Int {
        var version = 0
        // Returns 0 when the package is not installed, because the exception is swallowed and the
        // initial value stays.
        try {
            val packageManager = App.instance.packageManager
            val packInfo = packageManager.getPackageInfo(packageName, 0)
            version = packInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return version
    }

    fun installAPK(context: Context, outputFile: File?) {
        if (outputFile != null && outputFile.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            // From Android N a content URI from FileProvider is used, with authority packageName +
            // ".provider", e.g. "com.example.provider" for package com.example. A file URI is used
            // on older releases.
            intent.setDataAndType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName + ".provider", outputFile)
            } else
                Uri.fromFile(outputFile), "application/vnd.android.package-archive")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // NEW_TASK lets a non-Activity context start the installer. The grant flags let the
            // installer read the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            context.startActivity(intent)
        }
    }

    /**
     * Starts a specific launcher activity of another package. Only ActivityNotFoundException maps
     * to false; other exceptions reach the caller.
     */
    fun openAppActivity(context: Context, packageName: String, activityName: String): Boolean {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.component = ComponentName(packageName, activityName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }

        return true
    }

    fun copyTextToBoard(string: String) {
        // Empty text leaves the clipboard unchanged.
        if (TextUtils.isEmpty(string)) return
        // 获取系统剪贴板
        val clipboard = App.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 设置剪贴板的内容
        clipboard.text = string
    }

    /**
     * 分享
     *
     */
    fun showSystemShareOption(context: Activity, title: String, url: String) {
        // The subject gets a prefix, and the text is title, a space, then url. The chooser lets
        // the user pick the target app.
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享：$title")
        shareIntent.putExtra(Intent.EXTRA_TEXT, title + " " + url)
        context.startActivity(Intent.createChooser(shareIntent, "选择分享"))
    }

    fun getColor(resources: Resources, id:Int):Int {
        // On M and above the theme-aware overload is called with a null theme, so no theme
        // attributes are resolved.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(id,null) else resources.getColor(id)
    }

    fun getColor(id:Int):Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) App.instance.resources.getColor(id,null) else App.instance.resources.getColor(id)
    }

    fun getString(resId:Int):String {
        return App.instance.resources.getString(resId)
    }

    fun getCurrentDateString():String {
        // Eight digits, year, month, day, with no separators. Locale.US keeps the digits ASCII
        // whatever the device language.
        return SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
    }

    fun getCurrentHhmmss():String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    }

    /**
     * Cancels the notification posted with this id (untagged).
     */
    fun clearNotifaction(id:Int) {
        (App.instance.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
    }

    fun forMatDoubleUnit(num:Double):String {
        // BigDecimal(Double) rounds the exact binary value half-up to 2 places. Example: 1234.567
        // gives 1234.57, which is above 1000, so it becomes double2String(1.23457, 2) = "1.23"
        // plus the kilometer string.
        val result = BigDecimal(num).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
        val str_dis: String
        if (result > 1000) {
            str_dis = "${double2String(result / 1000, 2)} ${getString(R.string.string_kilometer)} "
        } else {
            str_dis = "$result${getString(R.string.string_metre)}"
        }
        return str_dis
    }

    fun forMatDoubleUnitNoDanWei(num: Double):String {
        // Same rounding as forMatDoubleUnit but printed with Double.toString and no unit. For
        // example, 1.5 gives "1.5" and 3.0 gives "3.0".
        val result = BigDecimal(num).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
        return result.toString()
    }

    fun getAverageVelocity(num:Double,minutes:Int):String {
        // A minutes value of zero or less returns "0" with the unit, so no division by zero
        // happens. Example: 125.0 and 10 give 12.5, then "12.5" plus the meters-per-minute string.
        if (minutes > 0) {
            val result = BigDecimal(num).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            return double2String(result / minutes,2) +getString(R.string.string_meter_minute)
        } else {
            return "0${getString(R.string.string_meter_minute)}"
        }
    }

    fun double2String(d: Double, num: Int): String {
        // Grouping is turned off, so large values have no thousands separators. Up to num fraction
        // digits are kept.
        val formator = NumberFormat.getNumberInstance()
        formator.maximumFractionDigits = num
        formator.isGroupingUsed = false
        var result = formator.format(d)
        if (result.contains(".")) {
            //从小数部分末尾向前去掉多余的0
            val r = result.split("\\.".toRegex(), 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            result = r[0]
            val s = r[1]
            for (i in s.length downTo 1) {
                val substring = s.substring(i - 1, i)
                if (substring != "0") {
                    val substring1 = s.substring(0, i)
                    result = result + "." + substring1
                    return result
                }
            }
            return result
        } else {
            return result
        }
    }

    fun fileToMultipartBodyPart(file: File):MultipartBody.Part {
        // The form field is named "file", and the file name is URL-encoded as UTF-8. The other
        // multipart helpers pass the name unencoded.
        val body = RequestBody.create(MediaType.parse("multipart/form-data"),file)
        return MultipartBody.Part.createFormData("file", URLEncoder.encode(file.name, "UTF-8"), body)
    }

    fun filesToMultipartBodyParts(files: List<File>):List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        // Each file becomes its own "file" part, in list order.
        if (files.isNotEmpty()) {
            for (file in files) {
                val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                parts.add(MultipartBody.Part.createFormData("file", file.name, body))
            }
        } else {
            // An empty list still yields one part, with an empty name, empty filename and empty
            // body, so callers always get a non-empty list.
            parts.add(MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), "")))
        }
        return parts
    }

    fun filesMapToMultipartBodyPart(pointFileList: List<ImagePathBean>): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        if (pointFileList.isNotEmpty()) {
            for (map in pointFileList) {
                val body = RequestBody.create(MediaType.parse("multipart/form-data"), map.file)
                // The field name carries each bean's id, e.g. id 3 gives
                // "iconDataList[3].imageList". A null file throws at map.file!!.
                parts.add(MultipartBody.Part.createFormData("iconDataList[${map.id}].imageList", map.file!!.name, body))
            }
        } else {
            // As in filesToMultipartBodyParts, an empty list produces a single empty placeholder
            // part.
            parts.add(MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), "")))
        }
        return parts
    }

    fun filesToMultipartBodyPart(file: File): MultipartBody.Part{
        // A file with an empty name becomes the empty placeholder part; otherwise a "file" part is
        // built from its contents.
        return if (TextUtils.isEmpty(file.name)) {
            MultipartBody.Part.createFormData("", "", RequestBody.create(MediaType.parse("multipart/form-data"), ""))
        } else {
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            MultipartBody.Part.createFormData("file", file.name, body)
        }
    }

    //是否有可用网络
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo != null) {
            // Only availability is checked, so a network that is available but not yet connected
            // still counts as true.
            return cm.activeNetworkInfo!!.isAvailable
        }
        return false
    }

    fun fileToType(file: File?):String {
        if (file != null) {
            val name = file.name
            when {
                // Suffix checks are case-sensitive and in this order. For example, "a.mp4" gives
                // video/mp4, while "a.MP4" matches nothing and falls through.
                name.endsWith(".mp4") || name.endsWith(".avi") || name.endsWith(".3gpp") || name.endsWith(".3gp") || name.endsWith(
                    ".mov"
                ) -> {
                    return "video/mp4"
                }
                name.endsWith(".PNG") || name.endsWith(".png") || name.endsWith(".jpeg")
                        || name.endsWith(".gif") || name.endsWith(".GIF") || name.endsWith(".jpg")
                        || name.endsWith(".webp") || name.endsWith(".WEBP") || name.endsWith(".JPEG") -> {
                    return "image/jpeg"
                }
                name.endsWith(".mp3") || name.endsWith(".amr") || name.endsWith(".m4a") || name.endsWith(
                    ".aac"
                ) || name.endsWith(".wav") || name.endsWith(".flac") || name.endsWith(".lamr") -> {
                    return "audio/mpeg"
                }
                name.endsWith(".bmp") -> {
                    return "image/jpeg"
                }
            }
        }
        // Null files and every unmatched suffix, including upper-case video names, fall back to
        // image/jpeg.
        return "image/jpeg"
    }
}
