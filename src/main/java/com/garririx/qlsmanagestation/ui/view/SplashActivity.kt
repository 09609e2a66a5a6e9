/*
 * Decides where the app starts. initUI closes a duplicate launch instance; otherwise it starts
 * location if privacy consent is stored and posts itself to App.mHandler with a 100 ms delay. run
 * binds the push account for a logged-in user, then opens the patrol home, the regular home or
 * login, and finishes. onDestroy removes the pending callback so run cannot fire after the splash
 * is gone.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent

import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.util.SharedUtil

class SplashActivity : BaseActivity(), Runnable {
    override fun getLayout(): Int = R.layout.activity_splash

    override fun run() {
        if (ManageStation.isLogin()) {
            val pushService = PushServiceFactory.getCloudPushService()
            // The stored user id (int, default 0) is bound as a string; both callbacks are empty,
            // so navigation does not wait on the result.
            pushService.bindAccount(SharedUtil.read("u_d", 0).toString(), object : CommonCallback {

                override fun onFailed(p0: String?, p1: String?) {
                }

                override fun onSuccess(p0: String?) {
                }

            })
            if (SharedUtil.read("is_patrol", false)) {
                AppManager.startActivity(Intent(this, MainPatrolActivity::class.java))
                finish()
            } else {
                AppManager.startActivity(Intent(this, HomeActivity::class.java))
                finish()
            }
        } else {
            AppManager.startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun initUI() {
        // Cleared on every launch before any screen is chosen.
        ManageStation.isPatrol = false
        // 如果Activity不是根Activity
        if (!isTaskRoot) {
            finish()
            return
        }
        readyGo()
    }

    private fun readyGo() {
        // Location starts only once the privacy consent flag has been stored as true.
        if (SharedUtil.read("sp_privacy_permission", false)) {
            App.mLocationUtils?.startClient()
        }
        App.mHandler.postDelayed(this, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.mHandler.removeCallbacks(this)
    }

}
