package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity

/**
 * Placeholder for the missing park-entry relay screen (job 39/40); only the launchType values its
 * callers pass exist here. The garden work replaces it.
 */
class GardenDetailRelayActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_gardendetail

    override fun initUI() {
    }

    companion object {
        const val type_verify = 1
        const val type_register = 2
    }
}
