/*
 * Interceptor that copies every entry of a fixed header map onto each outgoing request before
 * passing it on; a null or empty map leaves requests unchanged.
 */
package com.garririx.qlsmanagestation.model.api.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 统一添加headers
 */
class BaseInterceptor(headers:MutableMap<String, String>?) : Interceptor {

     private val headers = headers

     override fun intercept(chain: Interceptor.Chain): Response {
         val builder = chain.request().newBuilder()
         if(headers != null && headers.size > 0){
             val keys = headers.keys
             for(headerKey in keys){
                 // addHeader appends rather than replaces, so a name already present on the
                 // request ends up with two values.
                 builder.addHeader(headerKey, headers[headerKey]!!).build()
             }
         }
        return chain.proceed(builder.build())
    }
}
