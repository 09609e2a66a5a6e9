/*
 * Shows a paged list of historical monitoring video records filtered by a start and end date, and
 * opens a full-screen player when a row that has a video path is tapped. initUI fills the date
 * buttons, requests page 1 and observes vm.videoList. Each emitted list either replaces the
 * adapter data and gets a header row prepended, or is appended to it. The page field is shared by
 * the query button, the refresh and load-more callbacks and the observer, so it must be set before
 * each getMonitors call. Each date button keeps its text for the request and a Date in its tag for
 * comparison.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.HistoryMonitorAdapter
import com.garririx.qlsmanagestation.ui.bean.XueBaoEntity
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolStatisticViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import kotlinx.android.synthetic.main.activity_history_monitor.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * 历史视频监控
 *
 */

class HistoryMonitorActivity : BaseTitlebarActivity(), OnRefreshLoadMoreListener {
    /**
     * 布局ID
     */
    override fun getLayout() = R.layout.activity_history_monitor

    /**
     * Supplies the getMonitors request and the videoList LiveData that delivers its results.
     */
    private val vm by viewModel<PatrolStatisticViewmodel>()
    /**
     * Page 1 makes the next emitted list replace the adapter data; any higher page makes it
     * append.
     */
    var page = 1
    private var monitorManager: LinearLayoutManager? = null

    /**
     * Built on first access inside the observer, which is also when the RecyclerView gets its
     * layout manager, divider and empty view, and when monitorManager is assigned.
     */
    private val mAdapter: HistoryMonitorAdapter by lazy {
        HistoryMonitorAdapter().apply {
            val rvInfo = findViewById<RecyclerView>(R.id.rv_refresh_load)
            val linearLayoutManager = LinearLayoutManager(rvInfo.context)
            rvInfo.layoutManager = linearLayoutManager
            rvInfo.addItemDecoration(
                DividerItemDecoration(
                    rvInfo.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            this.bindToRecyclerView(rvInfo)
            this.setEmptyView(R.layout.empty_recyclerview_data, rvInfo)
            monitorManager = linearLayoutManager
            // A row opens FullVideoActivity only when its video path is non-null and non-empty;
            // the path is appended to a fixed host prefix.
            setOnItemClickListener { _, _, position ->
                // position 0 is the header row
                if (position != 0) {
                    if (this.getItem(position)!!.video != null && this.getItem(position)!!.video.isNotEmpty()) {
                        val intent = Intent(this@HistoryMonitorActivity, FullVideoActivity::class.java)
                        intent.putExtra("playPath", "http://video-host.example:9080" + this.getItem(position)!!.video);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort("视频播放地址不存在");
                    }
                }
            }
        }
    }

    override fun initUI() {
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(context))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(context))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is off, so only the footer's load-more gesture changes pages.
        smart_refresh_layout.setEnableRefresh(false)
        setTitlebarText(getString(R.string.history_monitor))
        btn_start_time.text = DateUtil.monthStart
        // The tag holds a parsed Date so the query button can compare dates without re-reading the
        // text.
        btn_start_time.tag = DateUtil.stringToDate(btn_start_time.text.toString())
        btn_end_time.text = DateUtil.currentDate
        btn_end_time.tag = Date()

        showWaiteDialog()
        vm.getMonitors(
            btn_start_time.text.toString(),
            btn_end_time.text.toString(),
            page
        )
        vm.videoList.observe(this) {
            hideWaiteDialog()
            // Stops the footer spinner on every emission, even when the list is null.
            smart_refresh_layout.finishLoadMore()
            it?.let { li ->
                if (page == 1) {
                    // The header entity is inserted after setNewData, so a first page of 20
                    // records shows as 21 rows with the header at index 0.
                    mAdapter.setNewData(li)
                    mAdapter.addData(0, XueBaoEntity("编号", "上报时间", "区域"))
                } else {
                    // Later pages add no header row.
                    mAdapter.addData(li)
                }
            }
        }

        btn_start_time.setOnClickListener {
            showDatePicker(btn_start_time)
        }
        btn_end_time.setOnClickListener {
            showDatePicker(btn_end_time)
        }
        btn_query.setOnClickListener {
            // These casts depend on the tags set in initUI or by the date picker.
            val startDate = btn_start_time.tag as Date
            val endDate = btn_end_time.tag as Date
            // A request is sent only when dateCompare accepts the start and end pair.
            if (DateUtil.dateCompare(startDate, endDate)) {
                showWaiteDialog()
                // Resetting to 1 makes the observer replace the old results rather than append to
                // them.
                page = 1
                vm.getMonitors(
                    btn_start_time.text.toString(),
                    btn_end_time.text.toString(),
                    page
                )
            } else {
                ToastUtil.showShort("开始时间不能大于结束时间")
            }
        }
    }

    fun showDatePicker(tv: TextView) {
        // The callback writes the formatted day into the button's text and the raw Date into its
        // tag.
        val pvTime = TimePickerBuilder(this) { date, v ->//选中事件回调
            Logger.e("选择时间 ： " + DateUtil.formatDateDay(date))

            tv.text = DateUtil.formatDateDay(date)
            tv.tag = date

        }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .isCenterLabel(false)
            .build()
        pvTime.show()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Only resets the counter and sends no request.
        page = 1
        refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, so after the first load the next call asks for page 2
        // and the observer appends the result.
        page++
        vm.getMonitors(btn_start_time.text.toString(), btn_end_time.text.toString(), page)
    }

}
