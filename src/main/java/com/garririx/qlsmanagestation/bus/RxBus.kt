/*
 * Provides one app-wide event bus. post pushes any object into a serialized PublishProcessor, and
 * subscribers filter that stream by class with toFlowable, toAsyncFlowable or toDefaultFlowable.
 * addSubscription groups disposables per owner in a map keyed by the owner's class name, and
 * unSubscribe disposes each group at once. Because the bus is a publish processor, events posted
 * before a subscriber exists are never replayed to it.
 */
package com.garririx.qlsmanagestation.bus

import com.garririx.qlsmanagestation.util.RxUtil
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

/**
 * <pre>
 *     desc   : rxJava 事件
 * </pre>
 */
class RxBus private constructor() {
    private val bus: FlowableProcessor<Any>
    private val mSubscriptionMap: HashMap<String, CompositeDisposable> by lazy {
        HashMap<String, CompositeDisposable>()
    }

    init {
        // toSerialized lets post be called from several threads at once.
        bus = PublishProcessor.create<Any>().toSerialized()
    }

    fun post(o: Any) { // 发送事件
        bus.onNext(o)
    }

    fun <T> toFlowable(eventType: Class<T>): Flowable<T> {
        // ofType lets through only instances of eventType, subclasses included; the threading
        // comes from RxUtil.rxSchedulerHelper.
        return bus.ofType(eventType).compose(RxUtil.rxSchedulerHelper())
    }

    fun <T> toAsyncFlowable(eventType: Class<T>): Flowable<T> {
        // Events are delivered on the io scheduler, so consumers must not touch views directly.
        return bus.ofType(eventType).compose { it.observeOn(Schedulers.io()) }

    }

    fun <T> toDefaultFlowable(eventType: Class<T>, act: Consumer<T>): Disposable {
        return bus.ofType(eventType).compose(RxUtil.rxSchedulerHelper()).subscribe(act)
    }

    fun hasSubscribers(): Boolean {
        return bus.hasSubscribers()
    }

    fun addSubscription(o: Any, disposable: Disposable) {
        // The key is the class name, so all instances of one class share a container, and
        // unSubscribe on any one of them disposes the subscriptions of every instance.
        val key = o.javaClass.name
        if (mSubscriptionMap[key] != null) {
            mSubscriptionMap[key]?.add(disposable)
        } else {
            //一次性容器,可以持有多个并提供 添加和移除。
            val disposables = CompositeDisposable()
            disposables.add(disposable)
            mSubscriptionMap[key] = disposables
        }
    }

    /**
     * 取消订阅
     */
    fun unSubscribe(o: Any) {
        if (mSubscriptionMap == null) {
            return
        }
        val key = o.javaClass.name
        if (!mSubscriptionMap.containsKey(key)) {
            return
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap[key]?.dispose()
        }
        // Removing the disposed container makes a later addSubscription create a new one; a
        // disposed CompositeDisposable would dispose anything added to it at once.
        mSubscriptionMap.remove(key)
    }

    private object RxBusHolder {

        val sInstance: RxBus = RxBus()
    }

    companion object {
        /**
         * 获取 RxBus 单例
         */
        val default: RxBus
            get() = RxBusHolder.sInstance
    }
}
