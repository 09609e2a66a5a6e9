package com.garririx.qlsmanagestation.ui.bean

/**
 * Description:保护员
 *
 */
data class UserInfo(
    var protector: Protector?,
    var pushMessage: String?,
    var appToken: String?,
)
