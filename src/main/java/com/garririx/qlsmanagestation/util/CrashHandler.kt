/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace through
 * LogManager and then passes the exception on to the handler that was set before.
 */
package com.garririx.qlsmanagestation.util

import android.app.Application
import android.util.Log
import com.garririx.qlsmanagestation.model.server.LogManager

/**
 * 崩溃日志：未捕获的异常先写入日志文件，再交给系统原来的处理器
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        // The previous handler is saved before this one replaces it. Without the saved handler,
        // the usual crash handling would never run.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        LogManager.writeLog(Log.getStackTraceString(e))
        // When no handler existed before init, nothing runs after the log write.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        private val instance = CrashHandler()

        fun getInstance() = instance
    }
}
