/*
 * Show handler for the float window; it ignores the view.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

object MainPatrolActivityFloatShow : Function1<View, Unit> {
    override operator fun invoke(view: View) {

    }
}
