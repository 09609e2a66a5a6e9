/*
 * Hosts a tabbed document list in which a ViewPager holds three CommonDocFragment pages, created
 * with indices 0, 1 and 2 for the pending-review, reviewed and draft tabs. The tab bar is bound to
 * the pager, so the tab titles come from the adapter.
 */
package com.garririx.qlsmanagestation.ui.view

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.MyVpAdapter
import com.garririx.qlsmanagestation.ui.fragment.CommonDocFragment
import kotlinx.android.synthetic.main.activity_patrol_form.*

class DocManagerActivity : BaseTitlebarActivity() {

    private val layout = R.layout.activity_patrol_form

    override fun getLayout(): Int {
        return layout
    }

    override fun initUI() {
        setTitlebarText(getString(R.string.document_manager))
        setupViewPager()
    }

    // Fragments are added in index order so each tab's position matches the index passed to
    // newInstance; an offscreenPageLimit of 3 keeps all three pages alive while switching tabs.
    private fun setupViewPager() {
        val adapter = MyVpAdapter(supportFragmentManager)
        adapter.addFragment(CommonDocFragment.newInstance(0), "待审")
        adapter.addFragment(CommonDocFragment.newInstance(1), "已审")
        adapter.addFragment(CommonDocFragment.newInstance(2), "起草")
        vp.adapter = adapter
        tabBar.setupWithViewPager(vp)
        vp.currentItem = 0
        vp.offscreenPageLimit = 3
    }
}
