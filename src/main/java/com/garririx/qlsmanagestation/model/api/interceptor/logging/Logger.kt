/*
 * Defines a log sink that takes a level, tag and message; DEFAULT passes the level and message to
 * OkHttp's platform logger, drops the tag and passes no throwable.
 */
package com.garririx.qlsmanagestation.model.api.interceptor.logging

import okhttp3.internal.platform.Platform

/** Log output the method interface.  */
interface Logger {
    fun log(level: Int, tag: String, msg: String)

    companion object {
        val DEFAULT: Logger = object : Logger {
            override fun log(level: Int, tag: String, message: String) {
                Platform.get().log(level, message, null)
            }
        }
    }
}
