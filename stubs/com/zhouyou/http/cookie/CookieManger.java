// Stand-in for RxEasyHttp (com.zhouyou.http.cookie.CookieManger); not the library.
package com.zhouyou.http.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** In-memory cookie jar: keeps the cookies servers set and sends back those matching a request. */
public class CookieManger implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    /**
     * The context is ignored and cookies stay only in memory, unlike RxEasyHttp, which persists
     * them in a store built from the context.
     */
    public CookieManger(Context context) {
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) it.remove();
            else if (cookie.matches(url)) result.add(cookie);
        }
        return result;
    }
}
