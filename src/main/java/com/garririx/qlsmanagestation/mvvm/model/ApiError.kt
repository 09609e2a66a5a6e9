/*
 * Pairs a numeric failure type with its Throwable, and toString shows both.
 */
package com.garririx.qlsmanagestation.mvvm.model

data class ApiError(var type: Int, var error: Throwable) {

    override fun toString(): String {
        return "请求失败(类型：$type, 信息：$error)"
    }
}
