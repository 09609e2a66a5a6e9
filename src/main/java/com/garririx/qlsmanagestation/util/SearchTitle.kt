package com.garririx.qlsmanagestation.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Colours every case-insensitive occurrence of keyword in text, e.g. a search term inside a
 * nickname. Null text gives "".
 */
fun matcherSearchTitle(color: Int, text: String?, keyword: String?): CharSequence {
    val source = text ?: return ""
    if (keyword.isNullOrEmpty()) return source
    val span = SpannableString(source)
    var start = source.indexOf(keyword, ignoreCase = true)
    while (start >= 0) {
        val end = start + keyword.length
        span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = source.indexOf(keyword, end, ignoreCase = true)
    }
    return span
}
