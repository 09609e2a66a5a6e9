/*
 * Singleton callback for a visibility flag, tag and view; it does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

internal object FloatStateCallback : (Boolean, String?, View?) -> Unit {
    override operator fun invoke(isShow: Boolean, tag: String?, view: View?) {

    }

}
