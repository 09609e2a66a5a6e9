/*
 * Task-creation screen that only inflates its layout, frgm_create_task by default, and leaves UI
 * and data setup empty.
 */
package com.garririx.qlsmanagestation.ui.fragment

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment

class TaskCreateFragment(private val layoutId: Int = R.layout.frgm_create_task) : BaseFragment() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUI() {
    }

    override fun initData() {
    }

}
