package com.garmelix.prj_anotation

/** Marks a method as the logic named [value] of its module. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ProtectAreaLogic(val value: String)
