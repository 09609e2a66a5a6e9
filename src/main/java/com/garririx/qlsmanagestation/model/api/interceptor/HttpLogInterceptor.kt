/*
 * Logs each HTTP request and its response through a java.util.logging Logger named by the tag,
 * with detail set by printLevel: NONE passes requests straight through, BASIC logs only the start
 * and end lines, HEADERS adds headers, and BODY adds text bodies. intercept adds token headers
 * read from SharedUtil, logs the request, times chain.proceed, then passes the response to
 * logForResponse. That method saves any non-empty authc-token response header back to SharedUtil.
 * When it logs a body, it reads the whole body and returns a rebuilt response carrying a copy of
 * the bytes. Token header values appear in the log as six asterisks.
 */
package com.garririx.qlsmanagestation.model.api.interceptor

import com.garririx.qlsmanagestation.util.SharedUtil

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders

import okio.Buffer

/**
 * 请求日志拦截器
 */
open class HttpLogInterceptor(tag: String) : Interceptor {

    private val format = SimpleDateFormat("yyyy年MM月dd日")
    /**
     * Fallback charset for when the content type is missing or names no charset.
     */
    private val UTF8 = Charset.forName("UTF-8")
    private val logger: Logger
    /**
     * This level is passed with every log call and is set through setColorLevel.
     */
    private var colorLevel: java.util.logging.Level? = null
    @Volatile
    private var printLevel = Level.NONE

    private var headers: Array<out Pair<String, Any>>? = null

    /**
     * A new level takes effect on the next intercepted request.
     */
    fun setPrintLevel(level: Level) {
        if (printLevel == null) throw NullPointerException("printLevel == null. Use Level.NONE instead.")
        printLevel = level
    }

    fun setColorLevel(level: java.util.logging.Level) {
        colorLevel = level
    }

    private fun log(message: String) {
        logger.log(colorLevel, message)
    }

    /**
     * Levels are compared for equality only: BODY alone enables bodies, and either HEADERS or BODY
     * enables headers.
     */
    enum class Level {

        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    init {
        this.logger = Logger.getLogger(tag)
    }

    private fun addHeaders(vararg headers: Pair<String, Any>){
        this.headers = headers
    }

    // 令牌类请求头只输出掩码
    private fun headerValueForLog(name: String, value: String): String {
        // Names are matched ignoring case, so "TOKEN" is masked too.
        return if (name.equals("Authorization-token", ignoreCase = true)
            || name.equals("authc-token", ignoreCase = true)
            || name.equals("token", ignoreCase = true)
        ) "******" else value
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // With NONE the request is sent unchanged: no token headers are added and logForResponse
        // is skipped, so authc-token is not saved either.
        if (printLevel == Level.NONE) {
            return chain.proceed(request)
        }
        // The headers come from SharedUtil keys t_k and authc-token, and this modified request is
        // the one actually sent; addHeader appends next to any existing header with the same name.
        val request1 = request.newBuilder()
            .addHeader("Authorization-token", SharedUtil.read("t_k"))
            .addHeader("authc-token", SharedUtil.read("authc-token"))
            .build()
        logForRequest(request1, chain.connection())

        // Timing starts after request logging, so tookMs covers only proceed up to receipt of the
        // response headers.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request1)
        } catch (e: Exception) {
            // The exception is logged and then rethrown, so the caller still sees the original
            // failure.
            log("<-- HTTP FAILED: $e")
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        return logForResponse(response, tookMs)
    }

    private fun logForRequest(request: Request, connection: Connection?) {
        val sb = StringBuffer()
        val logBody = printLevel == Level.BODY
        val logHeaders = printLevel == Level.BODY || printLevel == Level.HEADERS
        val requestBody = request.body()
        val hasRequestBody = requestBody != null
        // An application interceptor gets no connection, so the log line falls back to HTTP/1.1.
        val protocol = if (connection != null) connection.protocol() else Protocol.HTTP_1_1
        try {
            var requestStartMessage = ("--> " + request.method() + ' '.toString() + request.url() + ' '.toString() + protocol)
            log(requestStartMessage)
            sb.append(requestStartMessage + '\n')
            if (logHeaders) {
                // Content type and length are taken from the body, where they may be set without
                // appearing in the headers; the loop below skips those two names so they are not
                // printed twice.
                if (hasRequestBody) {
                    if (requestBody!!.contentType() != null) {
                        log("\tContent-Type: " + requestBody.contentType()!!)
                        sb.append("\tContent-Type: " + requestBody.contentType()!! + '\n')
                    }
                    // A length of -1 means unknown, so it is left out.
                    if (requestBody.contentLength() != -1L) {
                        log("\tContent-Length: " + requestBody.contentLength())
                        sb.append("\tContent-Length: " + requestBody.contentLength() + '\n')
                    }
                }
                val headers = request.headers()

                for (i in 0 until headers.size()) {
                    val name = headers.name(i)

                    if (!name.equals(
                            "Content-Type",
                            ignoreCase = true
                        ) && !name.equals("Content-Length", ignoreCase = true)
                    ) {
                        val value = headerValueForLog(name, headers.value(i))
                        log("\t" + name + ": " + value)
                        sb.append("\t$name: " + value + '\n')
                    }
                }
                log(" ")
                sb.append(" \n")

                if (logBody && hasRequestBody) {
                    if (isPlaintext(requestBody!!.contentType())) {
                        bodyToString(request, sb)
                    } else {
                        log("\tdata: maybe [binary data], omitted!")
                        sb.append("\tdata: maybe [binary data], omitted!\n")
                    }
                }
            }
        } catch (e: Exception) {
            // Errors raised while logging are caught here, so they do not stop the request from
            // being sent.
            e.printStackTrace()
            sb.append(e.message + '\n')
        } finally {
            log("--> END " + request.method())
            sb.append("--> END " + request.method() + '\n')
            sb.reverse()
        }
    }

