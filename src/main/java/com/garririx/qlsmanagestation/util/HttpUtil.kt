package com.garririx.qlsmanagestation.util

import backend.BackendRedirect
import okhttp3.HttpUrl
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Form POST for the Baidu AI REST APIs: the access token goes in the query string and the
 * already URL-encoded params form the body. Blocks, so callers run it off the main thread.
 */
object HttpUtil {
    @Throws(IOException::class)
    fun post(requestUrl: String, accessToken: String?, params: String): String {
        val sep = if (requestUrl.contains("?")) "&" else "?"
        // The host is moved to the backend replacement when qls.backend is set.
        val url = BackendRedirect.rewrite(HttpUrl.parse("$requestUrl${sep}access_token=${accessToken.orEmpty()}")!!).url()
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.connectTimeout = 15000
            connection.readTimeout = 30000
            connection.doOutput = true
            connection.outputStream.use { it.write(params.toByteArray(Charsets.UTF_8)) }
            // Error replies carry a JSON body too, so it is returned rather than thrown.
            val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
            return stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
        } finally {
            connection.disconnect()
        }
    }
}
