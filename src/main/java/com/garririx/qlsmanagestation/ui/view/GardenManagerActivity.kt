/*
 * Hosts the park-management screen as four fragment tabs in a ViewPager on the patrol-form layout.
 * setupViewPager registers each fragment with a title, attaches the adapter and links the
 * TabLayout to the pager.
 */
package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.MyVpAdapter
import com.garririx.qlsmanagestation.ui.fragment.GardenBanjieFragment
import com.garririx.qlsmanagestation.ui.fragment.GardenDaibanFragment
import com.garririx.qlsmanagestation.ui.fragment.GardenStatisticFragment
import com.garririx.qlsmanagestation.ui.fragment.GardenYibanFragment
import com.garririx.qlsmanagestation.ui.viewmodel.GardenManagerlViewmodel

import kotlinx.android.synthetic.main.activity_patrol_form.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class GardenManagerActivity : BaseTitlebarActivity() {
    override fun getLayout() = R.layout.activity_patrol_form

    val gvm: GardenManagerlViewmodel by viewModel()
    override fun initUI() {
        setTitlebarText(getString(R.string.garden_manager))
        setupViewPager()
    }
    private fun setupViewPager() {
        val adapter = MyVpAdapter(supportFragmentManager)
        // The order of the addFragment calls sets the tab order, and index 0 is the page selected
        // at the start.
        adapter.addFragment(GardenDaibanFragment.getGardenDaibanFragment()!!,"待办")
        adapter.addFragment(GardenYibanFragment.getGardenYibanFragment()!!,"已办")
        adapter.addFragment(GardenBanjieFragment.getGardenBanjieFragment()!!,"办结")
        adapter.addFragment(GardenStatisticFragment.getGardenStatisticFragment()!!,"统计")
        vp.adapter = adapter
        tabBar.setupWithViewPager(vp)
        vp.currentItem = 0
        // A limit of 4 is at least the other three pages on either side, so every fragment, once
        // created, stays alive while the user switches tabs.
        vp.offscreenPageLimit = 4
    }
}
