package com.garririx.qlsmanagestation.util

import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtil {
    /**
     * Runs the upstream on the io scheduler and delivers results on the main thread.
     */
    fun <T> rxSchedulerHelper(): FlowableTransformer<T, T> = FlowableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
