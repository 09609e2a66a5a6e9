/*
 * Singleton view callback whose invocation leaves the view unchanged and returns.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

internal object FloatViewCloseHandler : (View) -> Unit {
    override operator fun invoke(view: View) {

    }

}
