// Stand-in for RxEasyHttp (com.zhouyou.http.cache.converter.SerializableDiskConverter); not the library.
package com.zhouyou.http.cache.converter;

/** Accepted by the config; unused because the stand-in caches nothing (CacheMode.NO_CACHE). */
public class SerializableDiskConverter implements IDiskConverter {
}
