/*
 * Holds the pager's fragments and their tab titles in two parallel lists indexed by page position.
 */
package com.garririx.qlsmanagestation.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val mFragmentList = ArrayList<Fragment>()
    private val mTitleList = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mTitleList.add(title)
    }

    /**
     * Adds fragments without titles, so getPageTitle throws for these positions unless the title
     * list reaches them. The page count follows the fragment list only.
     */
    fun addFragmentList(list: java.util.ArrayList<Fragment>) {
        mFragmentList.addAll(list)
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

    fun setPageTitle(title: String, position: Int) {
        // Replacing the whole current title with the new one leaves just the new title. Nothing
        // notifies the pager here.
        mTitleList[position] = mTitleList[position].replace(mTitleList[position], title)
    }

}
