package com.garmelix.voiplibrary

import android.content.Context

/**
 * The call library's local state: the user this device answers calls for. Only the members the
 * app calls are here; the rest of the library is not part of this project.
 */
object MLOC {
    private var context: Context? = null
    var userId: String = ""

    fun init(context: Context) {
        this.context = context.applicationContext
        userId = prefs()?.getString("userId", "") ?: ""
    }

    fun saveUserId(id: String) {
        prefs()?.edit()?.putString("userId", id)?.apply()
    }

    private fun prefs() = context?.getSharedPreferences("voip", Context.MODE_PRIVATE)
}
