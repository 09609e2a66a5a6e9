package com.garririx.qlsmanagestation.util

import android.util.Base64

object Base64Util {
    /**
     * Standard Base64 on one line (no wrapping), as the Baidu AI image APIs expect.
     */
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
