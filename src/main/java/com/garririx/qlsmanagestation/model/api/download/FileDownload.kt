/*
 * Saves an HTTP response body to a file with RxJava. Reading and writing run on the io scheduler,
 * and each progress update is posted to the main thread on its own. The written File or the error
 * reaches the handler after observeOn moves it to the main thread. Disposing the returned
 * Disposable cancels the chain.
 */
package com.garririx.qlsmanagestation.model.api.download

import com.garmelix.forestranger.model.api.download.DownloadProgressHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import java.io.File

object FileDownload {
    /**
     * Streams the body into dir/name on the io scheduler. Progress is reported each time the whole
     * percent changes; completion and errors arrive on the main thread. A failed download leaves
     * no partial file behind.
     */
    fun downloadFile(
        source: Observable<ResponseBody>,
        dir: String,
        name: String,
        handler: DownloadProgressHandler
    ): Disposable {
        val main = AndroidSchedulers.mainThread()
        return source
            .subscribeOn(Schedulers.io())
            .map { body -> write(body, File(dir, name)) { p, total, speed -> main.scheduleDirect { handler.onProgress(p, total, speed) } } }
            .observeOn(main)
            .subscribe({ handler.onCompleted(it) }, { handler.onError(it) })
    }

    private fun write(body: ResponseBody, file: File, progress: (Int, Long, Long) -> Unit): File {
        file.parentFile?.mkdirs()
        val total = body.contentLength()
        val start = System.currentTimeMillis()
        var read = 0L
        // -2 is a value percent never takes, so the first chunk always reports, even when percent
        // is -1.
        var lastPercent = -2
        try {
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        read += n
                        // Example: 2,500 of 10,000 bytes gives 25; with no known length, percent
                        // stays -1 and progress reports only once.
                        val percent = if (total > 0) (read * 100 / total).toInt() else -1
                        if (percent != lastPercent) {
                            lastPercent = percent
                            val elapsed = maxOf(System.currentTimeMillis() - start, 1)
                            // Speed is bytes per second: 500,000 bytes after 250 ms gives
                            // 2,000,000; elapsed is at least 1 ms, so it never divides by zero.
                            progress(percent, total, read * 1000 / elapsed)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            file.delete()
            // Rethrowing fails the map step, so the handler's onError receives the exception.
            throw e
        }
        return file
    }
}
