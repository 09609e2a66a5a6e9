/*
 * Holds one shared CompositeDisposable and skips null arguments. clear disposes the current items
 * and keeps the container usable. dispose makes every later add dispose its item immediately.
 */
package com.garririx.qlsmanagestation.bus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object RxSubscriptions {
    private val mSubscriptions = CompositeDisposable()

    val isDisposed: Boolean
        get() = mSubscriptions.isDisposed

    fun add(s: Disposable?) {
        if (s != null) {
            mSubscriptions.add(s)
        }
    }

    fun remove(s: Disposable?) {
        if (s != null) {
            mSubscriptions.remove(s)
        }
    }

    fun clear() {
        mSubscriptions.clear()
    }

    fun dispose() {
        mSubscriptions.dispose()
    }

}
