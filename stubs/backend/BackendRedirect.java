// Stand-in helper (not a library): points OkHttp clients at the project's backend replacement.
package backend;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the system property qls.backend is set (e.g. "http://127.0.0.1:34567"), every request's
 * scheme, host and port are replaced by it; path, query and headers stay. When unset, requests pass
 * unchanged. The property is read per request.
 */
public final class BackendRedirect implements Interceptor {
    public static final String PROPERTY = "qls.backend";

    /** Adds the redirect as an application interceptor and returns the builder. */
    public static OkHttpClient.Builder install(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new BackendRedirect());
    }

    /** The backend from qls.backend, or null when the property is unset or empty. */
    public static HttpUrl target() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) return null;
        HttpUrl url = HttpUrl.parse(value.trim());
        if (url == null) throw new IllegalArgumentException(PROPERTY + " is not an http(s) URL: " + value);
        return url;
    }

    /** The url moved to the backend, or the url itself when qls.backend is unset. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl target = target();
        if (target == null) return url;
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = rewrite(request.url());
        return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
    }
}
