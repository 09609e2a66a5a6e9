/*
 * Base RxJava subscriber for API calls that sorts each emitted BaseResponse by its code. Success
 * codes reach the subclass's onResult, an expired session opens a re-login dialog, and other codes
 * become ResponseThrowable errors sent through onError. onError logs the failure and posts an
 * ApiError tagged with type to vm.apiError, which has no effect when vm is null.
 */
package com.garririx.qlsmanagestation.model.api

import android.util.Log
import androidx.lifecycle.MediatorLiveData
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
import com.garririx.qlsmanagestation.util.ToastUtil
import io.reactivex.subscribers.ResourceSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 默认的回调处理，错误信息处理
 */
abstract class ApiDisposableObserver<T>(protected val vm: BaseViewModel?, protected val type: Int) : ResourceSubscriber<T>() {


    override fun onStart() {
        super.onStart()
    }


    abstract fun onResult(t: T)

    override fun onComplete() {

    }

    /**
     * The network check comes first, so with no connection every failure is posted as the network
     * message whatever e is; the raw throwable is passed on only when it is neither a timeout nor
     * a refused connection.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        LogManager.writeLog((e.cause ?: e).toString())
        when {
            !NetworkUtil.isNetworkAvailable(App.instance) -> vm?.apiError?.value = ApiError(type, Exception("网络异常,请检查网络"))
            e is SocketTimeoutException -> vm?.apiError?.value = ApiError(type, Exception("连接超时,请稍后重试"))
            e is ConnectException -> vm?.apiError?.value = ApiError(type, Exception("服务器连接失败,请稍后重试"))
            else -> vm?.apiError?.value = ApiError(type, e)
        }
    }

    override fun onNext(t: T) {
        // Every emitted item must be a BaseResponse, otherwise this cast throws.
        val baseResponse = t as BaseResponse<*>
        //当前请求成功
        if (baseResponse.code == CodeRule.CODE_OK) {
            onResult(t)
        } else if (baseResponse.code == 200) {
            onResult(t)
        } else if (baseResponse.code == CodeRule.CODE_LOGIN_FAILE) {
            val exception = Exception(baseResponse.desc)
            // A ResponseThrowable is neither a timeout nor a ConnectException, so unless the
            // network is down it reaches vm unchanged, carrying desc and code.
            onError(ResponseThrowable(exception, baseResponse.code))
        } else if(baseResponse.code== CodeRule.CODE_NEED_LOGIN){
            //需要重新登陆
            showLogin()
        }else{
            ToastUtil.showShort("${baseResponse.desc}")
            Log.e("未知错误", "baseResponse.code " + baseResponse.code + ">>>" + baseResponse.desc)
            onError(ResponseThrowable(Exception(baseResponse.desc), baseResponse.code))
        }
    }

    /**
     * Shows a dialog on the top activity. Its one action logs out, starts LoginActivity from
     * whichever activity is then on top, if there is one, and calls killAll with LoginActivity's
     * class. This path posts no ApiError.
     */
    private fun showLogin() {
        val builder=QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity()).apply {
            setTitle("提示")
            setMessage("用户信息失效，请重新登录").addAction("退出")  { dialog, index ->
                dialog.dismiss()
                ManageStation.logout()
                //跳到登录页
                AppManager.getTopActivity()?.also {
                    Internals.internalStartActivity(it,LoginActivity::class.java)
                }
                //关闭其他界面
                AppManager.killAll(LoginActivity::class.java)
            }
        }
        builder.create(R.style.DialogTheme2).show()
    }

    /**
     * Lets subclasses post their own message as an ApiError, tagged with type like the errors
     * above.
     */
    protected fun setError(msg: String) {
        vm?.apiError?.value = ApiError(type, Exception(msg))
    }

    object CodeRule {
        /**
         * 请求成功的code
         */
        internal val  CODE_OK = 20000
        internal val psd_error = 40116
        internal val code_error = 50000
        internal val CODE_LOGIN_FAILE = 500
        internal val  CODE_NEED_LOGIN = 40114
    }

}
