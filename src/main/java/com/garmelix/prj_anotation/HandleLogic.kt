package com.garmelix.prj_anotation

/** Marks the method that hands a logic call on to the marked module methods. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class HandleLogic
