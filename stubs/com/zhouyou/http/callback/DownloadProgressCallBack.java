// Stand-in for RxEasyHttp (com.zhouyou.http.callback.DownloadProgressCallBack); not the library.
package com.zhouyou.http.callback;

/** Download callback: progress through update, then onComplete with the saved file's path. */
public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onCompleted() {
    }

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);
}
