package com.garririx.qlsmanagestation.util

import com.garririx.qlsmanagestation.App
import java.io.File
import java.io.IOException

object FileUtil {
    /**
     * Reads a whole file into memory. Throws IOException when it cannot be read.
     */
    @Throws(IOException::class)
    fun readFileByBytes(path: String): ByteArray = File(path).readBytes()

    /**
     * Copies the asset into the app's cache dir under the same name (LoadLocalGeodatabase opens it
     * from there). A copy with the asset's size already present is kept. Returns false when the
     * asset cannot be copied.
     */
    fun copyAssetAndWrite(fileName: String): Boolean {
        val target = File(App.instance.cacheDir, fileName)
        return try {
            // Compressed assets have no file descriptor, so their size is unknown (-1): always copied.
            val size = try {
                App.instance.assets.openFd(fileName).use { it.length }
            } catch (e: IOException) {
                -1L
            }
            if (size >= 0 && target.exists() && target.length() == size) return true
            copy(fileName, target)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    private fun copy(fileName: String, target: File) {
        target.parentFile?.mkdirs()
        App.instance.assets.open(fileName).use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }
}
