// Stand-in for RxEasyHttp (com.zhouyou.http.body.ProgressResponseCallBack); not the library.
package com.zhouyou.http.body;

/** Upload progress of one file part, reported on the main thread. */
public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
