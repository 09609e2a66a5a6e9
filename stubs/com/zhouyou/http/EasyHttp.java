// Stand-in for RxEasyHttp (com.zhouyou.http.EasyHttp); not the library.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cookie.CookieManger;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import backend.BackendRedirect;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Global HTTP config plus request factories. Requests run on OkHttp 3; the client honours
 * qls.backend through BackendRedirect. Network failures are retried setRetryCount times.
 */
public final class EasyHttp {
    private static Application sContext;
    private static final EasyHttp INSTANCE = new EasyHttp();

    private OkHttpClient client;
    private String logTag;
    private boolean debug;
    private long readTimeOut = 60000, writeTimeOut = 60000, connectTimeout = 60000;
    private int retryCount = 3, retryDelay = 500, retryIncreaseDelay = 0;
    private CookieManger cookieJar;

    private EasyHttp() {
    }

    public static void init(Application app) {
        sContext = app;
    }

    public static EasyHttp getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        if (sContext == null) throw new IllegalStateException("call EasyHttp.init(app) first");
        return sContext;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    /** The shared client, built from the current config. */
    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp c = INSTANCE;
        if (c.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(c.readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(c.writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(c.connectTimeout, TimeUnit.MILLISECONDS);
            if (c.cookieJar != null) builder.cookieJar(c.cookieJar);
            BackendRedirect.install(builder);
            final int retries = c.retryCount, delay = c.retryDelay, increase = c.retryIncreaseDelay;
            builder.addInterceptor(chain -> {
                for (int attempt = 0; ; attempt++) {
                    try {
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (attempt >= retries || chain.call().isCanceled()) throw e;
                    }
                    try {
                        Thread.sleep(delay + (long) attempt * increase);
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException("retry interrupted");
                    }
                }
            });
            if (c.debug) {
                final String tag = c.logTag;
                // Only the method, URL and status code are logged here, unlike RxEasyHttp's debug,
                // which adds its own logging interceptor that can also print headers and bodies.
                builder.addInterceptor(chain -> {
                    Log.d(tag, "--> " + chain.request().method() + " " + chain.request().url());
                    Response response = chain.proceed(chain.request());
                    Log.d(tag, "<-- " + response.code() + " " + response.request().url());
                    return response;
                });
            }
            c.client = builder.build();
        }
        return c.client;
    }

    /** Logs each request and response status under tag when isPrintException is true. */
    public synchronized EasyHttp debug(String tag, boolean isPrintException) {
        logTag = tag;
        debug = isPrintException;
        client = null;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long writeTimeout) {
        this.writeTimeOut = writeTimeout;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        client = null;
        return this;
    }

    public synchronized EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        client = null;
        return this;
    }

    public synchronized EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        client = null;
        return this;
    }

    public synchronized EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        client = null;
        return this;
    }

    public synchronized EasyHttp setCookieStore(CookieManger cookieManager) {
        cookieJar = cookieManager;
        client = null;
        return this;
    }

    // Cache settings: NO_CACHE is the only mode, so there is no cache for these to configure.

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        return this;
    }
}
