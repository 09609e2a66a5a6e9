/*
 * Shows patrol statistics for a date range inside PatrolFormActivity: totals in text views and a
 * grouped bar chart of per-month values. initData asks the host's vm for month data, wires the
 * date buttons and the observers, then requests totals from the month start to today. Results
 * arrive through the vm's monthPatrol and countAll observers, which fill the chart and the text
 * fields. The chosen range is held in the two date buttons: their text is sent to the query and
 * their tag holds a Date used for comparison. Every vm access casts the host to
 * PatrolFormActivity, so any other host fails with a cast exception.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.ImageView
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import java.util.Date
import java.util.LinkedHashMap

class PatrolStatisticFragment : BaseFragment() {

    companion object {
        var mInstance: PatrolStatisticFragment? = null
        fun getPatrolStatisticFragment(): PatrolStatisticFragment? {
            // Creates the instance on first call and returns the same one afterwards; nothing ever
            // clears mInstance.
            if (mInstance == null) {
                synchronized(PatrolStatisticFragment::class.java) {
                    mInstance = PatrolStatisticFragment()
                }
            }
            return mInstance
        }
    }

    override fun getLayoutId(): Int = R.layout.frgm_statistic_patrol

    /**
     * The month data request is made before initListner registers the monthPatrol observer, and
     * queryDate issues the first totals request itself.
     */
    override fun initData() {
        (activity as PatrolFormActivity).vm.getMonthPatrol_2()
        initListner()
        queryDate()
    }

    override fun initUI() {
        // Each date button keeps a Date in its tag, so the query handler can compare dates without
        // parsing text. The start tag is parsed from the monthStart text, while the end tag is
        // simply now.
        requireView().findViewById<TextView>(R.id.btn_start_time).text = DateUtil.monthStart
        requireView().findViewById<TextView>(R.id.btn_start_time).tag =
            DateUtil.stringToDate(requireView().findViewById<TextView>(R.id.btn_start_time).text.toString())
        requireView().findViewById<TextView>(R.id.btn_end_time).text = DateUtil.currentDate
        requireView().findViewById<TextView>(R.id.btn_end_time).tag = Date()
    }


    private fun initListner() {
        val mActivity = activity as PatrolFormActivity

        // The picker gets the button itself, and the query handler later reads that button's text
        // and tag.
        requireView().findViewById<TextView>(R.id.btn_start_time).setOnClickListener {
            mActivity.showDatePicker(requireView().findViewById(R.id.btn_start_time))
        }
        requireView().findViewById<TextView>(R.id.btn_end_time).setOnClickListener {
            mActivity.showDatePicker(requireView().findViewById(R.id.btn_end_time))
        }

        //巡护统计信息
        mActivity.vm.monthPatrol.observe(this) { data ->
            if (data != null) {
                // Colours are matched to series by position: the first colour goes to the first
                // key put into yValues, the second to the second.
                val xValues: MutableList<String> = ArrayList<String>()
                val colourList: MutableList<Int> =
                    java.util.ArrayList<Int>()
                colourList.add(requireContext().resources.getColor(R.color.color_3399FF))
                colourList.add(requireContext().resources.getColor(R.color.color_F4D60C))

                // LinkedHashMap keeps insertion order, which showBarChart relies on to pair each
                // series with colour[index].
                val yValues: LinkedHashMap<String, List<Int>> = LinkedHashMap()

                val counts = java.util.ArrayList<Int>()

                val discoverCounts = java.util.ArrayList<Int>()
                // Each record adds one x label and one value to each series, so all three lists
                // stay the same length.
                for (value in data) {
                    discoverCounts.add(value.details)
                    counts.add(value.counts)
                    xValues.add(value.month)
                }

                yValues["发现明细"] = discoverCounts
                yValues["巡护次数"] = counts
                // The chart is set up again on every emission, which also restarts its animation.
                initBarChat(requireView().findViewById(R.id.bar_chart))
                showBarChart(requireView().findViewById(R.id.bar_chart), xValues, yValues, colourList)

            }
        }
    }

    private fun queryDate() {
        val vm = (activity as PatrolFormActivity).vm
        // The first totals request uses the same month-start and current-date values that initUI
        // shows on the buttons.
        vm.countByDeptAll(DateUtil.monthStart, DateUtil.currentDate)
        requireView().findViewById<ImageView>(R.id.btn_query).setOnClickListener {
            // The check runs only while the button text still equals this literal. Any other text
            // passes and goes to the query unchanged.
            if (requireView().findViewById<TextView>(R.id.btn_start_time).text.equals("开始时间")) {
                ToastUtil.showShort("请选择开始时间")
                return@setOnClickListener
            }
            if (requireView().findViewById<TextView>(R.id.btn_end_time).text.equals("结束时间")) {
                ToastUtil.showShort("请选择结束时间")
                return@setOnClickListener
            }
            // These casts depend on initUI having stored a Date in each tag.
            val startDate = requireView().findViewById<TextView>(R.id.btn_start_time).tag as Date
            val endDate = requireView().findViewById<TextView>(R.id.btn_end_time).tag as Date
            if (DateUtil.dateCompare(startDate, endDate)) {
                // The wait dialog is shown only for button queries, but it is hidden on every
                // countAll emission, including the result of the first request.
                showWaiteDialog()
                vm.countByDeptAll(
                        requireView().findViewById<TextView>(R.id.btn_start_time).text.toString(),
                        requireView().findViewById<TextView>(R.id.btn_end_time).text.toString()
                )
            } else {
                ToastUtil.showShort("开始时间不能大于结束时间")
            }

        }
        vm.countAll.observe(this) {
            hideWaiteDialog()
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_total_count).text = it.counts.toString()
                // Duration and distance values get their unit suffix appended. The counts are
                // shown bare.
                requireView().findViewById<TextView>(R.id.tv_total_duration).text = it.duration.toString() + "h"
                requireView().findViewById<TextView>(R.id.tv_discover_count).text = it.details.toString()
                requireView().findViewById<TextView>(R.id.tv_total_distance).text = it.distance.toString() + "km"
                requireView().findViewById<TextView>(R.id.tv_valid_duration).text = it.valid_duration.toString() + "h"
                requireView().findViewById<TextView>(R.id.tv_valid_distance).text = it.valid_distance.toString() + "km"
            }
        }
    }


    /**
     * 柱状图显示
     * 多组柱状图分组显示，不叠加
     *
     * @param mBarChart 布局中的柱状图控件
     * @param xValues   x轴显示Data
     * @param dataLists y轴Data
     * @param colour    颜色
     */
    private fun showBarChart(
            mBarChart: BarChart,
            xValues: List<String>,
            dataLists: LinkedHashMap<String, List<Int>>, colour: List<Int>
    ) {
        //去掉图表右下角说明标签
        mBarChart.legend.isEnabled = false
        val xAxis: XAxis = mBarChart.xAxis //获取x轴
        xAxis.axisMinimum = 0f //设置x轴的最小值
        // Each month gets one x unit. For example, 3 months give an axis from 0 to 3.
        xAxis.axisMaximum = xValues.size.toFloat() //设置最大值
        xAxis.setCenterAxisLabels(true) //设置标签居中
        val barDataSets: MutableList<IBarDataSet> =
            ArrayList()

        var index = 0

        for ((key, value) in dataLists) {
            val yValue = value
            val values: MutableList<BarEntry> = ArrayList()
            for (i in yValue.indices) {
                values.add(BarEntry(i.toFloat(), yValue[i].toFloat()))
            }
            val barDataSet = BarDataSet(values, key)
            // colour must have at least as many entries as dataLists has series. Two are supplied
            // here.
            initBarDataSet(barDataSet, colour[index])
            barDataSets.add(barDataSet)
            index++
        }

        val data = BarData(barDataSets)
        // With two series each bar is 0.35 wide.
        data.barWidth = 0.7f / dataLists.size  //设置柱的宽度

        // groupBars(fromX 0, groupSpace 0.3, barSpace 0) makes each group 0.3 + 2 × 0.35 = 1.0
        // wide. Group i therefore spans i to i+1, and its centred label sits at i + 0.5.
        data.groupBars(0f, 0.3f, 0f)//设置图表组间距
        mBarChart.data = data

        //设置X轴标签自定义显示
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                // A label at i + 0.5 truncates to i, so it picks month i. Values outside the list
                // are shown as a plain integer.
                val index = value.toInt()
                if (index < xValues.size && index >= 0) {
                    return xValues[index] + "月"
                }
                return index.toString()
            }
        }
    }

    private fun initBarDataSet(barDataSet: BarDataSet, color: Int) {
        barDataSet.color = color//设置柱的颜色
        barDataSet.formLineWidth = 1f //图例线宽
        barDataSet.formSize = 15f //图例大小
        barDataSet.valueTextSize = 10f //文字大小
        barDataSet.valueTextColor = color
    }

    private fun initBarChat(chart: BarChart) {


        //隐藏边框
        chart.setDrawBorders(false)
        //设置不同类型时每个类型的标签
        val legend: Legend = chart.getLegend()
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        legend.setOrientation(Legend.LegendOrientation.VERTICAL)
        legend.setDrawInside(true)
        legend.yOffset = 0f
        legend.xOffset = 10f
        legend.yEntrySpace = 0f
        legend.textSize = 8f

        chart.setDrawGridBackground(false)
        //隐藏描述
        chart.description.isEnabled = false

        chart.setTouchEnabled(true) // 设置是否可以触摸，如为false，则不能拖动，缩放等
        chart.setDragEnabled(true) //设置是否可以拖拽
        chart.setScaleEnabled(true) // 设置是否可以缩放


        chart.setPinchZoom(false)
        chart.setDrawGridBackground(false)
        chart.setDrawBarShadow(false)
        // Both axes animate over 2000 ms each time the chart is initialised.
        chart.animateXY(2000, 2000)
        //x轴和y轴的设置
        val xAxis: XAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A granularity of 1 keeps label steps at one unit, so there is one label per group.
        xAxis.granularity = 1f //小数点显示
        xAxis.setCenterAxisLabels(true)
        xAxis.setDrawGridLines(false)
        chart.axisRight.isEnabled = false
        chart.axisLeft.isEnabled = true

        val rightAxis: YAxis = chart.axisRight
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.spaceTop = 35f
        rightAxis.spaceBottom = 0f
        // This matches the minimum that showBarChart sets, so groups start at x = 0.
        xAxis.axisMinimum = 0f
        rightAxis.axisMinimum = 0f
    }
}
