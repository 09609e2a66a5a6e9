/*
 * Singleton callback taking a view and ignoring it; invoking does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

internal object FloatViewDismissHandler : (View) -> Unit {
    override operator fun invoke(view: View) {

    }

}
