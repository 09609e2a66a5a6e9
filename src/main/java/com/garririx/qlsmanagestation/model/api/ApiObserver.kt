/*
 * Base RxJava subscriber for API calls: each emitted item goes straight to the subclass's
 * onResult, and each failure is printed, logged, then turned into an ApiError tagged with the
 * constructor's type and posted to the view model's apiError. Subclasses only supply onResult.
 * They can also use setError to post their own message under the same type. When vm or its
 * apiError is null, errors are still printed and logged but nothing is posted.
 */
package com.garririx.qlsmanagestation.model.api

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.Internals
import com.garririx.qlsmanagestation.model.server.LogManager
import com.garririx.qlsmanagestation.mvvm.model.ApiError
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.view.LoginActivity

import io.reactivex.subscribers.ResourceSubscriber

import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Api接口的结果回掉
 */
abstract class ApiObserver<T>(protected val vm: BaseViewModel?, protected val type: Int) : ResourceSubscriber<T>() {

    /**
     * 请求成功回调，也是特异方法
     */
    abstract fun onResult(t: T)

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // The cause is logged in preference to the wrapper, so a wrapped exception is written out
        // as the underlying one.
        LogManager.writeLog((e.cause ?: e).toString())
        // Connectivity is checked first, so with no network the network message is posted even
        // when the exception is a timeout or a connection failure.
        if (!NetworkUtil.isNetworkAvailable(App.instance)) {
            vm?.apiError?.value = ApiError(type, Exception("网络异常,请检查网络"))
            return
        }
        if (e is SocketTimeoutException) {
            vm?.apiError?.value = ApiError(type, Exception("连接超时,请稍后重试"))
        } else if (e is ConnectException) {
            vm?.apiError?.value = ApiError(type, Exception("服务器连接失败,请稍后重试"))
        } else {
            // Any other throwable is posted as it is, so the UI receives its own message under
            // this observer's type.
            vm?.apiError?.value = ApiError(type, e)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onComplete() {}

    override fun onNext(t: T) {
        // Every item is forwarded, so a Flowable that emits several items calls onResult several
        // times.
        onResult(t)
    }

    // 接口返回码
    object CodeRule {
        internal val CODE_LOGIN_FAILE = 500
        internal val CODE_NEED_LOGIN = 40114
        internal val CODE_OK = 20000
        internal val code_error = 50000
        internal val psd_error = 40116
    }

    /**
     * 展示登录过期dialog弹窗
     * 一些特定接口,自己接入时候可以进行扩展
     */
    private fun showLogin() {
        val msgDialog = QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity())
        msgDialog.setTitle("提示")
        msgDialog.setMessage("用户信息失效，请重新登录")
            .addAction("退出") { dialog, index ->
                dialog.dismiss()
                // 清除登录信息，回到登录页
                ManageStation.logout()
                AppManager.getTopActivity()?.let { Internals.internalStartActivity(it, LoginActivity::class.java) }
                AppManager.killAll(LoginActivity::class.java)

            }
        msgDialog.create(R.style.DialogTheme2).show()
    }

    /**
     * 封装一下 展示错误信息的方法
     */
    protected fun setError(msg: String) {
        // Wraps msg in a plain Exception under the same type that onError uses, so both kinds of
        // error reach one observer of apiError.
        vm?.apiError?.value = ApiError(type, Exception(msg))
    }
}
