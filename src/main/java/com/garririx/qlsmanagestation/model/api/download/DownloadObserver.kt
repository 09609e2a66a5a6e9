/*
 * Observer for a download stream. It saves the body through DownloadManager on an IO-scheduler
 * thread and reports to the subclass on the Android main thread: onSuccess for each chunk written,
 * and onError(String) when saving throws an IOException. A null destFileDir makes DownloadManager
 * use its default directory. Network errors reach the same onError(String) through
 * BaseDownloadObserver's doOnError.
 */
package com.garririx.qlsmanagestation.model.api.download

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.ResponseBody

abstract class DownloadObserver : BaseDownloadObserver {

    private var fileName: String
    // 为空时保存到默认目录
    private var destFileDir: String? = null

    constructor(fileName: String) {
        this.fileName = fileName
    }

    constructor(fileName: String, destFileDir: String) {
        this.fileName = fileName
        this.destFileDir = destFileDir
    }

    protected abstract fun onSuccess(bytesRead: Long, contentLength: Long, progress: Float, done: Boolean, filePath: String)

    override fun doOnError(errorMsg: String) {
        // Routes the base class's hook to the String overload of onError, which is separate from
        // Observer.onError(Throwable).
        onError(errorMsg)
    }

    protected abstract fun onError(errorMsg: String)

    protected fun setTag(): String? = null

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * Re-emits the body on Schedulers.io() so the blocking file write runs off the thread that
     * delivered the body.
     */
    override fun onNext(responseBody: ResponseBody) {
        Observable.just(responseBody)
            .subscribeOn(Schedulers.io()).subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(responseBody: ResponseBody) {
                    //这里就是处理保存文件的逻辑了
                    //执行耗时操作，因此放在了这里
                    try {
                        val downloadManager = DownloadManager()
                        downloadManager.saveFile(responseBody, fileName, destFileDir, object : ProgressListener {
                            override fun onResponseProgress(bytesRead: Long, contentLength: Long, progress: Int, done: Boolean, filePath: String) {
                                // Each progress report is a one-value Observable moved to the main
                                // thread, so onSuccess runs there once per chunk, with the Int
                                // percentage widened to Float.
                                Observable.just(progress).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : Consumer<Int> {
                                        override fun accept(integer: Int?) {
                                            onSuccess(bytesRead, contentLength, progress.toFloat(), done, filePath)
                                        }
                                    })
                            }
                        })
                    } catch (e: IOException) {
                        // Only IOException is caught here; its message, or the exception text when
                        // the message is null, is delivered through doOnError on the main thread.
                        Observable.just(e.message ?: e.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<String?> {
                            override fun accept(errorMesssage: String?) {
                                doOnError(errorMesssage!!)
                            }
                        })
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    override fun onComplete() {

    }

}
