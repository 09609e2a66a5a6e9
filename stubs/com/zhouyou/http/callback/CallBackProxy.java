// Stand-in for RxEasyHttp (com.zhouyou.http.callback.CallBackProxy); not the library.
package com.zhouyou.http.callback;

import java.lang.reflect.Type;

/**
 * Wraps a CallBack<R> for responses shaped as the envelope T = {code, desc|msg, data}: the request
 * checks code and hands data, parsed as R, to the wrapped callback.
 */
public abstract class CallBackProxy<T, R> {
    protected CallBack<R> mCallBack;

    public CallBackProxy(CallBack<R> callBack) {
        mCallBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return mCallBack;
    }

    /** R as declared by the subclass, else the wrapped callback's type. */
    public Type getType() {
        Type type = CallBack.typeArgument(getClass(), 1);
        return type != Object.class || mCallBack == null ? type : mCallBack.getType();
    }
}
