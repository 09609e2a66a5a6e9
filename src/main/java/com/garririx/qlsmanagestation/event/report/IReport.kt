/*
 * Declares one reporting call that accepts any BaseRequest subtype.
 */
package com.garririx.qlsmanagestation.event.report

import com.garririx.qlsmanagestation.event.request.BaseRequest

/** 事件上报 */
interface IReport {
    fun <T : BaseRequest> report(request: T)
}
