package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity

/**
 * 巡护地图页
 */
class MainPatrolActivity : BaseActivity() {
    override fun getLayout() = R.layout.activity_main_patrol

    override fun initUI() {
    }
}
