package com.garririx.qlsmanagestation.util

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Times as "yyyy-MM-dd HH:mm:ss" for the weather station query. Each call builds its own
 * SimpleDateFormat, which is not thread-safe.
 */
@SuppressLint("SimpleDateFormat")
object TimeUtil {
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    // The time the given number of hours ago.
    fun getBeforeByHour(hours: Int): String {
        val c = Calendar.getInstance()
        c.add(Calendar.HOUR_OF_DAY, -hours)
        return SimpleDateFormat(PATTERN).format(c.time)
    }

    // The current time.
    fun getFormatTimeToday(): String = SimpleDateFormat(PATTERN).format(Calendar.getInstance().time)
}
