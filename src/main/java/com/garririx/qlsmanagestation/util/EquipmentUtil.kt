package com.garririx.qlsmanagestation.util

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter

/**
 * Device facts sent with patrol records. Sizes are readable strings such as "1.20 GB".
 */
object EquipmentUtil {
    // "" when there is no context or the package cannot be found.
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    // Total size of the external storage (the "SD card").
    fun getSdCardToatalMemory(context: Context): String {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        return Formatter.formatFileSize(context, stat.blockCountLong * stat.blockSizeLong)
    }

    // Space still available on the external storage.
    fun getSdCardAvailMemory(context: Context): String {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        return Formatter.formatFileSize(context, stat.availableBlocksLong * stat.blockSizeLong)
    }

    // Total RAM.
    fun getRunTotalMemory(context: Context): String =
        Formatter.formatFileSize(context, memoryInfo(context).totalMem)

    // RAM currently available.
    fun getRunAvailMemory(context: Context): String =
        Formatter.formatFileSize(context, memoryInfo(context).availMem)

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info
    }
}
