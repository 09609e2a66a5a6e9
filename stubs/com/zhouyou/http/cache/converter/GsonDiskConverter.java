// Stand-in for RxEasyHttp (com.zhouyou.http.cache.converter.GsonDiskConverter); not the library.
package com.zhouyou.http.cache.converter;

/** Accepted by requests; unused because the stand-in caches nothing (CacheMode.NO_CACHE). */
public class GsonDiskConverter implements IDiskConverter {
}
