package com.garririx.qlsmanagestation.model.api

/**
 * A failed API reply: code is the server's code and message the server's text (the cause's
 * message), so callers can show e.message directly.
 */
class ResponseThrowable(throwable: Throwable, val code: Int) : Exception(throwable.message, throwable)
