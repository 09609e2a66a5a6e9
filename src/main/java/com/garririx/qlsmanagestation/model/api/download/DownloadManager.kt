/*
 * Writes a downloaded response body to a file in 2048-byte chunks, reports progress to a
 * ProgressListener after each chunk, and returns the file. When no directory is given, the app's
 * external files directory is used. The response and both streams are closed even when writing
 * fails.
 */
package com.garririx.qlsmanagestation.model.api.download

import com.garririx.qlsmanagestation.App

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.ResponseBody

class DownloadManager() {

    @Throws(IOException::class)
    fun saveFile(response: ResponseBody, destFileName: String, destFileDir: String?, progressListener: ProgressListener): File {
        // Evaluated on every call, even when destFileDir is given; the !! throws if the platform
        // returns no external directory.
        val defaultDir = App.instance.getExternalFilesDir(null)!!.toString() + File.separator
        var inputStream: InputStream? = null
        val buf = ByteArray(2048)
        var len: Int
        var fos: FileOutputStream? = null
        val total = response.contentLength()
        var sum = 0L
        try {
            inputStream  = response.byteStream()

            val dir = File(destFileDir ?: defaultDir)
            if (!dir.exists()) dir.mkdirs()
            val file = File(dir, destFileName)
            // FileOutputStream replaces an existing file of the same name. If mkdirs failed, this
            // throws an IOException that reaches the caller.
            fos = FileOutputStream(file)
            while (inputStream.read(buf).also { len = it } != -1) {
                sum += len.toLong()
                fos.write(buf, 0, len)
                // The percentage is truncated to an Int. With total 5000 and sum 2048, the result
                // is 40.96, reported as 40. An unknown length of -1 keeps the value at 0.
                val progress = if (total > 0) (sum * 1.0f / total * 100).toInt() else 0
                //下载中
                val done = sum == total
                progressListener.onResponseProgress(sum, total, progress, done, file.absolutePath)

            }
            fos.flush()
            // With no known length, done never became true inside the loop, so one final call
            // reports 100 with the byte count as both values.
            if (total < 0) progressListener.onResponseProgress(sum, sum, 100, true, file.absolutePath)
            return file
        } finally {
            response.close()
            inputStream?.close()
            fos?.close()
        }
    }
}
