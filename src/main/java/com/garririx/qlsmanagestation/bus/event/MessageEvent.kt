/*
 * Pairs an integer type code with a plain text message string.
 */
package com.garririx.qlsmanagestation.bus.event

data class MessageEvent(var type: Int, var msg:String)
