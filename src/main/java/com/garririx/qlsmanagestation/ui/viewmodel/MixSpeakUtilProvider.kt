/*
 * Supplies the shared MixSpeakUtil for App.instance wherever a no-argument factory function is
 * expected.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.util.MixSpeakUtil

internal object MixSpeakUtilProvider: () -> MixSpeakUtil {
    override fun invoke(): MixSpeakUtil {
        return MixSpeakUtil.getInstance(App.instance)
    }
}
