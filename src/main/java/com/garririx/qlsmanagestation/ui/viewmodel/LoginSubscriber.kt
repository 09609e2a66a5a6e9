/*
 * Handles the login response. On success, it stores the user and auth data and then pushes offline
 * messages; otherwise, it reports an error and sends the user back to LoginActivity.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.util.HandlerLoginInfo
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.util.UserUtils

class LoginSubscriber(private val viewmodel:MainViewmodel,private val password:String,private val account:String):ApiDisposableObserver<BaseResponse<NewLoginInfo>>(viewmodel, 0) {
    override fun onResult(t: BaseResponse<NewLoginInfo>) {
        t.data?.let {
            val user = HandlerLoginInfo.hande(it)
            UserUtils.saveUserInfo(user)
            val token = it.tokenPojo
            val geo = it.geoProtector
            // When geoProtector is null, this expression yields null, so the outer let also yields
            // null and the elvis failure branch below runs as well. saveAuthData runs before
            // pushOfflineMessage.
            geo?.let {geo->
                viewmodel.saveAuthData(geo.objectid,geo.name,geo.alias,geo.msite,geo.accountNumber,password,geo.imagePath,token.token,geo.position)
                //保存登录信息后推送离线信息
                viewmodel.pushOfflineMessage(account,password)
            }
        }?: let {
            //返回信息为空就提示并跳转到登录页面
            setError("登录失败，用户数据为空")
            ToastUtil.showShort(viewmodel.context!!.getString(R.string.string_logout_success))
            // Removes the push alias tied to the current user id.
            JPushInterface.deleteAlias(viewmodel.context, ManageStation.getUserId().toInt())
            val loginIntent = Intent(viewmodel.context, LoginActivity::class.java)
            // Android requires NEW_TASK when an activity is started from a context that is not an
            // Activity.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            viewmodel.context!!.startActivity(loginIntent)
        }

    }

}
