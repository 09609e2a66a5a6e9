/*
 * Builds the patrol report screen as a ViewPager with five fragment tabs under a scrollable
 * TabLayout. setupViewPager fills the adapter before linking it to the tabs. showDatePicker lets a
 * caller pick a date into any TextView.
 */
package com.garririx.qlsmanagestation.ui.view

import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.MyVpAdapter
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticOrgFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticPeopleFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolStatisticTimeFragment
import com.garririx.qlsmanagestation.ui.fragment.PatrolViewFragment
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolStatisticViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import kotlinx.android.synthetic.main.activity_patrol_form.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class PatrolFormActivity : BaseTitlebarActivity() {


    override fun getLayout(): Int = R.layout.activity_patrol_form
    val vm: PatrolStatisticViewmodel by viewModel()


    override fun initUI() {
        setTitlebarText(getString(R.string.patrol_report))
        tabBar.tabMode = TabLayout.MODE_SCROLLABLE
        setupViewPager()
    }


    private fun setupViewPager() {
        val adapter = MyVpAdapter(supportFragmentManager)
        adapter.apply {
            // Each `!!` throws if a fragment factory returns null, which would stop the screen
            // from starting.
            addFragment(PatrolStatisticFragment.getPatrolStatisticFragment()!!, "巡护统计")
            addFragment(PatrolStatisticTimeFragment.getStatisticTimeFragment()!!, "时间统计")
            addFragment(PatrolStatisticOrgFragment.statisticOrgFragment!!, "组织机构统计")
            addFragment(PatrolStatisticPeopleFragment.statisticPeopleFragment!!, "人员统计")
            addFragment(PatrolViewFragment.getPatrolViewFragment()!!, "巡护查看")
        }
        // A limit of 5 is at least the four neighbours any of the five pages can have, so every
        // tab stays in memory and keeps its state when the user switches tabs.
        vp.setOffscreenPageLimit(5)//设置缓冲的页面个数

        vp.adapter = adapter
        // This is called after the adapter is set, so the tabs are built from pages that already
        // exist.
        tabBar.setupWithViewPager(vp)
    }


    /**
     * The picker shows year, month and day only (the flag order is year, month, day, hour, minute,
     * second). On confirm, it writes the day-formatted text into tv. It also stores the chosen
     * Date in tv.tag, so callers can read the exact value without parsing the text.
     */
    fun showDatePicker(tv: TextView) {
        val pvTime = TimePickerBuilder(
            this
        ) { date, v ->
            Logger.e("选择时间 ： ${DateUtil.formatDateDay(date)}")
            tv.text = DateUtil.formatDateDay(date)
            tv.tag = date
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")
            .setSubmitText("确定")
            .isCenterLabel(false)
            .build()
        pvTime.show()

    }

}
