// Stand-in helper (no counterpart in the ArcGIS Runtime API): background executor, main-looper posting and
// ArcGIS REST calls over OkHttp 3 shared by the stand-in classes.
package com.esri.arcgisruntime.internal;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class Rest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "arcgis-stand-in");
        t.setDaemon(true);
        return t;
    });
    private static final OkHttpClient CLIENT = backend.BackendRedirect.install(new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)).build();

    private Rest() {
    }

    public static void background(Runnable r) {
        EXECUTOR.execute(r);
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** POSTs the form to url (f=json added) and returns the JSON answer; a REST "error" object throws. */
    public static JSONObject postJson(String url, Map<String, String> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder().add("f", "json");
        for (Map.Entry<String, String> e : form.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            JSONObject json = new JSONObject(response.body().string());
            if (json.has("error")) {
                throw new IOException("Service error: " + json.get("error"));
            }
            return json;
        } catch (JSONException e) {
            throw new IOException("Not JSON: " + url, e);
        }
    }

    /** GETs url into bytes; returns null on HTTP errors. */
    public static byte[] getBytes(String url) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        }
    }

    public static void download(String url, File target) throws IOException {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
        }
    }
}
