/*
 * Singleton callback taking a view; invoking it has no effect.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

internal object FloatViewClickHandler : (View) -> Unit {
    override operator fun invoke(view: View) {
    }
}
