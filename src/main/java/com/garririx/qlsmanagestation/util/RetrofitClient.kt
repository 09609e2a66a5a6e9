/*
 * Builds one Retrofit lazily on the first create call and makes every service interface from it.
 * All services therefore share the same OkHttp client, timeouts, connection pool, logging and base
 * URL.
 */
package com.garririx.qlsmanagestation.util

import backend.BackendRedirect
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.model.api.interceptor.HttpLogInterceptor
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import java.util.logging.Level

/**
 * 网络请求：ApiService、Api 共用一个 Retrofit（Constants.BASE_URL），
 * 请求头里的 Domain-Name 由 RetrofitUrlManager 切换到对应的服务器
 */
object RetrofitClient {
    /**
     * In seconds, applied to connect, write and read alike.
     */
    private const val DEFAULT_TIMEOUT = 20L

    private val retrofit: Retrofit by lazy {
        val interceptor = HttpLogInterceptor("HTTP-INFO").apply {
            setColorLevel(Level.WARNING)
            // BODY logs the full request and response bodies.
            setPrintLevel(HttpLogInterceptor.Level.BODY)
        }
        // RetrofitUrlManager wraps the builder so its interceptor can switch the host per request.
        // The pool keeps up to 8 idle connections, each closed after 15 idle seconds.
        val builder = RetrofitUrlManager.getInstance().with(OkHttpClient.Builder())
            .addInterceptor(interceptor)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
        // This must run before builder.build() below, because changes made to the builder after
        // that do not reach the built client.
        BackendRedirect.install(builder)
        Retrofit.Builder()
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.BASE_URL)
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
