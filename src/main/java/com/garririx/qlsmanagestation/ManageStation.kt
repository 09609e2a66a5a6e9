package com.garririx.qlsmanagestation

import android.app.Application
import android.content.Context
import com.esri.arcgisruntime.mapping.Basemap
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.util.SharedUtil

/**
 * App-wide state: the application context, the logged-in user, the current position and the
 * folders the app keeps its files in.
 */
class ManageStation {
    companion object {
        private lateinit var application: Application
        private var login = false

        lateinit var ICON_PATH: String
        lateinit var MAP_PATH: String
        lateinit var SELECT_MAP_PATH: String
        lateinit var APK_PATH: String
        const val APK_NAME = "巡护终端.apk"
        lateinit var FILE_PATH: String
        lateinit var DATA_PATH: String
        lateinit var DB_PATH: String

        var latitude = 0.0
        var longitude = 0.0
        var currentAddress: String? = null
        var isPatrol = false
        var treeList: List<ManagerTree>? = null

        /** The park's tiled basemap service. */
        val LAYER_URL = Constants.QLMAPBASEMAP
        /** A fresh empty basemap per map; layers are added by the view models. */
        val workouts: Basemap
            get() = Basemap()
        /** Prefix of the key of a patrol's own track sample (key = prefix + startTime). */
        var fisrtLoginKey = ""
        /** Fixes with a radius (m) above this are dropped after a gap. */
        const val LOCATION_ACCURACY = 20f
        /** Baidu AIP token, fetched at run time; null until then. */
        var access_token: String? = null
        /** Password of the current login, in memory only. */
        var password = ""

        @JvmStatic
        fun initialize(app: Application) {
            application = app
            val base = (app.getExternalFilesDir(null) ?: app.filesDir).absolutePath
            ICON_PATH = "$base/icon/"
            MAP_PATH = "$base/map"
            SELECT_MAP_PATH = "$base/selectmap"
            APK_PATH = "$base/apk"
            FILE_PATH = "$base/file/"
            DATA_PATH = "$base/data/"
            DB_PATH = "$base/data/qls_1.geodatabase"
            refreshLoginState()
        }

        @JvmStatic
        fun getContext(): Context = application

        /** Callers read the context in property form too. */
        val context: Context
            @JvmName("context") get() = application

        @JvmStatic
        fun getPackageName(): String = application.packageName

        /** The id of the logged-in user ("u_d"), 0 when nobody is logged in. */
        @JvmStatic
        fun getUserId(): Long = SharedUtil.read("u_d", 0).toLong()

        val userId: Long
            @JvmName("userId") get() = getUserId()

        /** Re-reads the login state after the login data was saved. */
        @JvmStatic
        fun refreshLoginState() {
            login = getUserId() != 0L
        }

        @JvmStatic
        fun isLogin(): Boolean = login

        /** Forgets the logged-in user; the next start goes to the login screen. */
        @JvmStatic
        fun logout() {
            SharedUtil.clear("u_d")
            SharedUtil.clear("is_patrol")
            isPatrol = false
            refreshLoginState()
        }
    }
}
