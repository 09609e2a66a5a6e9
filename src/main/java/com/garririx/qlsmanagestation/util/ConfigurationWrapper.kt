/*
 * Returns a new context whose resources resolve with the given locale.
 */
package com.garririx.qlsmanagestation.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * 语言切换：给上下文套上指定语言的配置
 */
object ConfigurationWrapper {
    fun wrapLocale(context: Context, locale: Locale): Context {
        // Working on a copy leaves the caller's Configuration object unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
