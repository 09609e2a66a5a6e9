/*
 * Shows patrol counts grouped by date in a SmartTable for a start and end date picked on two
 * buttons, defaulting to the month's start through today. Both the first load and each query call
 * countByDate on the host PatrolFormActivity's view model with the two date strings. Results come
 * back through its dayPatrol LiveData, which refills the table. Each button keeps its shown text
 * and a Date in its tag; the query checks the Dates but sends the text.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.bean.PatrolByTime
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import kotlinx.android.synthetic.main.frgm_statistic_patrol_time.*
import java.util.Date

class PatrolStatisticTimeFragment : BaseFragment() {

    private val layoutId = R.layout.frgm_statistic_patrol_time

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUI() {
        val mActivity = activity as PatrolFormActivity
        // The tag is parsed from the same text, so the later check compares the exact dates shown.
        view!!.findViewById<TextView>(R.id.btn_start_time).text = DateUtil.monthStart
        view!!.findViewById<TextView>(R.id.btn_start_time).tag =
            DateUtil.stringToDate(view!!.findViewById<TextView>(R.id.btn_start_time).text.toString())
        view!!.findViewById<TextView>(R.id.btn_end_time).text = DateUtil.currentDate
        view!!.findViewById<TextView>(R.id.btn_end_time).tag = Date()
        // Date picking is handed to the activity, which receives the button itself so it can
        // update that button.
        view!!.findViewById<TextView>(R.id.btn_start_time).setOnClickListener {
            mActivity.showDatePicker(view!!.findViewById<TextView>(R.id.btn_start_time))
        }
        view!!.findViewById<TextView>(R.id.btn_end_time).setOnClickListener {
            mActivity.showDatePicker(view!!.findViewById<TextView>(R.id.btn_end_time))
        }
    }

    override fun initData() {
        val mActivity = activity as PatrolFormActivity
        //获取本月初到当前时间的巡逻数据
        mActivity.vm.countByDate(DateUtil.monthStart, DateUtil.currentDate)
        view!!.findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            // A button that still shows its placeholder label has no chosen date, so the query
            // stops with a toast.
            if (btn_start_time.text == "开始时间") {
                ToastUtil.showShort("请选择开始时间")
                return@setOnClickListener
            }
            if (btn_end_time.text == "结束时间") {
                ToastUtil.showShort("请选择结束时间")
                return@setOnClickListener
            }
            // Both casts need each tag to hold a Date, as initUI sets it.
            val startTime: Date = btn_start_time.tag as Date
            val endTime: Date = btn_end_time.tag as Date
            // When DateUtil.dateCompare returns false for the pair, a toast is shown and no query
            // is sent.
            if (!DateUtil.dateCompare(
                    startTime,
                    endTime
                )
            ) {
                ToastUtil.showShort("开始时间不能大于结束时间")
                return@setOnClickListener
            }
            // The observer of dayPatrol hides this waiting dialog once results arrive.
            showWaiteDialog()
            mActivity.vm.countByDate(btn_start_time.text.toString(), btn_end_time.text.toString())
        }

        // Runs for every dayPatrol emission, including the result of the first month-to-date load,
        // and each time hides the waiting dialog and replaces the table contents.
        mActivity.vm.dayPatrol.observe(this, {
            hideWaiteDialog()
            view!!.findViewById<SmartTable<PatrolByTime>>(R.id.table_patrol_time).config.setShowXSequence(
                false
            )
            view!!.findViewById<SmartTable<PatrolByTime>>(R.id.table_patrol_time).tableData?.clear()
            view!!.findViewById<SmartTable<PatrolByTime>>(R.id.table_patrol_time).setData(it)
        })
    }

    companion object {
        var mInstance: PatrolStatisticTimeFragment? = null
        /**
         * Returns the shared instance held in mInstance, creating it only on the first call while
         * the field is still null.
         */
        fun getStatisticTimeFragment(): PatrolStatisticTimeFragment? {
            if (mInstance == null) {
                synchronized(PatrolStatisticTimeFragment::class.java) {
                    mInstance = PatrolStatisticTimeFragment()
                }
            }
            return mInstance
        }
    }
}
