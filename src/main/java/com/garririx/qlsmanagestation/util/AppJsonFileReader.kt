package com.garririx.qlsmanagestation.util

import android.content.Context
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Reads the bundled JSON assets (patroltemp.json, id1357.json, id137.json) and small HTML helpers
 * for news content.
 */
object AppJsonFileReader {
    private val imgSrc = Regex("<img[^>]*?\\ssrc\\s*=\\s*['\"]([^'\"]+)['\"]", RegexOption.IGNORE_CASE)
    private val scriptOrStyle = Regex("<(script|style)[^>]*>.*?</\\1>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
    private val tag = Regex("<[^>]+>")

    /**
     * Returns the whole asset as UTF-8 text. A null context falls back to the application.
     */
    fun getJson(context: Context?, fileName: String): String {
        val ctx = context ?: App.instance
        return ctx.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    fun getPatrolTemp(json: String): List<PatrolTemplateBean> =
        parseList(json, object : TypeToken<List<PatrolTemplateBean>>() {}.type)

    fun getPatrolComponentTemp(json: String): List<Component> =
        parseList(json, object : TypeToken<List<Component>>() {}.type)

    /**
     * Accepts a bare JSON array or an object that wraps the array in "data". Anything else gives an
     * empty list.
     */
    private fun <T> parseList(json: String, type: Type): List<T> {
        if (json.isBlank()) return emptyList()
        var element: JsonElement = JsonParser.parseString(json)
        if (element.isJsonObject && element.asJsonObject.has("data")) {
            element = element.asJsonObject.get("data")
        }
        if (!element.isJsonArray) return emptyList()
        return GsonUtil.gson.fromJson<List<T>>(element, type) ?: emptyList()
    }

    /**
     * Plain text of an HTML fragment: scripts, styles and tags removed, common entities decoded,
     * whitespace collapsed.
     */
    fun stripHTML(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return html.replace(scriptOrStyle, "")
            .replace(tag, "")
            .replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&amp;", "&")
            .replace(Regex("\\s+"), " ")
            .trim()
    }

    /**
     * The src of the first img tag, or null when there is none.
     */
    fun getHtmlImg(html: String?): String? {
        if (html.isNullOrEmpty()) return null
        return imgSrc.find(html)?.groupValues?.get(1)
    }
}
