package com.garmelix.forestranger.model.api.download

import java.io.File

/**
 * Callbacks of FileDownload.downloadFile, all called on the main thread. Override what you need.
 */
open class DownloadProgressHandler {
    /**
     * @param progress whole percent 0..100 (-1 when the size is unknown)
     * @param total    size in bytes (-1 when unknown)
     * @param speed    bytes per second so far
     */
    open fun onProgress(progress: Int, total: Long, speed: Long) {}

    open fun onCompleted(file: File) {}

    open fun onError(e: Throwable) {}
}
