/*
 * Maps the login reply to the UserInfo kept by UserUtils: a Protector built from geoProtector plus
 * the token.
 */
package com.garririx.qlsmanagestation.util

import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.bean.Protector
import com.garririx.qlsmanagestation.ui.bean.UserInfo

/**
 * Turns the login reply into the UserInfo kept by UserUtils.
 */
object HandlerLoginInfo {
    fun hande(info: NewLoginInfo): UserInfo {
        val protector = info.geoProtector?.let {
            // objectid fills two of the positional slots. Every slot not taken from geoProtector
            // is null.
            Protector(
                it.accountNumber, null, it.alias, null, it.objectid, null, null, it.msite, it.name,
                it.objectid, null, null, null, null, null, it.imagePath, it.position, null
            )
        }
        // A missing geoProtector gives a null protector, and a missing tokenPojo gives a null
        // token.
        return UserInfo(protector, null, info.tokenPojo?.token)
    }
}
