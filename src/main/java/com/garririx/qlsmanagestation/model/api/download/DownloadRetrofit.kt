/*
 * Builds a separate OkHttp and Retrofit pair for file downloads, created on first use of
 * downloadFile, and returns the DownloadApi call for a URL. The client logs whole bodies, is
 * passed through BackendRedirect.install, and uses 20-second connect and write timeouts.
 */
package com.garririx.qlsmanagestation.model.api.download

import backend.BackendRedirect
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.model.api.interceptor.HttpLogInterceptor
import com.garririx.qlsmanagestation.mvvm.model.DownloadApi

import io.reactivex.Observable

import java.util.concurrent.TimeUnit
import java.util.logging.Level

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DownloadRetrofit {

    private val DEFAULT_TIMEOUT = 20

    val okHttpClient: OkHttpClient

    val retrofit: Retrofit

    init {

        val builder = OkHttpClient.Builder()
        val interceptor = HttpLogInterceptor("HTTP-INFO").apply {
            setColorLevel(Level.WARNING)
            setPrintLevel(HttpLogInterceptor.Level.BODY)
        }
        //okhttp log拦截器
        builder.addInterceptor(interceptor)
        BackendRedirect.install(builder)

        // No read timeout is set in this builder. The pool keeps up to 8 idle connections for 15
        // seconds each.
        okHttpClient = builder
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            .build()

        // Retrofit rejects a base URL whose path does not end in a slash, hence the appended "/".
        retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(Constants.BASE_URL + "/")
            .build()

    }

    companion object {


        /**
         * by lazy is synchronized by default, so concurrent first calls still build only one
         * instance.
         */
        private val instance: DownloadRetrofit by lazy { DownloadRetrofit() }

        fun downloadFile(fileUrl: String): Observable<ResponseBody> {
            return instance.retrofit.create(DownloadApi::class.java)
                .downloadFile(fileUrl)
        }
    }
}
