// Stand-in for RxEasyHttp (com.zhouyou.http.cache.model.CacheMode); not the library.
package com.zhouyou.http.cache.model;

/** Only the mode the app uses: every request goes to the network and nothing is cached. */
public enum CacheMode {
    NO_CACHE
}
