/*
 * Shows patrol counts grouped by organization in a table, for a date range the user picks on two
 * label buttons. initUI fills the labels with the month's start and today, keeps a Date in each
 * label's tag, and sends taps to the hosting PatrolFormActivity's date picker. initData asks the
 * activity's view model for counts over that default range at once, re-queries when the query
 * button is pressed, and renders whatever orgPatrol posts. Both methods cast the host to
 * PatrolFormActivity, so the fragment works only inside that activity.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.bean.PatrolByOrg
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import java.util.Date

class PatrolStatisticOrgFragment: BaseFragment() {
    override fun getLayoutId(): Int {
        return mLayoutId
    }

    /**
     * The per-person statistics fragment uses this same layout, so both look up the same view ids.
     */
    private val mLayoutId = R.layout.frgm_statistic_patrol_time
    override fun initUI() {
        val act = activity as PatrolFormActivity
        requireView().findViewById<TextView>(R.id.btn_start_time).text = DateUtil.monthStart
        // The tag holds the parsed Date so the query check can compare dates without re-reading
        // the label; the label text is what gets sent to the view model.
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

    override fun initData() {
        val act = activity as PatrolFormActivity
        // Loads the default range straight away, without the waiting dialog, so the table fills
        // before any query is pressed.
        act.vm.countByDept(DateUtil.monthStart, DateUtil.currentDate)

        requireView().findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            // Rejects the query while a label still shows its placeholder text instead of a date.
            if(requireView().findViewById<TextView>(R.id.btn_start_time).text == "开始时间"){
                ToastUtil.showShort("请选择开始时间")
                return@setOnClickListener
            }
            if(requireView().findViewById<TextView>(R.id.btn_end_time).text == "结束时间"){
                ToastUtil.showShort("请选择结束时间")
                return@setOnClickListener
            }
            // These casts need the tags to hold Date values, as initUI sets them; maxDate holds
            // the start label's Date and minDate the end label's.
            val maxDate: Date = requireView().findViewById<TextView>(R.id.btn_start_time).tag as Date
            val minDate: Date = requireView().findViewById<TextView>(R.id.btn_end_time).tag as Date
            // A true result from dateCompare lets the query run; otherwise only a toast is shown
            // and the table keeps its current data.
            if(DateUtil.dateCompare(maxDate, minDate)){
                // The orgPatrol observer below closes this dialog when results arrive.
                showWaiteDialog()
                act.vm.countByDept(requireView().findViewById<TextView>(R.id.btn_start_time).text.toString(), requireView().findViewById<TextView>(R.id.btn_end_time).text.toString())
            }else{
                ToastUtil.showShort("开始时间不能大于结束时间")
            }
        }

        // Bound to this fragment's view lifecycle, so updates stop once the view is destroyed.
        act.vm.orgPatrol.observe(viewLifecycleOwner){
            // A null value leaves both the table and the waiting dialog as they are.
            if(it != null){
                hideWaiteDialog()
                synchronized(it){
                    requireView().findViewById<SmartTable<PatrolByOrg>>(R.id.table_patrol_time).config.setShowXSequence(false)
                    requireView().findViewById<SmartTable<PatrolByOrg>>(R.id.table_patrol_time).setData(it)
                }
            }
        }
    }

    companion object {
        /**
         * This is a public static field, so the getter hands out the same fragment object until
         * the field is set back to null.
         */
        var mInstance: PatrolStatisticOrgFragment? = null
        // Shared instance, created on first access
        val statisticOrgFragment: PatrolStatisticOrgFragment?
            get() {
                if (mInstance == null) {
                    synchronized(PatrolStatisticOrgFragment::class.java) {
                        mInstance = PatrolStatisticOrgFragment()
                    }
                }
                return mInstance
            }
    }
}
