// Stand-in for RxEasyHttp (com.zhouyou.http.request.BaseRequest); not the library.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendRedirect;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common request part: params, URL resolution, running the call on an io thread and posting
 * results to the main looper. Disposing the returned Disposable cancels the call and drops
 * callbacks not yet delivered.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Gson GSON = new Gson();
    private static Handler mainHandler;

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** Accepted for the disk cache, which the stand-in does not have (CacheMode.NO_CACHE). */
    @SuppressWarnings("unchecked")
    public R cacheDiskConverter(IDiskConverter converter) {
        return (R) this;
    }

    protected abstract Request buildRequest() throws ApiException;

    /** An absolute url as is; a relative one against qls.backend (no global base URL is set). */
    protected HttpUrl resolve() throws ApiException {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) return absolute;
        HttpUrl base = BackendRedirect.target();
        HttpUrl resolved = base == null ? null : base.resolve(url);
        if (resolved == null) throw new ApiException(ApiException.URL_ERROR, "no base URL for " + url);
        return resolved;
    }

    /** The url with the params appended as query parameters. */
    protected HttpUrl withQuery(HttpUrl httpUrl) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build();
    }

    /** Runs the call; the envelope's data, parsed as the proxy's R, goes to its callback. */
    protected <T> Disposable executeProxy(CallBackProxy<?, T> proxy) {
        final CallBack<T> callBack = proxy.getCallBack();
        final Type type = proxy.getType();
        return start(callBack, (task, response) -> {
            final T data = parseEnvelope(response.body().string(), type);
            task.post(() -> {
                callBack.onSuccess(data);
                callBack.onCompleted();
            });
        });
    }

    /**
     * Reads {code, desc|msg, data}. A code other than 0, 200 or 20000 fails with that code and the
     * message; a missing code counts as success. A String R takes non-string data as its JSON text.
     */
    @SuppressWarnings("unchecked")
    private static <T> T parseEnvelope(String body, Type type) throws ApiException {
        JsonElement root = JsonParser.parseString(body);
        if (!root.isJsonObject()) throw new ApiException(ApiException.PARSE_ERROR, "not a JSON object: " + body);
        JsonObject object = root.getAsJsonObject();
        JsonElement code = object.get("code");
        if (code != null && !code.isJsonNull()) {
            int value = code.getAsInt();
            if (value != 0 && value != 200 && value != 20000) {
                String message = null;
                for (String key : new String[]{"desc", "msg", "message"}) {
                    JsonElement m = object.get(key);
                    if (message == null && m != null && m.isJsonPrimitive()) message = m.getAsString();
                }
                throw new ApiException(value, message != null ? message : "code " + value);
            }
        }
        JsonElement data = object.get("data");
        if (data == null || data.isJsonNull()) return null;
        if (type == String.class) return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        return GSON.fromJson(data, type);
    }

    interface Handling {
        void handle(Task task, Response response) throws Exception;
    }

    /** onStart now, then the call on an io thread; non-2xx, network and parse failures go to onError. */
    Disposable start(final CallBack<?> callBack, final Handling handling) {
        final Task task = new Task();
        callBack.onStart();
        final Request request;
        try {
            request = buildRequest();
        } catch (ApiException e) {
            task.post(() -> callBack.onError(e));
            return task;
        }
        task.worker = Schedulers.io().scheduleDirect(() -> {
            ApiException error;
            try {
                Call call = EasyHttp.getOkHttpClient().newCall(request);
                task.call = call;
                if (task.isDisposed()) call.cancel();
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
                    }
                    handling.handle(task, response);
                }
                return;
            } catch (ApiException e) {
                error = e;
            } catch (IOException e) {
                error = new ApiException(e, ApiException.NETWORK_ERROR);
            } catch (Exception e) {
                error = new ApiException(e, ApiException.PARSE_ERROR);
            }
            final ApiException failure = error;
            task.post(() -> callBack.onError(failure));
        });
        return task;
    }

    static final class Task implements Disposable {
        volatile boolean disposed;
        volatile Call call;
        volatile Disposable worker;

        /** Runs r on the main looper unless disposed by then. */
        void post(final Runnable r) {
            synchronized (BaseRequest.class) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> {
                if (!disposed) r.run();
            });
        }

        @Override
        public void dispose() {
            disposed = true;
            Call c = call;
            if (c != null) c.cancel();
            Disposable w = worker;
            if (w != null) w.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
