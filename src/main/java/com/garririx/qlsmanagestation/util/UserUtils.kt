/*
 * Keeps the login session and remembered credentials in SharedUtil storage. Each property reads or
 * writes its own key on every access, and nothing is cached here. UserInfo is stored as JSON using
 * GsonUtil.gson under the key "UserInfo".
 */
package com.garririx.qlsmanagestation.util

import com.garririx.qlsmanagestation.ui.bean.UserInfo

object UserUtils {
		// 当前登录的用户信息
  fun saveUserInfo(info: UserInfo) {
    SharedUtil.save("UserInfo", GsonUtil.gson.toJson(info))
  }
  fun readUsetInfo(): UserInfo? {
    // This reverses saveUserInfo by parsing the JSON saved under "UserInfo" back into a UserInfo.
    return GsonUtil.gson.fromJson(SharedUtil.read("UserInfo"), UserInfo::class.java)
  }
  // The logged-in user id, read from the same pref ("u_d") as ManageStation.getUserId()
  fun getUserId(): Long = SharedUtil.read("u_d", 0).toLong()
  // 是否记住了密码
  var isRemember: Boolean
    get() = SharedUtil.read("IsRemember", false)
    set(value) {
      SharedUtil.save("IsRemember", value)
    }
  // 记住的用户账号
  var userAccount: String
    get() = SharedUtil.read("Account", "")
    set(value) {
      SharedUtil.save("Account", value)
    }
  // 记住的用户密码
  var userPassword: String
    get() = SharedUtil.read("Password", "")
    set(value) {
      // The password is saved under "Password" exactly as given.
      SharedUtil.save("Password", value)
    }
  // 用户token
  var token: String
    get() = SharedUtil.read("authc-token", "")
    set(value) {
      // The token is kept under the key "authc-token" and defaults to an empty string when none
      // has been saved.
      SharedUtil.save("authc-token", value)
    }
  // 是否登陆
  var isLogin: Boolean
    get() = SharedUtil.read("IsLogin", false)
    set(value) {
      SharedUtil.save("IsLogin", value)
    }
}
