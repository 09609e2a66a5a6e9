/*
 * Shows patrol counts per person in a table for a date range the user picks, using the same layout
 * as the organization view. initUI sets the default labels (month start and today) with Date tags
 * and opens the host PatrolFormActivity's date picker on tap. initData requests counts for the
 * default range, checks the range and requests again on query, and renders each peoplePatrol
 * update. The waiting dialog shown for a query is hidden by that observer.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.bean.PatrolByUser
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import java.util.Date

class PatrolStatisticPeopleFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return mLayoutId
    }

    private val mLayoutId = R.layout.frgm_statistic_patrol_time
    override fun initData() {
        val act = activity as PatrolFormActivity
        // Initial load for month start to today, sent before the observer below is attached;
        // LiveData still delivers the latest value once that observer becomes active.
        act.vm.countByDeptPersonStatistics(DateUtil.monthStart, DateUtil.currentDate)

        requireView().findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            // Stops the query while either label still shows its placeholder text instead of a
            // chosen date.
            if(requireView().findViewById<TextView>(R.id.btn_start_time).text == "开始时间"){
                ToastUtil.showShort("请选择开始时间")
                return@setOnClickListener
            }
            if(requireView().findViewById<TextView>(R.id.btn_end_time).text == "结束时间"){
                ToastUtil.showShort("请选择结束时间")
                return@setOnClickListener
            }
            // Tags are Date values set in initUI; maxDate is the start and minDate the end, passed
            // to dateCompare in that order.
            val maxDate: Date = requireView().findViewById<TextView>(R.id.btn_start_time).tag as Date
            val minDate: Date = requireView().findViewById<TextView>(R.id.btn_end_time).tag as Date
            // Only a true result from dateCompare sends the query; any other result just shows a
            // toast.
            if(DateUtil.dateCompare(maxDate, minDate)){
                showWaiteDialog()
                // The view model receives the label strings, not the Date tags.
                act.vm.countByDeptPersonStatistics(requireView().findViewById<TextView>(R.id.btn_start_time).text.toString(), requireView().findViewById<TextView>(R.id.btn_end_time).text.toString())
            }else{
                ToastUtil.showShort("开始时间不能大于结束时间")
            }
        }

        act.vm.peoplePatrol.observe(viewLifecycleOwner){
            // Hides the dialog on every emission, including the initial load, which never showed
            // one.
            hideWaiteDialog()
            // Locks on the received list while the table is configured and filled.
            synchronized(it){
                requireView().findViewById<SmartTable<PatrolByUser>>(R.id.table_patrol_time).config.setShowXSequence(false)
                requireView().findViewById<SmartTable<PatrolByUser>>(R.id.table_patrol_time).setData(it)
            }
        }

    }

    override fun initUI() {
        val act = activity as PatrolFormActivity
        requireView().findViewById<TextView>(R.id.btn_start_time).text = DateUtil.monthStart
        requireView().findViewById<TextView>(R.id.btn_start_time).tag = DateUtil.stringToDate(requireView().findViewById<TextView>(R.id.btn_start_time).text.toString())
        requireView().findViewById<TextView>(R.id.btn_end_time).text = DateUtil.currentDate
        requireView().findViewById<TextView>(R.id.btn_end_time).tag = Date()

        requireView().findViewById<TextView>(R.id.btn_start_time).setOnClickListener {
            act.showDatePicker(requireView().findViewById<TextView>(R.id.btn_start_time))
        }
        requireView().findViewById<TextView>(R.id.btn_end_time).setOnClickListener {
            act.showDatePicker(requireView().findViewById<TextView>(R.id.btn_end_time))
        }
    }

    companion object {
        /**
         * Public and mutable; the getter below creates a fragment only while this field is null.
         */
        var mInstance: PatrolStatisticPeopleFragment? = null
        // Shared instance, created on first access
        val statisticPeopleFragment: PatrolStatisticPeopleFragment?
            get() {
                if (mInstance == null) {
                    synchronized(PatrolStatisticPeopleFragment::class.java) {
                        mInstance = PatrolStatisticPeopleFragment()
                    }
                }
                return mInstance
            }
    }
}
