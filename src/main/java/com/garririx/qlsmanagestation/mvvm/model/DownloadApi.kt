/*
 * Fetches a file from any URL as an unbuffered raw body, which the caller must read and close.
 */
package com.garririx.qlsmanagestation.mvvm.model

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

@Suppress("HasPlatformType")
interface DownloadApi {
     @GET
     @Streaming
     fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>
}
