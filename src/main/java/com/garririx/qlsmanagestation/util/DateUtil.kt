/*
 * Formats and parses local times with SimpleDateFormat and Calendar. Getters render the current
 * moment, or an offset from it (one year back, tomorrow, month start), in fixed patterns.
 * Functions convert between epoch values, Date objects and yyyy-MM-dd HH:mm:ss strings. Relative
 * labels take two steps: formatTime2String picks a minute bucket and, past 45 minutes, passes a
 * formatted string to formatDateTime, which labels it today, yesterday or a bare date. Each call
 * builds its own formatter and Calendar, so calls share no state.
 */
package com.garririx.qlsmanagestation.util

import android.annotation.SuppressLint
import android.content.Context
import com.garririx.qlsmanagestation.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Every pattern here is built without an explicit Locale, so each one uses the default locale and
 * time zone.
 */
@SuppressLint("SimpleDateFormat")
object DateUtil {
    //获取一年前的时间
    val yearAgo: String
        get() {
            val c = Calendar.getInstance()
            // Calendar.add pins the day of month when needed, so a leap day moves back to the last
            // valid day of that month a year earlier.
            c.add(Calendar.YEAR, -1)
            val d = c.time
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(d)
        }

    //获取一年前的完整时间(包括小时、分钟)精确到秒
    val yearAgoTime: String
        get() {
            val c = Calendar.getInstance()
            c.add(Calendar.YEAR, -1)
            val d = c.time
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(d)
        }

