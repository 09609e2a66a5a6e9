package com.garririx.qlsmanagestation.util

import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.bean.Protector
import com.garririx.qlsmanagestation.ui.bean.UserInfo

/**
 * Turns the login response into the UserInfo that UserUtils stores. Fields the response does not carry stay null.
 */
object HandlerLoginInfo {
    fun hande(info: NewLoginInfo): UserInfo {
        val protector = info.geoProtector?.let {
            Protector(it.accountNumber, null, it.alias, null, null, null, null, it.msite, it.name, it.objectid,
                null, null, null, null, null, it.imagePath, it.position, null)
        }
        return UserInfo(protector, null, info.tokenPojo?.token)
    }
}
