// Stand-in for RxEasyHttp (com.zhouyou.http.cache.converter.IDiskConverter); not the library.
package com.zhouyou.http.cache.converter;

/** Serializer for the disk cache. The stand-in has no disk cache (CacheMode.NO_CACHE only). */
public interface IDiskConverter {
}
