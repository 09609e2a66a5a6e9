package com.garririx.qlsmanagestation.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * One shared Gson instance (Gson is thread-safe). Java callers go through GsonUtil.INSTANCE.
 */
object GsonUtil {
    val gson: Gson = Gson()

    fun toJsonStr(any: Any?): String = gson.toJson(any)

    fun <T> toObj(json: String?, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> toObj(json: String?, type: Type): T = gson.fromJson(json, type)

    // A null or blank string gives an empty list.
    fun <T> toList(json: String?, clazz: Class<T>): List<T> {
        if (json.isNullOrBlank()) return emptyList()
        val type = TypeToken.getParameterized(List::class.java, clazz).type
        return gson.fromJson<List<T>>(json, type) ?: emptyList()
    }
}
