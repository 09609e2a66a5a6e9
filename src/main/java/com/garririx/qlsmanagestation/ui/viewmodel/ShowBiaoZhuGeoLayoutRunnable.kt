/*
 * Wraps a call to MainViewmodel.onBiaoZhuGeoDataBaseLoaded in a Runnable. The future, context,
 * view, view model and four Ref.ObjectRef holders are stored when it is built and handed over
 * unchanged when it runs. The holders are shared mutable boxes, so any value put into them before
 * run() is visible to the callee.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.view.View
import com.esri.arcgisruntime.concurrent.ListenableFuture
import kotlin.jvm.internal.Ref

class ShowBiaoZhuGeoLayoutRunnable(
    val future: ListenableFuture<*>,
    val context: Context, val view: View,
    val viewmodel: MainViewmodel,
    val stateA: Ref.ObjectRef<*>,
    val stateB: Ref.ObjectRef<*>,
    val stateC: Ref.ObjectRef<*>,
    val stateD: Ref.ObjectRef<*>
) : Runnable {
    override fun run() {
        MainViewmodel.onBiaoZhuGeoDataBaseLoaded(
            future,
            context,
            view,
            viewmodel,
            stateA,
            stateB,
            stateC,
            stateD
        )
    }
}
