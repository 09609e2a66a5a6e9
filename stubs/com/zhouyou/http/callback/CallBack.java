// Stand-in for RxEasyHttp (com.zhouyou.http.callback.CallBack); not the library.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Request callback. onStart runs on the calling thread; onSuccess + onCompleted, or onError, run
 * on the main looper.
 */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** T as declared by the (anonymous) subclass, e.g. TaskBean for SimpleCallBack<TaskBean>. */
    public Type getType() {
        return typeArgument(getClass(), 0);
    }

    /** The index-th type argument of the nearest generic superclass that fixes it, else Object. */
    static Type typeArgument(Class<?> cls, int index) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                if (index < args.length && (args[index] instanceof Class
                        || args[index] instanceof ParameterizedType || args[index] instanceof GenericArrayType)) {
                    return args[index];
                }
            }
        }
        return Object.class;
    }
}
