/*
 * Adapts MainActivityUpMessageStateCallback so a BaseResponse<String> reply reaches it as plain
 * String data.
 */
package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.zhouyou.http.callback.CallBackProxy

@Suppress("IMPLICIT_CAST_TO_ANY")
class MainActivityUpMessageStateProxy(data: MainActivityUpMessageStateCallback?) :
    CallBackProxy<BaseResponse<String>?, String?>(data)
