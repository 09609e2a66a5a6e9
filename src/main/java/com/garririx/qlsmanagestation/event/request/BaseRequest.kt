package com.garririx.qlsmanagestation.event.request

/** 上报请求，type 为上报类型（sign、task、exception、feedback） */
open class BaseRequest(var type: String = "")
