/*
 * Handles the login response for MainPatrolViewModel. When the response carries data, it stores
 * user info through UserUtils. If a geoProtector is also present, it saves that protector's fields
 * to the model together with the supplied password and the token, then pushes offline messages
 * using the account and password. On empty data, or on a request error after the base handling, it
 * posts false to loginAgain and sets the same error message.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.util.HandlerLoginInfo
import com.garririx.qlsmanagestation.util.UserUtils

class LoginObserver constructor(
    private val model: MainPatrolViewModel,
    private val password: String,
    private val account: String
) : ApiDisposableObserver<BaseResponse<NewLoginInfo>>(model, 0) {
    override fun onResult(t: BaseResponse<NewLoginInfo>) {
        if (t.data != null) {
            t.data?.let {
                val loginInfo = HandlerLoginInfo.hande(it)
                UserUtils.saveUserInfo(loginInfo)
                val tokenPojo = it.tokenPojo
                val loginProtector = it.geoProtector
                // Without a geoProtector, nothing is saved to the model and no offline push runs,
                // although the user info was already stored.
                loginProtector?.let {
                    val protector = loginProtector.objectid
                    val name = loginProtector.name
                    val alias = loginProtector.alias
                    val msite = loginProtector.msite
                    val acctno = loginProtector.accountNumber
                    val picturePath = loginProtector.imagePath
                    val token = tokenPojo.token
                    val stationId = loginProtector.position
                    model.saveAuthData(protector, name, alias, msite, acctno, password, picturePath, token,stationId)
                    model.pushOfflineMessage(account,password)
                }
            }
        } else {
            model.loginAgain.postValue(false)
            setError("登录失败，用户数据为空")
        }
    }
    override fun onError(e: Throwable) {
        super.onError(e)
        model.loginAgain.postValue(false)
        setError("登录失败，用户数据为空")
    }
}
