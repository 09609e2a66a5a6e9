/*
 * Holds an access token with its expiry, both kept as strings.
 */
package com.garririx.qlsmanagestation.ui.bean

data class TokenBean(
    var expireTime: String,
    var accessToken: String,
)
