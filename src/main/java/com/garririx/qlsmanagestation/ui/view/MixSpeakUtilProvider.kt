package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.util.MixSpeakUtil

internal object MixSpeakUtilProvider : () -> MixSpeakUtil {
    override operator fun invoke(): MixSpeakUtil {
        // Callers need no context of their own; the context always comes from App.instance.
        return MixSpeakUtil.getInstance(App.instance)

    }

}
