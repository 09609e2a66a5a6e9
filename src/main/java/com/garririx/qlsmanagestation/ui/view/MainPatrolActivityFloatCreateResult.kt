/*
 * Create-result handler that ignores the flag, message and view it receives.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View

object MainPatrolActivityFloatCreateResult : Function3<Boolean, String?, View?, Unit> {
    override operator fun invoke(isCreated: Boolean, msg: String?, view: View?) {}
}
