/*
 * Callback through which saveFile reports percentage progress after every written chunk.
 */
package com.garririx.qlsmanagestation.model.api.download

interface ProgressListener {

    /**
     * @param progress 下载进度
     */
    fun onResponseProgress(bytesRead: Long, contentLength: Long, progress: Int, done: Boolean, filePath: String)
}
