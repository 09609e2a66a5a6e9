/*
 * Stores the MixSpeakUtil instance, obtained with the application context, in mMixSpeakUtil.
 */
package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.util.MixSpeakUtil

fun MainPatrolActivity.initMixSpeakUtil() {
    mMixSpeakUtil = MixSpeakUtil.getInstance(App.instance)
}
