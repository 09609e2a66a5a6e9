/*
 * Keeps two parallel lists that addFragment fills together, so one position picks both a fragment
 * and its title. getCount follows the fragment list, and adding a page does not notify the pager.
 */
package com.garririx.qlsmanagestation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages with tab titles; pages appear in the order of the addFragment calls.
 */
class MyVpAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mTitleList = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mTitleList.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mTitleList[position]
    }
}
