package com.garririx.qlsmanagestation.util

import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.text.NumberFormat

object GsonUtils {
    /**
     * True when the text is a JSON object or array, e.g. an Esri geometry string.
     */
    fun getJSONType(str: String?): Boolean {
        if (str.isNullOrBlank()) return false
        return try {
            val element = JsonParser.parseString(str)
            element.isJsonObject || element.isJsonArray
        } catch (e: JsonParseException) {
            false
        }
    }

    // Null or malformed JSON gives null.
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            GsonUtil.gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Formats a fraction as a percentage, e.g. 0.87654 with (2, 2) gives "87.65%". At least three
     * integer digits are allowed, so 1.0 stays "100.00%".
     */
    fun getPercentFormat(d: Double, integerDigits: Int, fractionDigits: Int): String {
        val format = NumberFormat.getPercentInstance()
        format.maximumIntegerDigits = maxOf(integerDigits, 3)
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(d)
    }
}
