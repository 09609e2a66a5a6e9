/*
 * Logs a user in through HttpModel. A reply that carries a user sets loginStatus, binds the user
 * id to the cloud push service and to MLOC, and stores the profile in SharedUtil before the app's
 * login state is refreshed. A missing reply body or user ends in setError and a false loginStatus.
 * A separate call sends offline-message requests and only logs the outcome. Each request is
 * wrapped by subWithT in an ApiDisposableObserver and passed to excute.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import androidx.lifecycle.MediatorLiveData

import cn.jpush.android.api.JPushInterface

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.orhanobut.logger.Logger
import com.garmelix.voiplibrary.MLOC
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.NewLogin
import com.garririx.qlsmanagestation.util.DeviceIdUtil
import com.garririx.qlsmanagestation.util.SharedUtil

class LoginViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    /**
     * Set to true after a login reply with a user, and to false when the reply data or user is
     * null.
     */
    var loginStatus = MediatorLiveData<Boolean>()

    fun login(account: String, password: String) {
        excute(
            mHttpModel.login(account, password).subWithT(
                object :
                    ApiDisposableObserver<BaseResponse<NewLogin>>(
                        this, 0
                    ) {
                    override fun onResult(t: BaseResponse<NewLogin>) {
                        // The elvis branch runs when data is null and also when user is null,
                        // because the inner run then yields null; with a user present the inner
                        // run yields saveAuthData's Unit, which is non-null, so no error is set.
                        t.data?.run {
                            this.user?.run {
                                // setValue notifies active observers at once, so they run before
                                // the push binding and saveAuthData below have stored anything.
                                loginStatus.value = true
                                PushServiceFactory.getCloudPushService()
                                    .bindAccount(this.id.toString(), object : CommonCallback {
                                        override fun onSuccess(p0: String?) {
                                        }

                                        override fun onFailed(p0: String?, p1: String?) {
                                        }

                                    })
                                // MLOC is initialised with the application before the user id is
                                // saved to it and assigned to it.
                                MLOC.init(App.instance)
                                MLOC.saveUserId(this.id.toString())
                                MLOC.userId = this.id.toString()
                                saveAuthData(
                                    this.id,
                                    this.nickname,
                                    this.username,
                                    password,
                                    this.posName,
                                    this.departmentId,
                                    this.departmentName,
                                    this.picture,
                                    this.posId,
                                    t.data.userTopic
                                )
                            }
                        }?: kotlin.run {
                            setError("登录失败，用户数据为空")
                            loginStatus.value = false
                        }
                    }
                })
        )
    }

    fun pushOfflineMessage(username: String, password: String) {
        excute(
            mHttpModel.pushOfflineMessage(username, password).subWithT(
                object :
                    ApiDisposableObserver<BaseResponse<String>>(
                        this, 20
                    ) {
                    override fun onResult(t: BaseResponse<String>) {
                        Logger.i(t.toString())
                    }

                    // This override only logs and does not call the base onError, so failures of
                    // this request skip any handling ApiDisposableObserver gives.
                    override fun onError(e: Throwable) {
                        Logger.i("onError")
                    }
                })
        )
    }

    /**
     * Writes the logged-in user's fields to SharedUtil under short keys and calls
     * ManageStation.refreshLoginState last, after every value is written.
     */
    private fun saveAuthData(
        userId: Int,
        userName: String,
        account: String,
        pwd: String,
        posName: String,
        departId: Int,
        departName: String,
        imagePath: String,
        posId: Int,
        list: List<String>
    ) {
        JPushInterface.setAlias(App.instance, userId, DeviceIdUtil.deviceId)
        SharedUtil.save("u_d", userId)
        SharedUtil.save("u_n", userName)
        SharedUtil.save("account", account)
        // The password itself is not kept; a copy stored by an earlier version is removed.
        SharedUtil.clear("u_p_w")
        SharedUtil.save("departmentId", departId)
        SharedUtil.save("msite", departName)
        SharedUtil.save("mposition", posName)
        SharedUtil.save("pos_id", posId)
        // The stored image address is the server base joined directly to imagePath, so imagePath
        // needs its leading slash.
        SharedUtil.save("u_i", "http://parkgis.example:9080$imagePath")
        SharedUtil.save("topics", list)
        ManageStation.refreshLoginState()
    }
}
