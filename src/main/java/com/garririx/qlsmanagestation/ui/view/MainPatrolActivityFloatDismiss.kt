/*
 * Dismiss handler for the float window; it does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

object MainPatrolActivityFloatDismiss : Function0<Unit> {
    override operator fun invoke() {}
}
