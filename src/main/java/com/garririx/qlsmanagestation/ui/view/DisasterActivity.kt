/*
 * Shows disaster reports as markers on an ArcGIS map and in a pop-up list, filtered by a start and
 * end date. initUI calls loadMap, whose layer setup in setTianDiTuLayout ends by attaching the
 * map, centring it, filling both date buttons and running the first query. getDisaster asks the
 * view model for reports and registers a single observer, which refreshes the shared disList and
 * redraws the marker overlay. A tap on a marker or on a list row builds the same attribute map and
 * passes it to showReportDisasterDialog, which reuses one dialog and recentres the map.
 */
package com.garririx.qlsmanagestation.ui.view

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.base.BaseTianDiTuLayer
import com.garririx.qlsmanagestation.ui.adapter.DisasterListAdapter
import com.garririx.qlsmanagestation.ui.bean.Disaster
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolStatisticViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.ReportDisasterDialog
import com.garririx.qlsmanagestation.widget.slideunlocklib.util.ScreenUtils
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_disaster.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date
import java.util.concurrent.ExecutionException

class DisasterActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int = R.layout.activity_disaster

    /**
     * Filled only by the disaster observer; showList opens nothing while it is empty.
     */
    private var disList = ArrayList<Disaster>()
    private var mdapter: DisasterListAdapter = DisasterListAdapter()
    private var graphicsOverlayPoint: GraphicsOverlay? = null
    private var mMap: ArcGISMap? = null
    val vm: PatrolStatisticViewmodel by viewModel()
    private var reportDialog: ReportDisasterDialog? = null
    /**
     * Guards getDisaster so the LiveData observer is registered once; without it every query would
     * add another observer that redraws the markers again.
     */
    private var observingDisasters = false

    /**
     * The map view follows the activity lifecycle: it pauses, resumes and is disposed together
     * with it.
     */
    override fun onPause() {
        super.onPause()
        map_view_qh.pause()
    }

    override fun onResume() {
        super.onResume()
        map_view_qh.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        map_view_qh.dispose()
    }

    override fun initUI() {
        setTitlebarText(getString(R.string.disaster))
        loadMap()
        // Subclasses the default listener so pan and zoom still work, since the tap override ends
        // by calling super.
        map_view_qh.setOnTouchListener(object : DefaultMapViewOnTouchListener(this@DisasterActivity, map_view_qh) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (mMapView == null) {
                    return false
                }
                val screenPoint = android.graphics.Point(e.x.toInt(), e.y.toInt())
                // identify graphics on the graphics overlay
                val identifyGraphic =
                    mMapView.identifyGraphicsOverlaysAsync(screenPoint, 12.0, false, 5)

                // The result arrives after onSingleTapConfirmed has already returned, so the
                // dialog is opened from this listener.
                identifyGraphic.addDoneListener {
                    try {
                        val grahicsOverlayResult = identifyGraphic.get()
                        if (grahicsOverlayResult.isNotEmpty()) {

                            // Only the first overlay and its first graphic are used. Its
                            // attributes carry the keys written in getDisaster, so
                            // showReportDisasterDialog can read the coordinates back.
                            val graphic = grahicsOverlayResult[0]
                                    .graphics
                            if (graphic.size > 0) {
                                val attr = graphic[0].attributes
                                showReportDisasterDialog(attr)
                            } else {
                                // A tap that hits nothing closes any open callout instead of
                                // opening the dialog.
                                map_view_qh.callout.dismiss()
                            }
                        } else {
                            map_view_qh.callout.dismiss()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }
                // The default single-tap handling still runs, whatever the identify result turns
                // out to be.
                return super.onSingleTapConfirmed(e)
            }
        })
        btn_show_list.setOnClickListener { showList() }
        btn_start_time.setOnClickListener { showDatePicker(btn_start_time) }
        btn_end_time.setOnClickListener { showDatePicker(btn_end_time) }
        btn_query.setOnClickListener {
            // Both tags must hold Dates. They are set at load and by the picker; until then a tap
            // does nothing. When dateCompare returns false, the query is not sent and a
            // toast says the start may not be later than the end.
            val startDate = btn_start_time.tag as? Date ?: return@setOnClickListener
            val endDate = btn_end_time.tag as? Date ?: return@setOnClickListener
            if (DateUtil.dateCompare(startDate, endDate)) {
                getDisaster(btn_start_time.text.toString(), btn_end_time.text.toString())
            } else {
                ToastUtil.showShort("开始时间不能大于结束时间")
            }
        }

        // Builds the same attribute keys as the map markers, so the dialog and the recentring
        // behave the same for a row tap as for a marker tap.
        mdapter.setOnItemClickListener { adapter, view, position ->
            if (map_view_qh == null) return@setOnItemClickListener
            val item = adapter.getItem(position) as Disaster
            val attr: MutableMap<String, Any> = HashMap()
            item.detailplacebyweb?.let {
                attr["detailplacebyweb"] = it
            }
            item.satellitename?.let {
                attr["satellitename"] = it
            }
            item.satellitereporttime?.let {
                attr["reporttime"] = it
            }
            // A NaN coordinate is left out, so the dialog opens without recentring the map.
            if (!item.longitude.isNaN()) {
                attr["longitude"] = item.longitude
            }
            if (!item.latitude.isNaN()) {
                attr["latitude"] = item.latitude
            }
            showReportDisasterDialog(attr)
        }

    }

    private var mPopupWindow: PopupWindow? = null

    /**
     * The pop-up is built on the first call and reused afterwards: half the screen height, full
     * width, and dismissed by an outside touch or the close button.
     */
    private fun showList() {
        if (!disList.isNullOrEmpty()) {
            if (mPopupWindow == null) {
                mPopupWindow = PopupWindow(this)
                val view = layoutInflater.inflate(R.layout.dialog_disaster_list, null)
                mPopupWindow?.contentView = view
                mPopupWindow?.setBackgroundDrawable(getDrawable(R.drawable.semicircle_bg))
                mPopupWindow?.width = LinearLayout.LayoutParams.MATCH_PARENT
                mPopupWindow?.height = ScreenUtils.getHeight(this) / 2
                mPopupWindow?.isOutsideTouchable = true
                view.findViewById<View>(R.id.btn_close)
                    .setOnClickListener { mPopupWindow!!.dismiss() }
                view.findViewById<RecyclerView>(R.id.rv_disaster_list)
                    .run {
                        this.layoutManager = LinearLayoutManager(this@DisasterActivity)
                        adapter = mdapter
                        // The adapter is given disList only when the pop-up is first built. Later
                        // queries update it through notifyDataSetChanged in the observer.
                        mdapter.setNewData(disList)
                    }
            }

            // Anchored to the bottom of the root layout each time it is shown.
            mPopupWindow!!.showAtLocation(rl_parent, Gravity.BOTTOM, 0, 0)
        }

    }

    fun setTianDiTuLayout(mapp: ArcGISMap) {
        Flowable.just("加载天地图")
            .map {
                // Disk cache folder for the image tiles, used only by the offline layer below.
                val path: String = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                val tianTuMapLayerCN: BaseTianDiTuLayer = TianDiTuLayerBuilder()
                    .setLayerType(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR)
                    .setCachePath(path)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
                var tianTuMapLayerCN2 = TianDiTuLayerBuilder()
                    .setLayerType(TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY).build()
                val worldARCGISS =
                    ArcGISTiledLayer("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer")


                // When a network connection is reported, the online World Imagery tiled layer is
                // the base layer. Otherwise the cached imagery layer is used.
                if (ExampleUtil.isConnected(ManageStation.getContext())) {
                    mapp.basemap.baseLayers.add(worldARCGISS)
                } else
                    mapp.basemap.baseLayers.add(tianTuMapLayerCN)

                // The Chinese annotation layer is added in both cases, on top of the chosen base
                // layer.
                mapp.basemap.baseLayers.add(tianTuMapLayerCN2)
            }
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe {
                Logger.e("天地图加载完成")
                val qinghai = ArcGISMapImageLayer(Constants.QinghaisAll)
                mMap?.operationalLayers?.add(qinghai)
                map_view_qh.map = mMap
                val point = GeometryEngine.project(
                    Point(97.99604, 36.187745),
                    SpatialReferences.getWgs84()
                ) as Point

                // Caps how far the user can zoom in: scales finer than 1:40000 are not allowed.
                map_view_qh.map.maxScale = 40000.0
                map_view_qh.setViewpointCenterAsync(point, 12310529.23248700600000)


                // The defaults run from the start of the month to today. The tags store the parsed
                // Dates that the query button needs, so it does nothing until this point.
                btn_start_time.text = DateUtil.monthStart
                btn_start_time.tag = DateUtil.stringToDate(btn_start_time.text.toString())
                btn_end_time.text = DateUtil.currentDate
                btn_end_time.tag = DateUtil.stringToDate(btn_end_time.text.toString())
                getDisaster(btn_start_time.text.toString(), btn_end_time.text.toString())
            }
    }

    private fun loadMap() {
        mMap = ArcGISMap()
        // The map is created first, but it is only shown once setTianDiTuLayout's subscriber
        // assigns it to the view.
        setTianDiTuLayout(mMap!!)
    }


    private fun getDisaster(startTime: String, endTime: String) {
        // The button is disabled and the wait dialog shown before the request. The observer undoes
        // both when a result arrives.
        btn_query.isEnabled = false
        showWaiteDialog()
        // Each call starts a new request; only the first call goes on to register the observer.
        vm.getDisaster(startTime, endTime)
        if (observingDisasters) return
        observingDisasters = true
        vm.disasterList.observe(this, Observer { result ->
            hideWaiteDialog()
            // A null or empty result leaves the old list and markers in place, but the button is
            // still re-enabled and the dialog hidden.
            if (!result.isNullOrEmpty()) {
                // The overlay is created and added to the map view once, then reused for every
                // later result.
                if (graphicsOverlayPoint == null) {
                    graphicsOverlayPoint = GraphicsOverlay()
                    map_view_qh!!.graphicsOverlays.add(graphicsOverlayPoint!!)

                }
                // The same list instance is cleared and refilled, so the adapter and showList see
                // the new reports.
                disList.clear()
                disList.addAll(result!!)
                mdapter.notifyDataSetChanged()
                // One 24 by 24 picture symbol is shared by every marker in this batch.
                var stmSymbol = PictureMarkerSymbol(
                    ContextCompat.getDrawable(App.instance, R.drawable.icon_disaster) as BitmapDrawable
                )
                stmSymbol.height = 24f
                stmSymbol.width = 24f
                // Old markers are removed so that each result replaces the previous one rather
                // than adding to it.
                graphicsOverlayPoint!!.graphics.clear()
                for (polygon in result) {
                    val point = Point(
                        polygon.longitude,
                        polygon.latitude, SpatialReferences.getWgs84()
                    )

                    // These attributes are what the identify in initUI returns. The key names must
                    // match those read in showReportDisasterDialog.
                    val attr: MutableMap<String, Any?> = HashMap()
                    polygon.detailplacebyweb?.let {
                        attr["detailplacebyweb"] = it
                    }
                    polygon.satellitename?.let {
                        attr["satellitename"] = it
                    }
                    polygon.satellitereporttime?.let {
                        attr["reporttime"] = it
                    }
                    if (!polygon.longitude.isNaN()){
                        attr["longitude"] = polygon.longitude
                    }
                    if (!polygon.latitude.isNaN()){
                        attr["latitude"] = polygon.latitude
                    }

                    val pointGraty = Graphic(point, attr, stmSymbol)
                    graphicsOverlayPoint!!.graphics.add(pointGraty)
                }
            }
            btn_query.isEnabled = true
        })
    }

    fun showDatePicker(tv: TextView) {
        // Picks only year, month and day. The formatted text is shown, and the Date goes into the
        // tag that the query button compares.
        TimePickerBuilder(this) { date: Date?, v: View? ->
            Logger.e("选择时间 ： " + DateUtil.formatDateDay(date!!))
            tv.text = DateUtil.formatDateDay(date)
            tv.tag = date
        }
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    false,
                    false,
                    false
                )
            )
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .isCenterLabel(false)
            .build()
            .show()
    }

    /**
     * Without Double "longitude" and "latitude" entries in attr, the map is not recentred.
     * An empty map shows nothing.
     */
    private fun showReportDisasterDialog(attr: Map<String, Any>) {
        if (attr.isNotEmpty()) {
            // A single dialog is kept: it is created on the first call, and later calls replace
            // its data with setData.
            reportDialog = if (reportDialog == null) {
                ReportDisasterDialog(context!!, attr)
            } else {
                reportDialog!!.setData(attr)
                reportDialog!!
            }

            // A value that is not a Double counts as missing. For example, a longitude stored as a
            // String shows the dialog without moving the map.
            val lon = attr["longitude"] as? Double
            val lat = attr["latitude"] as? Double
            if (lon == null || lat == null) {
                reportDialog!!.show()
                return
            }
            val point = GeometryEngine.project(
                Point(lon, lat),
                SpatialReferences.getWgs84()
            ) as Point

            // Centres on the report at scale 1:80000, much closer than the 1:12310529 start view.
            map_view_qh.setViewpointCenterAsync(point, 80000.0)
            reportDialog!!.show()
        }
    }
}
