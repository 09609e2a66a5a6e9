/*
 * Pairs an integer type code with a Message bean object.
 */
package com.garririx.qlsmanagestation.bus.event

import com.garririx.qlsmanagestation.ui.bean.Message

data class NotificationMsgEvent(var type: Int, var msg: Message)
