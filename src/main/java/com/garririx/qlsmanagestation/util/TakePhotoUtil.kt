/*
 * Creates JPEG capture targets in a PadServer/images folder on external storage, deletes that
 * folder, and turns content or file URIs back into File objects. getTempJpgUri gives out a URI for
 * a new file named by timestamp. getFileWithUri and parseOwnUri map such a URI back to a path by
 * rewriting its imageCatch/ segment to PadServer/images/. clearImageCache deletes the same folder
 * that iTempPath names.
 */
package com.garririx.qlsmanagestation.util

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.garririx.qlsmanagestation.App
import java.io.File
import kotlin.io.deleteRecursively

object TakePhotoUtil {

    val iTempPath = Environment.getExternalStorageDirectory().absolutePath + "/PadServer/images"

    fun getTempJpgUri(): Uri {
        // The file name is the current time in milliseconds, so a call at millis 123456 gives
        // .../PadServer/images/123456.jpg, and two calls in the same millisecond get the same
        // name.
        val tempFile = File(Environment.getExternalStorageDirectory(), "/PadServer/images/${System.currentTimeMillis()}.jpg")
        // Creates the folder and any missing parents before the URI is built, so the camera has
        // somewhere to write.
        if (!tempFile.parentFile!!.exists()) {
            tempFile.parentFile!!.mkdirs()
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(App.instance, "com.volkswagen.padserver.model.other.padServerFileProvider", tempFile)
        } else {
            Uri.fromFile(tempFile)
        }
    }

    fun clearImageCache() {
        val file = File(iTempPath)
        if (file.exists()) {
            // Removes the folder and everything in it, and getTempJpgUri recreates it on its next
            // call.
            file.deleteRecursively()
        }
    }

    /**
     * For content URIs, reads the MediaStore DATA column first and uses parseOwnUri only when
     * there is no row or column and the authority is this app's provider. For file URIs, uses the
     * path directly. Any other scheme, or a null or empty path, gives null.
     */
    fun getFileWithUri(uri: Uri, activity: Activity): File? {
        val scheme = uri.scheme
        var data: String? = null
        if (ContentResolver.SCHEME_CONTENT == scheme) {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = activity.contentResolver.query(uri, filePathColumn, null, null, null)
            // This is false both when the query returns a null cursor and when it returns an empty
            // one.
            val hasRow = cursor?.moveToFirst() == true
            val columnIndex = if (hasRow) cursor!!.getColumnIndex(filePathColumn[0]) else -1
            data = if (columnIndex >= 0) {
                //获取文件路径
                cursor!!.getString(columnIndex)
            } else if (TextUtils.equals(uri.authority, "com.volkswagen.padserver.model.other.padServerFileProvider")) {
                parseOwnUri(activity, uri)
            } else {
                null
            }
            // The cursor is closed after every branch, including the parseOwnUri fallback.
            cursor?.close()
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        }
        return if (!TextUtils.isEmpty(data)) {
            File(data!!)
        } else null
    }

    fun parseOwnUri(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        var path: String? = null
        if (TextUtils.equals(uri.authority, "com.volkswagen.padserver.model.other.padServerFileProvider")) {
            // For example, /imageCatch/123.jpg becomes /PadServer/images/123.jpg, and it is then
            // prefixed below with the external storage root.
            path = uri.path!!.replace("imageCatch/", "PadServer/images/")
            val file = File(path)
            path = file.absolutePath
        } else {
            // URIs from other authorities keep their path unchanged but still get the storage root
            // prefixed.
            path = uri.path
        }
        return Environment.getExternalStorageDirectory().absolutePath + path
    }
}
