package com.garririx.qlsmanagestation.ui.fragment

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment

/**
 * 首页：功能菜单
 */
class HomeFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_home

    override fun initData() {
    }

    override fun initUI() {
    }
}
