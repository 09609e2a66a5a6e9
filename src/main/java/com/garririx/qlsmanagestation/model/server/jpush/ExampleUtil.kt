package com.garririx.qlsmanagestation.model.server.jpush

import android.content.Context
import android.net.ConnectivityManager

object ExampleUtil {
    /**
     * True when the active network is connected; the maps use it to choose online tiles over the
     * cached TianDiTu tiles. A null context counts as offline.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
