/*
 * Shows a paged list of discovery reports filtered by a date range picked on a calendar, a report
 * type and a protector, and previews the media attached to a report. initUI wires the refresh
 * layout, calendar and filter buttons, sends the first count query and registers observers on the
 * PatrolDetailViewmodel LiveData. The date fields, protectorId, rptTypeId and pageIndex are shared
 * state: a filter pick or a finished calendar range writes them, sets pageIndex to 1 and calls
 * getPageList. The discoverPageList observer then reads pageIndex to decide whether to replace or
 * append rows.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.DetailListAdapter
import com.garririx.qlsmanagestation.ui.adapter.DetailManagesiteAdapter
import com.garririx.qlsmanagestation.ui.adapter.DetailProtectorAdapter
import com.garririx.qlsmanagestation.ui.adapter.DetailTypeAdapter
import com.garririx.qlsmanagestation.ui.bean.ManageSite
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.range.CustomRangeMonthView
import com.garririx.qlsmanagestation.ui.range.CustomRangeWeekView
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolDetailViewmodel
import com.garririx.qlsmanagestation.widget.slideunlocklib.util.ScreenUtils
import com.garririx.qlsmanagestation.widget.treerecycleview.CustomPopWindow
import kotlinx.android.synthetic.main.activity_detail_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class DetailListActivity : BaseTitlebarActivity(), OnRefreshLoadMoreListener,
    CalendarView.OnCalendarInterceptListener,
    CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener {
    override fun getLayout() = R.layout.activity_detail_list
    /**
     * Koin supplies the view model lazily on first access, so it is created inside initUI when the
     * first observer or request touches it.
     */
    private val pdvm by viewModel<PatrolDetailViewmodel>()
    /**
     * Filled by the discoverTypeList observer; showDetailType does nothing while this is still
     * empty.
     */
    private var typeList = ArrayList<OnlineDiscoveryBean>()
    /**
     * Filled by the manageSiteList observer and shown as the station column of the protector
     * popup.
     */
    private var stationList = ArrayList<ManageSite>()
    /**
     * protectorId and rptTypeId stay 0 until the user picks a protector or type, and they are sent
     * as they are to getDiscoverPage.
     */
    private var protectorId = 0
    private var stationId = 0
    private var rptTypeId = 0L
    /**
     * The six date fields hold the current range; initUI seeds them and onCalendarRangeSelect
     * overwrites the start on the first tap and the end on the second.
     */
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0
    private var pageListAdap: DetailListAdapter? = null
    /**
     * 1 marks a fresh first page, which the discoverPageList observer uses to replace the rows;
     * onLoadMore raises it for appended pages.
     */
    private var pageIndex = 0
    private var protectorList = ArrayList<ProtectorBean>()
    override fun initUI() {
        setTitlebarText("明细列表")
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(context))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(context))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        // Pull-to-refresh is off, so pages after the first arrive only through onLoadMore, and
        // page 1 is requested by filter and range picks.
        smart_refresh_layout.setEnableRefresh(false)
        smart_refresh_layout.setEnableLoadMore(true)
        calendarView.setWeekView(CustomRangeWeekView::class.java)
        calendarView.setMonthView(CustomRangeMonthView::class.java)
        calendarView.setOnCalendarRangeSelectListener(this)
        calendarView.setOnMonthChangeListener(this)
        calendarView.setOnCalendarInterceptListener(this)
        // Dates after today or before the first day of 2018 cannot be selected; taps outside the
        // range reach the empty out-of-range callbacks.
        calendarView.setRange(2018, 1, 1, calendarView.curYear, calendarView.curMonth, calendarView.curDay)
        // Posting defers the scroll until the calendar has been laid out.
        calendarView.post { calendarView.scrollToCurrent() }
        btn_choose_type.setOnClickListener { showDetailType() }
        btn_choose_protector.setOnClickListener { showDetailProtector() }
        startYear = calendarView.curYear
        // The first count query spans from the same day one month back up to today: the month
        // is lowered, so curMonth 5 gives startMonth 4 with year and day kept, and January
        // becomes December of the previous year.
        startMonth = calendarView.curMonth - 1
        if (startMonth == 0) {
            startMonth = 12
            startYear -= 1
        }
        startDay = calendarView.curDay
        endYear = calendarView.curYear
        endMonth = calendarView.curMonth
        endDay = calendarView.curDay
        // Only the count is requested here, so the list stays empty until a filter or range is
        // chosen or load-more runs. Load-more moves pageIndex from 0 to 1, and that page is shown
        // as a fresh list.
        getDiscoverCount(startYear, startMonth, startDay, endYear, endMonth, endDay)
        pdvm.discoverTypeList.observe(this, Observer { t ->
            if (t != null) {
                // A null value keeps the previous list.
                typeList = t as ArrayList<OnlineDiscoveryBean>
            }
        })
        // LiveData hands its latest value to an observer once it becomes active, so registering
        // right after the request still receives the result.
        pdvm.getManageSite()
        pdvm.manageSiteList.observe(this, Observer { t ->
            if (t != null) {
                stationList = t as ArrayList<ManageSite>
                if (stationList.isNotEmpty()) {
                    // The first station is the default, and its members are requested at once.
                    // They reach the popup through the protectorList observer that
                    // showDetailProtector registers, which is handed the last value when it
                    // attaches.
                    stationId = stationList[0].id
                    pdvm.getStationMember(stationId)
                }
            }
        })
        pageListAdap = DetailListAdapter()
        rv_refresh_load.layoutManager = LinearLayoutManager(this)
        rv_refresh_load.adapter = pageListAdap
        // Each result hides the waiting dialog. With pageIndex 1, after a range or filter pick,
        // the rows are replaced; with pageIndex 2 or more, after load-more, they are appended. A
        // null result leaves the list as it is.
        pdvm.discoverPageList.observe(this, Observer { t ->
            hideWaiteDialog()
            if (t != null) {
                if (pageIndex == 1) {
                    smart_refresh_layout.finishRefresh()
                    smart_refresh_layout.finishLoadMore()
                    pageListAdap!!.setNewData(t)
                } else {
                    smart_refresh_layout.finishLoadMore()
                    pageListAdap!!.addData(t)
                }
            }
        })
        pageListAdap!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OnlineDiscoveryBean
            val rptPicture = item.rptPicture
            // rptPicture holds paths joined by "|", so "a.jpg|b.mp4" opens a two-item preview; a
            // blank value opens nothing.
            if(rptPicture.isNotBlank()){
                val split = rptPicture.split("|")
                openImage(split)
            }
        }
    }

    /**
     * Each path is prefixed with the media host and sorted by its ending into image, video or
     * audio. The endings are compared case-sensitively, and a path matching none of them is left
     * out of the preview.
     */
    private fun openImage(pics: List<String>) {
        val previewList = ArrayList<LocalMedia>()
        for (pic in pics) {
            val localMedia = LocalMedia()
            localMedia.path = String.format("%s%s", "http://media.example:9080", pic)
            // chooseModel: 1 image, 2 video, 3 audio
            if (pic.endsWith(".jpg") || pic.endsWith(".png") || pic.endsWith(".JPEG") || pic.endsWith(".GIF") || pic.endsWith(
                    ".BMP"
                )
            ) {
                localMedia.mimeType = "image/jpeg"
                localMedia.chooseModel = 1
                previewList.add(localMedia)
            } else if (pic.endsWith(".mp4") || pic.endsWith(".3gp") || pic.endsWith(".flv") || pic.endsWith(
                    ".avi"
                )
            ) {
                localMedia.mimeType = "video"
                localMedia.chooseModel = 2
                previewList.add(localMedia)
            } else if (pic.endsWith(".mp3") || pic.endsWith(".wav") || pic.endsWith(".midi")) {
                localMedia.mimeType = "audio"
                localMedia.chooseModel = 3
                previewList.add(localMedia)
            }
        }
        // With nothing recognised the preview is not opened; otherwise it starts at the first
        // item.
        if (previewList.isEmpty()) return
        PictureSelector.create(this)
            .themeStyle(R.style.picture_white_style)
            .openExternalPreview(0, previewList)
    }

    /**
     * Builds a popup with a station column and a column of that station's members. A station tap
     * refetches the members, and a member tap applies the protector filter and reloads. A new
     * popup, adapters and observer are made on each button press.
     */
    private fun showDetailProtector() {
        val contentView = LayoutInflater.from(this@DetailListActivity).inflate(R.layout.layout_popup_detail_protector, null)
        val rvGhzList = contentView.findViewById<RecyclerView>(R.id.rv_detail_ghz_list)
        val rvProtectorList = contentView.findViewById<RecyclerView>(R.id.rv_detail_protector_list)
        rvGhzList.layoutManager = LinearLayoutManager(this)
        val rvGhzAdapter = DetailManagesiteAdapter()
        rvGhzList.adapter = rvGhzAdapter
        rvGhzAdapter.setNewData(stationList)
        rvProtectorList.layoutManager = LinearLayoutManager(this)
        val rvProtectorAdapter = DetailProtectorAdapter()
        rvProtectorList.adapter = rvProtectorAdapter
        rvProtectorAdapter.setNewData(protectorList)
        val popWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .enableOutsideTouchableDissmiss(true) //是否PopWindow 以外触摸dissmiss
            .setFocusable(true)
            .size(ScreenUtils.getWidth(this), ScreenUtils.getHeight(this) / 3)
            .create()
            .showAsDropDown(btn_choose_protector)
        // The popup stays open, so the member column refreshes in place when the observer below
        // receives the new list.
        rvGhzAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ManageSite
            stationId = item.id
            showWaiteDialog()
            pdvm.getStationMember(stationId)
        }
        // A protector change reloads both the count and the first page with the current date
        // range.
        rvProtectorAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ProtectorBean
            protectorId = item.id
            btn_choose_protector.text = item.nickname
            popWindow.dissmiss()
            showWaiteDialog()
            pageIndex = 1
            getDiscoverCount(startYear, startMonth, startDay, endYear, endMonth, endDay)
            getPageList(startYear, startMonth, startDay, endYear, endMonth, endDay)
        }
        // Each opening has a new adapter, so earlier observers are removed first. This keeps them
        // from stacking and from feeding adapters of popups already closed.
        pdvm.protectorList.removeObservers(this)
        pdvm.protectorList.observe(this, Observer { t ->
            hideWaiteDialog()
            if (t != null) {
                protectorList = t as ArrayList<ProtectorBean>
                rvProtectorAdapter.setNewData(protectorList)
            }
        })
    }

    private fun showDetailType() {
        // Nothing is shown until the type list has been delivered.
        if (typeList.isEmpty()) return
        val contentView = LayoutInflater.from(this@DetailListActivity).inflate(R.layout.layout_popup_detail_type, null)
        val rvDetailTypeList = contentView.findViewById<RecyclerView>(R.id.rv_detail_type_list)
        rvDetailTypeList.layoutManager = LinearLayoutManager(this)
        val detailTypeAdapter = DetailTypeAdapter()
        rvDetailTypeList.adapter = detailTypeAdapter
        detailTypeAdapter.setNewData(typeList)
        val popWindow = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
            .enableOutsideTouchableDissmiss(true) //是否PopWindow 以外触摸dissmiss
            .setFocusable(true)
            .size(ScreenUtils.getWidth(this), ScreenUtils.getHeight(this) / 3)
            .create()
            .showAsDropDown(btn_choose_type)
        // The count query takes only dates, so a type change reloads the page list alone.
        detailTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OnlineDiscoveryBean
            rptTypeId = item.rptTypeId
            btn_choose_type.text = item.rptTypeName
            popWindow.dissmiss()
            showWaiteDialog()
            pageIndex = 1
            getPageList(startYear, startMonth, startDay, endYear, endMonth, endDay)
        }
    }

    /**
     * Builds zero-padded year-month-day strings for both ends of the range: month 4 and day 9 give
     * "-04-09", month 11 and day 23 give "-11-23". It then asks the view model for the count over
     * that span.
     */
    private fun getDiscoverCount(
        startYear: Int, startMonth: Int, startDay: Int,
        endYear: Int, endMonth: Int, endDay: Int
    ) {
        var startDateStr = if (startMonth < 10) {
            String.format("%s-0%s", startYear, startMonth)
        } else {
            String.format("%s-%s", startYear, startMonth)
        }
        startDateStr += if (startDay < 10) {
            String.format("-0%s", startDay)
        } else {
            String.format("-%s", startDay)
        }
        var endDateStr = if (endMonth < 10) {
            String.format("%s-0%s", endYear, endMonth)
        } else {
            String.format("%s-%s", endYear, endMonth)
        }
        endDateStr += if (endDay < 10) {
            String.format("-0%s", endDay)
        } else {
            String.format("-%s", endDay)
        }
        pdvm.getDiscoverCount(startDateStr, endDateStr)
    }

    /**
     * Uses the same date formatting as getDiscoverCount, then sends the current protector, the
     * report type narrowed to Int, both dates and pageIndex.
     */
    private fun getPageList(
        startYear: Int,startMonth: Int,startDay: Int,endYear: Int,endMonth: Int,endDay: Int) {
        var startDateStr = if (startMonth < 10) {
            String.format("%s-0%s", startYear, startMonth)
        } else {
            String.format("%s-%s", startYear, startMonth)
        }
        startDateStr += if (startDay < 10) {
            String.format("-0%s", startDay)
        } else {
            String.format("-%s", startDay)
        }
        var endDateStr = if (endMonth < 10) {
            String.format("%s-0%s", endYear, endMonth)
        } else {
            String.format("%s-%s", endYear, endMonth)
        }
        endDateStr += if (endDay < 10) {
            String.format("-0%s", endDay)
        } else {
            String.format("-%s", endDay)
        }
        pdvm.getDiscoverPage(protectorId, rptTypeId.toInt(), startDateStr, endDateStr, pageIndex)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets to the first page so the observer replaces the rows instead of appending.
        pageIndex = 1
        getPageList(startYear, startMonth, startDay, endYear, endMonth, endDay)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // From the initial 0 the first call gives 1, which the observer treats as a fresh list;
        // later calls give 2, 3 and so on, which are appended.
        pageIndex += 1
        getPageList(startYear, startMonth, startDay, endYear, endMonth, endDay)
    }

    override fun onMonthChange(year: Int, month: Int) {

    }

    override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {

    }

    override fun onCalendarSelectOutOfRange(calendar: Calendar?) {

    }

    /**
     * Returning false lets every date pass the intercept check, so only setRange limits what can
     * be picked.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        return false
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

    }

    /**
     * The first tap of a range (isEnd false) stores the start, clears the end label and hides the
     * range row. The second tap stores the end, shows the row and reloads the count and the first
     * page. The labels are not zero-padded, so month 4 and day 9 show as "-4-9" while the query
     * sends "-04-09".
     */
    override fun onCalendarRangeSelect(calendar: Calendar?, isEnd: Boolean) {
        if (!isEnd) {
            ll_range_data.visibility = View.GONE
            tv_start_data.text = "${calendar!!.year}-${calendar.month}-${calendar.day}"
            tv_end_data.text = ""
            startYear = calendar.year
            startMonth = calendar.month
            startDay = calendar.day
        } else {
            ll_range_data.visibility = View.VISIBLE
            tv_end_data.text = "${calendar!!.year}-${calendar.month}-${calendar.day}"
            endYear = calendar.year
            endMonth = calendar.month
            endDay = calendar.day
            showWaiteDialog()
            pageIndex = 1
            getDiscoverCount(startYear, startMonth, startDay, endYear, endMonth, endDay)
            getPageList(startYear, startMonth, startDay, endYear, endMonth, endDay)
        }
    }

    private val WEEK = arrayOf("周日","周一", "周二", "周三", "周四", "周五", "周六")
}