    //获取完整的系统时间(包括小时、分钟)精确到秒
    val currentTime: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(Date())
        }

    //获取当天的时间(时:分:秒)
    fun getCurrentTimes(): String = SimpleDateFormat("HH:mm:ss").format(Date())

    //获取的系统时间(精确到天)
    val currentDate: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(Date())
        }

    //获取本月第一天
    val monthStart: String
        get() {
            val c = Calendar.getInstance()
            c.add(Calendar.MONTH, 0)
            // Setting DATE to 1 keeps the year and month. The time of day is left as it was, but
            // the pattern drops it.
            c.set(Calendar.DATE, 1)
            val d = c.time
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(d)
        }

    /**
     * 获取明天的日期
     *
     * @return
     */
    val tomorrowDate: String?
        get() {
            val format = SimpleDateFormat("yyyyMMdd")
            val c = Calendar.getInstance()
            c.add(Calendar.DATE, 1)
            val curDate = format.format(c.time)// 获取整数型日期
            // Parsing the yyyyMMdd text to Int and back gives the same eight digits, since the
            // year part does not start with zero.
            val intDate = Integer.parseInt(curDate)
            val tDate = intDate
            return tDate.toString()
        }

    //获取的系统时间(精确到天)
    val currentDateString: String
        get() {
            val sdf = SimpleDateFormat("yyyy年MM月dd日")
            return sdf.format(Date())
        }

    val currentYear: Int
        get() = Calendar.getInstance().get(Calendar.YEAR)

    val currentMonth: Int
        get() = Calendar.getInstance().get(Calendar.MONTH)

    /**
     * 获取当前天数
     *
     * @return
     */
    val currentDay: Int
        get() = Calendar.getInstance().get(Calendar.DATE)

    /**
     * Cuts the text at its first dot and turns T into a space, so yyyy-MM-ddTHH:mm:ss.SSS becomes
     * yyyy-MM-dd HH:mm:ss. It returns null when there is no dot, or when the dot is the first
     * character.
     */
    fun subStandardTime(time: String): String? {
        val index = time.indexOf(".")
        return if (index > 0) {
            val originTime = time.substring(0, index)
            originTime.replace("T", " ")
        } else {
            null
        }
    }


    /**
     * 比较日期
     *
     * @param startDate
     * @param endDate
     * @return startDate是否早于endDate
     */
    fun dateCompare(startDate: Date, endDate: Date): Boolean {
        return startDate.before(endDate)
    }


    /**
     * 将秒级时间戳转换为 刚刚、几分钟前、半小时前 或具体时间
     *
     * @param showTime    单位为秒的时间戳
     * @param haveYear    是否需要返回年月
     * @return 转换后的时间戳
     */
    @JvmOverloads
    fun formatTime2String(showTime: Long, haveYear: Boolean = false): String {
        //----------------------- 计算时间间距 -------------------------
        val currentTime = System.currentTimeMillis() / 1000

        //秒
        val space = currentTime - showTime

        //---------------------- 时间格式判断赋值 -----------------------
        var dateString = ""//返回给用户的时间戳

        // space is in seconds. A showTime in the future gives a negative space, which also lands
        // here. Each bucket is a half-open range: for example, 700 seconds falls in 600..1199 and
        // shows 10分钟前.
        if (space < 60 * 5) {
            dateString = "刚刚"
        } else if (space in (60 * 5)..(60 * 10 - 1)) {
            dateString = "5分钟前"
        } else if (space in (60 * 10)..(60 * 20 - 1)) {
            dateString = "10分钟前"
        } else if (space in (60 * 20)..(60 * 30 - 1)) {
            dateString = "20分钟前"
        } else if (space in (60 * 30)..((60 * 45) - 1)) {
            dateString = "半小时前"
        } else if (space >= 60 * 45) {
            // showTime is in seconds, so it is scaled to milliseconds for Date. It is then
            // rendered as text so formatDateTime can parse it back and label it.
            val date = Date(showTime * 1000)
            val formatServer = "yyyy-MM-dd HH:mm:ss"
            val sdf = SimpleDateFormat(formatServer)
            dateString = formatDateTime(sdf.format(date), haveYear)

        }
        return dateString
    }


    /**
     * 将时间转换为 几天前、几小时前
     *
     * @param time 格式为 yyyy-MM-dd HH:mm:ss 的时间
     * @return 转换后的时间戳
     */
    fun formatDate2String(time: String?): String {
        val formatServer = "yyyy-MM-dd HH:mm:ss"
        val serverFormat = SimpleDateFormat(formatServer)

        try {

            if (null == time) {

                return "未知"
            }
            // parse may throw ParseException, which is caught below, and the result is compared in
            // epoch seconds.
            val serverTime = serverFormat.parse(time).time / 1000
            //---------------------- 计算时间间距 -----------------------
            val currentTime = System.currentTimeMillis() / 1000

            //秒
            val space = currentTime - serverTime

            //---------------------- 时间格式判断赋值 -----------------------
            var dateString = ""//返回给用户的时间戳

            // Strictly more than one day gives whole days; otherwise whole hours. For example,
            // 90000 seconds gives 1天前, exactly 86400 gives 24小时前, and anything under an hour gives
            // 0小时前.
            dateString = if (space - 60 * 60 * 24 > 0) {
                (space / (60 * 60 * 24)).toString() + "天前"
            } else {
                (space / (60 * 60)).toString() + "小时前"
            }
            return dateString
        } catch (e: ParseException) {
            e.printStackTrace()

        }

        return "未知"
    }

    /**
     * 精确到天
     *
     * @param date
     * @return
     */
    fun formatAccurateDay(date: Long): String {
        var dateString = ""
        // Zero counts as no value and yields an empty string. The input is epoch milliseconds, not
        // seconds.
        if (date != 0L) {
            val d = Date(date)
            val formatServer = "yyyy-MM-dd"
            val sdf = SimpleDateFormat(formatServer)
            dateString = sdf.format(d)
        }
        return dateString
    }

    //获取天数不带时间
    fun formatDateDay(date: Date): String {
        val formatServer = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(formatServer)
        return sdf.format(date)
    }
    /**
     * 精确到秒
     *
     * @param date
     * @return
     */
    fun formatAccurateMinute(date: Long): String {
        var dateString = ""
        // Same zero handling as formatAccurateDay, but this pattern includes hours, minutes and
        // seconds.
        if (date != 0L) {
            val d = Date(date)
            val formatServer = "yyyy-MM-dd HH:mm:ss"
            val sdf = SimpleDateFormat(formatServer)
            dateString = sdf.format(d)
        }
        return dateString
    }

    /**
     * 把指定日期转为Long
     *
     * @param dateStr
     * @return
     */
    fun formatDateToTimeStemp(dateStr: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Unlike getTimeMillis, text that does not match the pattern throws ParseException to the
        // caller.
        return simpleDateFormat.parse(dateStr).getTime()
    }


    //将 yyyy-MM-dd HH:mm:ss 格式的时间转为毫秒，解析失败返回0
    fun getTimeMillis(strTime: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var date: Date
        var untcTimstamp: Long = 0
        try {
            // A failed parse is swallowed and the result stays 0.
            date = simpleDateFormat.parse(strTime)
            untcTimstamp = date.time
        } catch (e: ParseException) {
        }


        return untcTimstamp
    }

    /**
     * 当前时间与指定时间差是否大于15天
     *
     * @param lastTime
     * @return
     */
    fun getTimeExpend(lastTime: String): Boolean {
        val lastTimes = getTimeMillis(lastTime)
        val currentTime = System.currentTimeMillis()
        val startTime = currentTime - lastTimes

        // Fifteen days is 1296000000 ms, which still fits in Int before toLong. An unparsable
        // lastTime counts as 0, so the difference is the whole current epoch time and the result
        // is true.
        return startTime >= (1000 * 60 * 60 * 24 * 15).toLong()
    }

    fun stringToDate(strTime: String): Date {
        val formatter = SimpleDateFormat("yyyy-MM-dd")
        // Throws ParseException unless the text starts with a yyyy-MM-dd date. Anything after the
        // date is ignored by parse.
        return formatter.parse(strTime)
    }


    /**
     * 将返回给用户的时间戳拆分后进行组装
     *
     * @param time      返回给用户的时间戳
     * @param haveYear
     * @return
     */
    fun formatDateTime(time: String?, haveYear: Boolean): String {
            // Returns an empty string for null or unparsable input. Otherwise time must have a
            // space between the date and clock parts, because the splits and substrings below
            // depend on it.
            val formatServer = "yyyy-MM-dd HH:mm:ss"

            val dateTime: Date
            val serverFormat = SimpleDateFormat(formatServer)
             dateTime = if (null == time) {
                return ""
            } else {
                try {
                    serverFormat.parse(time)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return ""
                }

            }


            //======================================================================================
            val serverCal = Calendar.getInstance()
            // Both day boundaries are taken from the current moment while serverCal still holds
            // now. serverCal receives the parsed time only afterwards, so this order must be kept.
            val today_start = Calendar.getInstance()
            today_start.set(Calendar.YEAR, serverCal.get(Calendar.YEAR))
            today_start.set(Calendar.MONTH, serverCal.get(Calendar.MONTH))
            today_start.set(Calendar.DATE, serverCal.get(Calendar.DATE))
            today_start.set(Calendar.HOUR_OF_DAY, 0)
            today_start.set(Calendar.MINUTE, 0)
            today_start.set(Calendar.SECOND, 0)

            val yesterday_start = Calendar.getInstance()
            yesterday_start.set(Calendar.YEAR, serverCal.get(Calendar.YEAR))
            yesterday_start.set(Calendar.MONTH, serverCal.get(Calendar.MONTH))
            // On the first of a month this sets DATE to 0, which the default lenient Calendar
            // resolves to the last day of the previous month.
            yesterday_start.set(Calendar.DATE, serverCal.get(Calendar.DATE) - 1)
            yesterday_start.set(Calendar.HOUR_OF_DAY, 0)
            yesterday_start.set(Calendar.MINUTE, 0)
            yesterday_start.set(Calendar.SECOND, 0)
            //======================================================================================
            serverCal.time = dateTime

            // A time after today's midnight shows 今天 plus the clock part after the space. A time
            // between yesterday's midnight and today's shows 昨天 the same way.
            return if (serverCal.after(today_start)) {
                "今天 " + time.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            } else if (serverCal.before(today_start) && serverCal.after(yesterday_start)) {
                "昨天 " + time.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            } else {
                if (haveYear) {

                    (time.substring(0, time.indexOf(" ")))
                } else {
                    // For yyyy-MM-dd HH:mm:ss the first dash is at 4 and the space at 10, so
                    // startIndex is 5 and endIndex is 5. The result is the five characters MM-dd.
                    val startIndex = time.indexOf("-") + 1
                    val endIndex = time.indexOf(" ") - startIndex
                    val string = time.substring(startIndex, time.length)
                    (string.substring(0, endIndex))
                }
            }
        }
    /**
     * Renders a minute count with the app's unit strings. For example, 45 gives 45 plus the
     * minutes string, 120 gives 2 plus the hour string, and 125 gives 2 hours then 5 minutes.
     * Negative counts take the first branch.
     */
    fun timeFormatter(minute: Int , context:Context):String{

        return  if(minute<60){
            val visit_whole_time = minute.toString()+context.getString(R.string.string_minutes)

            visit_whole_time
        }else{
            if(minute%60==0){
                val visit_whole_time = (minute/60).toString()+context.getString(R.string.string_hour)

                visit_whole_time
            }else{

                val visit_whole_time = (minute/60).toString()+context.getString(R.string.string_hour)+minute%60+context.getString(R.string.string_minutes)

                visit_whole_time
            }
        }
    }

    /**
     * Same branching as the Context overload but with fixed units, so 125 becomes 2小时5分钟.
     */
    public fun timeFormatter(minute: Int ):String{

        return  if(minute<60){
            val visit_whole_time = minute.toString()+"分钟"

            visit_whole_time
        }else{
            if(minute%60==0){
                val visit_whole_time = (minute/60).toString()+"小时"

                visit_whole_time
            }else{

                val visit_whole_time = (minute/60).toString()+"小时"+minute%60+"分钟"

                visit_whole_time
            }
        }
    }
}
