/*
 * Shared base for view models: it holds the HTTP and database models and exposes loading, error
 * and API-error live data for views to observe. Subscriptions passed to excute are collected here
 * and disposed together when the view model is cleared.
 */
package com.garririx.qlsmanagestation.mvvm.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.garririx.qlsmanagestation.mvvm.model.ApiError
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * ViewModel基类 写公共行为
 */
open class BaseViewModel constructor(
        val mHttpModel: HttpModel,
        protected val mDbModel: DbModel) : ViewModel() {
    // 加载状态
    open var isLoading = MediatorLiveData<Boolean>()

    // 错误信息
    open var errorInfo = MediatorLiveData<Throwable>()

    // Api错误信息
    open var apiError = MediatorLiveData<ApiError>()

    private val mCompositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops every subscription registered through excute once the owning screen
        // goes away.
        mCompositeDisposable.dispose()
        mCompositeDisposable.clear()
    }

    fun excute(subscription: Disposable) {
        mCompositeDisposable.add(subscription)
    }
}
