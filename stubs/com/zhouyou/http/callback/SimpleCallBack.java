// Stand-in for RxEasyHttp (com.zhouyou.http.callback.SimpleCallBack); not the library.
package com.zhouyou.http.callback;

/** CallBack with empty onStart and onCompleted. */
public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
