package com.garririx.qlsmanagestation.model.api

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {
    /**
     * True when the active network is connected. A null context counts as no network.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
