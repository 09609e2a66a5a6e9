/*
 * Singleton no-argument callback with no result; invoking it does nothing.
 */
package com.garririx.qlsmanagestation.ui.view

internal object FloatActionHandler : () -> Unit {
    override operator fun invoke() {

    }

}