    @Throws(IOException::class)
    private fun logForResponse(response: Response, tookMs: Long): Response {
        var sb = StringBuffer()
        val builder = response.newBuilder()
        // A response built from newBuilder shares the same body object, so reading clone's body
        // also consumes the original's.
        val clone = builder.build()
        var responseBody = clone.body()
        val logBody = printLevel == Level.BODY
        val logHeaders = printLevel == Level.BODY || printLevel == Level.HEADERS

        var token = response.header("token")
        var token3 = java.lang.String.valueOf(token)
        // This check runs before the try block and before the level checks, so with any level
        // above NONE a non-empty authc-token header is saved even when headers are not logged.
        if((response.header("authc-token") != null)
            && ((java.lang.String.valueOf(response.header("authc-token")).length >0))){
            SharedUtil.save("authc-token",  java.lang.String.valueOf(response.header("authc-token")))
        }
        try {
            log("<-- " + clone.code() + ' '  + clone.message() + ' '  + clone.request().url() + " (" + tookMs + "ms）")

            sb.append("<-- " + clone.code() + ' '  + clone.message() + ' '  + clone.request().url() + " (" + tookMs + "ms）" + "\n")
            if (logHeaders) {
                val headers = clone.headers()
                for (i in 0 until headers.size()) {
                    val value = headerValueForLog(headers.name(i), headers.value(i))
                    log("\t" + headers.name(i) + ": " + value)
                    sb.append("\t" + headers.name(i) + ": " + value + "\n")
                }
                log(" ")
                sb.append(" " + "\n")
                // HttpHeaders.hasBody is false for responses that cannot carry a body, such as
                // replies to HEAD and 204 or 304 replies, so nothing is read for those.
                if (logBody && HttpHeaders.hasBody(clone)) {
                    if (responseBody == null) return response

                    if(responseBody != null && isPlaintext(responseBody.contentType())) {

                       // Reading the stream to the end consumes the body, so a new body built from
                       // the same bytes and content type is put on the returned response for
                       // callers to read.
                       var byteArray = responseBody!!.byteStream().toByteArray()
                       var strBody = String(byteArray ,getCharset(responseBody.contentType()))
                        log("\tdata:" + strBody)
                        sb.append("\tdata:" + strBody + '\n')
                        var copyResponseBody = ResponseBody.create(responseBody.contentType(), byteArray)
                        return response.newBuilder().body(copyResponseBody!!).build()
                    } else {
                        // A non-text body is never read, so the original response is returned with
                        // its body untouched.
                        log("\tdata: maybe [binary data], omitted!")
                        sb.append("\tdata: maybe [binary data], omitted!" + '\n')
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            sb.append(e.message + '\n')
        } finally {
            log("<-- END HTTP")
            sb!!.append("<-- END HTTP" + '\n')
            sb!!.reverse()
        }
        // Reached whenever no body was read; the response goes back exactly as it was received.
        return response
    }

    /**
     * Reads the stream until it ends, holding the whole body in memory as one array.
     */
    fun InputStream.toByteArray(): ByteArray {
        var bos = ByteArrayOutputStream()
        write(this, bos)
        bos.close()
        return bos.toByteArray()
    }
    /**
     * Copies in 4096-byte chunks until read returns -1, and leaves both streams open.
     */
    fun write(inputStream: InputStream, outputStream: OutputStream ) {
        val data = ByteArray(4096)
        var count = inputStream.read(data)
        while (count!=-1) {
            outputStream.write(data, 0, count)
            count = inputStream.read(data)
        }
    }

    private fun getCharset(contentType: MediaType?): Charset {
        // "application/json; charset=GBK" gives GBK, while "application/json" or a null type gives
        // UTF-8.
        var charset: Charset? = contentType?.charset(UTF8) ?: UTF8
        if (charset == null) charset = UTF8
        return charset!!
    }

    private fun isPlaintext(mediaType: MediaType?): Boolean {
        if (mediaType == null) return false
        if (mediaType.type() != null && mediaType.type() == "text") {
            return true
        }
        var subtype: String? = mediaType.subtype()
        if (subtype != null) {
            subtype = subtype!!.toLowerCase()
            if (subtype!!.contains("x-www-form-urlencoded")
                || subtype!!.contains("json")
                || subtype!!.contains("xml")
                || subtype!!.contains("html")
            )
                return true
        }
        return false
    }

    private fun bodyToString(request: Request, sb: StringBuffer?) {
        try {
            // newBuilder().build() keeps the same body object, so writeTo reads the very body that
            // is sent afterwards.
            val copy = request.newBuilder().build()
            val requestBody = copy.body() ?: return
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val charset = getCharset(requestBody.contentType())
            val data = buffer.readString(charset)
            log("\tdata:" + data)
            sb?.append("\tdata:" + data + '\n')
        } catch (e: Exception) {
            // A failure to read the body is only appended to the buffer and is not logged.
            sb?.append(e.message + '\n')
        }
    }

}
