/*
 * Copies the bundled geodatabase file into place and opens it. It returns null when
 * copyAssetAndWrite reports failure or when opening throws.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.esri.arcgisruntime.data.Geodatabase
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.util.FileUtil

import java.io.File

internal suspend fun loadLocalGeodatabase(): Geodatabase? {
    var localGdb: Geodatabase? = null
    val filename = "qls_1.geodatabase"
    val result = FileUtil.copyAssetAndWrite(filename)
    if (result) {
        // Opens the file by the same name from the app cache directory.
        val path = File(App.instance.cacheDir, filename)
        try {
            localGdb = Geodatabase(path.path)
        } catch (e: Exception) {
            // The error is printed and swallowed, so callers only see null.
            e.printStackTrace()
        }
    }
    return localGdb
}
