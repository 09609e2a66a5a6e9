/*
 * Shows the park entry/exit approval statistics for the current year: six summary counts in text
 * views and three per-month lists. initUI creates the three adapters and attaches each one to its
 * own RecyclerView. initData then asks the host activity's gvm for the statistics and observes
 * obv_statistic. Each emission fills the text views and rebuilds the three lists from the same
 * month records. The adapters are dereferenced with !!, so initUI must have assigned them before
 * the first emission arrives.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.GardenStatisticAdapter
import com.garririx.qlsmanagestation.ui.bean.GardenStatistics
import com.garririx.qlsmanagestation.ui.view.GardenManagerActivity
import com.garririx.qlsmanagestation.util.DateUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Note : 园区出入审批统计
 */
class GardenStatisticFragment : BaseFragment() {
    /**
     * Holds one shared fragment instance, created on the first call to the getter while mInstance
     * is still null.
     */
    companion object{
        var mInstance : GardenStatisticFragment ?= null

        /**
         * After the first call this returns the cached instance, so every caller gets the same
         * fragment object.
         */
        fun getGardenStatisticFragment() : GardenStatisticFragment ?{
            if (mInstance == null){
                synchronized(GardenStatisticFragment::class.java){
                    mInstance = GardenStatisticFragment()
                }
            }
            return mInstance
        }
    }

    private val layoutId: Int = R.layout.frgm_garden_statistic
    var mAdapter : GardenStatisticAdapter ?= null
    var entryAdapter : GardenStatisticAdapter ?= null
    var leaveAdapter : GardenStatisticAdapter ?= null

    /**
     * The three lists hold the same months. Their items differ only in the final constructor
     * argument: 0 here, 1 for entryList and 2 for leaveList.
     */
    var countList : CopyOnWriteArrayList<GardenStatistics.YearMonthCountBean> = CopyOnWriteArrayList()
    var entryList : CopyOnWriteArrayList<GardenStatistics.YearMonthCountBean> = CopyOnWriteArrayList()
    var leaveList : CopyOnWriteArrayList<GardenStatistics.YearMonthCountBean> = CopyOnWriteArrayList()

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Each of the three RecyclerViews gets a vertical LinearLayoutManager and its own adapter
     * instance, so the three lists scroll and update independently.
     */
    override fun initUI() {
        mAdapter = GardenStatisticAdapter()
        entryAdapter = GardenStatisticAdapter()
        leaveAdapter = GardenStatisticAdapter()

        requireView().findViewById<RecyclerView>(R.id.rv_apply_count)
            .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_apply_count)
            .adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_apply_entry)
            .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_apply_entry)
            .adapter = entryAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_apply_leave)
            .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_apply_leave)
            .adapter = leaveAdapter
    }

    override fun initData() {
        // The cast throws ClassCastException unless the fragment is hosted by
        // GardenManagerActivity, whose gvm supplies both the request and the observed result.
        val activity = activity as GardenManagerActivity
        // The dialog is hidden on every emission, including a null one, so it does not stay up
        // when the result is empty.
        showWaiteDialog()
        // The year comes from DateUtil.currentYear at request time, and that same property is read
        // again below to label each month.
        activity.gvm.entryParkStatistic(DateUtil.currentYear)
        activity.gvm.obv_statistic.observe(this, Observer {
            hideWaiteDialog()
            // A null result leaves all text views and lists as they were.
            it?.run {
                requireView().findViewById<TextView>(R.id.tv_apply_pass).text = alreadyPass.toString()
                requireView().findViewById<TextView>(R.id.tv_apply_dw).text = kk.toString()
                requireView().findViewById<TextView>(R.id.tv_apply_zz).text = personnel.toString()
                requireView().findViewById<TextView>(R.id.tv_apply_reject).text = unPass.toString()
                requireView().findViewById<TextView>(R.id.tv_apply_in).text = entryPark.toString()
                requireView().findViewById<TextView>(R.id.tv_apply_unin).text = unEntryPark.toString()
                // If yearMonthCount is null, only the six counts are refreshed and the three lists
                // keep their previous content.
                yearMonthCount?.run {
                    // The lists are cleared before being refilled, so repeated emissions replace
                    // the months instead of appending duplicates. For example, a result with 2
                    // months leaves exactly 2 items in each list.
                    countList.clear()
                    entryList.clear()
                    leaveList.clear()
                    forEach {
                        countList.add(GardenStatistics.YearMonthCountBean(
                            DateUtil.currentYear.toString(),
                            it.yearMonth,
                            it.count,
                            it.entryCount,
                            it.leaveCount,0))
                        entryList.add(GardenStatistics.YearMonthCountBean(
                            DateUtil.currentYear.toString(),
                            it.yearMonth,
                            it.count,
                            it.entryCount,
                            it.leaveCount,1))
                        leaveList.add(GardenStatistics.YearMonthCountBean(
                            DateUtil.currentYear.toString(),
                            it.yearMonth,
                            it.count,
                            it.entryCount,
                            it.leaveCount,2))
                    }
                    // The adapters receive the refilled lists only after the loop, once per
                    // emission.
                    mAdapter!!.setNewData(countList)
                    entryAdapter!!.setNewData(entryList)
                    leaveAdapter!!.setNewData(leaveList)
                }
            }
        })
    }
}
