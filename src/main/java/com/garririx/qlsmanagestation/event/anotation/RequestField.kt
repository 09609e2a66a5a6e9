package com.garririx.qlsmanagestation.event.anotation

/** 上报字段名 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestField(val value: String)
