package com.garririx.qlsmanagestation.model.api

import com.garririx.qlsmanagestation.util.RxUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.ResourceSubscriber

/**
 * 让所有直接返回泛型的接口，都能在kt文件中扩展该传入泛型类型的方法，使用该泛型的observer
 */
fun <T : Any> Flowable<T>.subWithT(apiDisposableObserver: ResourceSubscriber<T>): Disposable {
    // Applies the shared scheduler transform, then returns the observer so the caller can dispose
    // it.
    return this.compose(RxUtil.rxSchedulerHelper())
        .subscribeWith(apiDisposableObserver)
}
