/*
 * Shows the details of one patrol on a map and in text fields, and lets the user grade a past
 * patrol. The launching intent's "type" extra picks the source: 0 loads a locally saved track from
 * the database by id, while any other value takes a serialized history record and asks
 * PatrolDetailViewmodel for its discovery points and track. initData sets type and the record, and
 * initUI later reads both to fill the labels, draw the track and register the view-model
 * observers. The red track, the optional blue sample route and the discovery-point icons all go
 * into one dynamic graphics overlay on a map whose base layers are added through an Rx chain.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.Observer

import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolDetailViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.GsonUtils
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.util.WechatUtil

import io.reactivex.Flowable

import java.io.File

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_patrol_detail.*

import org.koin.androidx.viewmodel.ext.android.viewModelByClass

/**
 * The record fields are nullable because which one is set depends on the launch type; type 0 fills
 * only patrolTrack, and other types fill only historyPatrolTrack.
 */
class PatrolDetailActivity : BaseTitlebarActivity() {
    var patrolTrack: TraceRouteDataBean? = null
    var historyPatrolTrack: PatrolTrackList2? = null
    var mArcgisMapUtil: ArcgisMapUtil? = null
    private var type: Int = 0

    override fun getLayout(): Int {
        return R.layout.activity_patrol_detail
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        initData()
        setTitlebarText(getString(R.string.string_detail))
    }

    private fun initData() {
        // A missing "type" extra falls back to 0, the local-track branch.
        type = intent.getIntExtra("type", 0)
        when (type) {
            0 -> { //巡护
                ll_comment.visibility = View.GONE
                ll_pjxx.visibility = View.GONE
                // A missing id reads as 0, and the query result is kept even if null, so initUI
                // and onStart then skip every field.
                val id = intent.getLongExtra("patrolTrack", 0)
                patrolTrack = TraceRouteDateDbHelp.queryById(this, id)
            }
            1 -> {
                ll_comment.visibility = View.VISIBLE
                ll_pjxx.visibility = View.GONE
                historyPatrolTrack = intent.getSerializableExtra("historyPatrolTrack") as PatrolTrackList2?
                patrol_id = historyPatrolTrack?.patrolId ?: 0
                // These fetches run before initListener registers the observers; LiveData still
                // hands its latest value to an observer when it subscribes.
                pdvm.getAllDiscovery(patrol_id.toString())
                pdvm.getPatrolTrack(patrol_id.toString())
            }
            else -> {
                ll_comment.visibility = View.GONE
                historyPatrolTrack = intent.getSerializableExtra("historyPatrolTrack") as PatrolTrackList2?
                //查询任务评价信息
                val evaluateMsg = historyPatrolTrack!!.evaluateMsg
                // The grade panel is shown only when a grade message exists, and the suggestion is
                // appended after a colon only when it is also non-blank.
                if (evaluateMsg.isNotBlank()) {
                    ll_pjxx.visibility = View.VISIBLE
                    val suggest = historyPatrolTrack!!.suggest
                    if (suggest.isNotBlank()) {
                        tv_pjxx.text = "${historyPatrolTrack!!.evaluateMsg}" + ":" + "${historyPatrolTrack!!.suggest}"
                    } else {
                        tv_pjxx.text = "${historyPatrolTrack!!.evaluateMsg}"
                    }
                } else {
                    ll_pjxx.visibility = View.GONE
                }
                patrol_id = historyPatrolTrack?.id ?: 0
                pdvm.getAllDiscovery(patrol_id.toString())
                pdvm.getPatrolTrack(patrol_id.toString())
            }
        }


    }

    /**
     * Adds every file whose name ends in ".tpk" as a tiled layer, in the order listFiles returned
     * them.
     */
    fun getFileName(files: Array<File>) {
        for (file in files) {
            val fileName1: String = file.getName()
            if (fileName1.endsWith(".tpk")) {
                addLocalTiledLayer(file.path)
            }
        }
    }

    /**
     * Operational layers draw above the base layers that setTianDiTuLayout adds; if mArcGISMap is
     * still null, the layer is silently dropped.
     */
    fun addLocalTiledLayer(shapePath: String) {
        //添加图层
        val tileCache = TileCache(shapePath)
        val tileCacheLayer = ArcGISTiledLayer(tileCache)
        mArcGISMap?.operationalLayers?.add(tileCacheLayer)
    }

    override fun onTabRightClick() {
        super.onTabRightClick()
        // Passes sv_share and the map view to WechatUtil for sharing.
        WechatUtil.shareWechatFriend(this, sv_share, mapView)
    }

    override fun initUI() {
        mapView.isAttributionTextVisible = false
        // The map must exist before setTianDiTuLayout runs, because its Rx step adds layers only
        // through mArcGISMap?.let.
        mArcGISMap = ArcGISMap()
        setTianDiTuLayout(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR, TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)
        Handler().postDelayed({
            var file1 = File(ManageStation.MAP_PATH)
            val type: Int = SharedUtil.read("sp_map_type", 0)
            if (type != 0) {
                file1 = File(Environment.getExternalStorageDirectory().toString() + getString(R.string.tile_cache_folder))
            }
            if (file1.exists() && file1.isDirectory) {
                val files = file1.listFiles()
                getFileName(files)
            }
        }, 1500)
        mapView.map = mArcGISMap
        mArcgisMapUtil = ArcgisMapUtil(this, mapView)
        // mRouteGraphics must be on the map view before addPatrolTrack adds graphics to it, or the
        // lines would not show.
        mapView.graphicsOverlays.add(mRouteGraphics)
        // Reads the type that initData stored; the local record's text fields may be null and fall
        // back to "0" or an empty string.
        if (type == 0) {
            if (patrolTrack != null) {
                tvPatrolDuration.text = patrolTrack!!.patrolDuration ?: "0"
                tvPatrolDistance.text = (patrolTrack!!.patrolDistance ?: "0") + getString(R.string.string_metre)
                tvDiscoveryPointCount.text = patrolTrack!!.discoverypointcount.toString() + getString(R.string.string_ge)
                tvStartTime.text = patrolTrack!!.startTime ?: ""
                tvEndTime.text = patrolTrack!!.endTime ?: ""
                tvPatrolRouteName.text = patrolTrack!!.routeName ?: ""
                tvPatrolMember.text = patrolTrack!!.peopelNameStr ?: ""
                tvAltitude.text = "${patrolTrack!!.altitude}" + getString(R.string.string_metre)
                tvAverageVelocity.text = patrolTrack!!.speed ?: ""
                tvPatrolPlaceName.text = patrolTrack!!.placeName ?: ""
                tvWeather.text = patrolTrack!!.weather ?: ""
                tvRemark.text = patrolTrack!!.remark ?: ""
                // validTime is divided by 60000 and truncated before formatting; for example,
                // 150000 becomes 2.5 and then 2. The history branch passes validDuration without
                // this division.
                tvValidTime.text = DateUtil.timeFormatter((patrolTrack!!.validTime / 60000.00).toInt(), baseContext).toString()
                tvValidDistance.text = TDevice.forMatDoubleUnit(abs(patrolTrack!!.validDistance)).toString()
                // Local tracks draw at once with their route id; history tracks draw later, when
                // the trackList observer receives the points.
                addPatrolTrack(patrolTrack!!.pointCollection, patrolTrack!!.routeId)
            }
        } else {
            if (historyPatrolTrack != null) {
                tvPatrolDuration.text = DateUtil.timeFormatter(historyPatrolTrack!!.duration.toInt(), baseContext).toString()
                tvPatrolDistance.text = historyPatrolTrack!!.distance.toString() + getString(R.string.string_metre)
                tvStartTime.text = historyPatrolTrack!!.startTime
                tvEndTime.text = historyPatrolTrack!!.endTime
                tvPatrolMember.text = historyPatrolTrack!!.trackUserName
                tvAltitude.text = "${historyPatrolTrack!!.altitude}" + getString(R.string.string_metre)
                tvAverageVelocity.text = historyPatrolTrack!!.speed
                tvPatrolPlaceName.text = historyPatrolTrack!!.trackPlaceName
                tvWeather.text = historyPatrolTrack!!.weather ?: ""
                tvRemark.text = historyPatrolTrack!!.remark1 ?: ""
                tvValidTime.text = DateUtil.timeFormatter(historyPatrolTrack!!.validDuration.toInt(), baseContext).toString()
                tvValidDistance.text = TDevice.forMatDoubleUnit(abs(historyPatrolTrack!!.validDistance)).toString()
                // trackName is used as the sample-route object id. When no sample matches, a fixed
                // label is shown instead.
                if (TrackSampleDbHelp.queryByObjectId(context, historyPatrolTrack!!.trackName) != null) {
                    tvPatrolRouteName.text = TrackSampleDbHelp.queryByObjectId(context, historyPatrolTrack!!.trackName).name
                } else {
                    tvPatrolRouteName.text = "\u5176\u4ed6\u0f42\u0f5e\u0f53\u0f0b\u0f51\u0f42"
                }
            }
        }
        initListener()
    }

    /**
     * Recounts discovery points from the database on each start, replacing the count set in
     * initUI, so changes made while another screen was open show on return. It applies only to
     * local tracks.
     */
    override fun onStart() {
        super.onStart()
        if (patrolTrack != null) {
            val discoveryPointList = DiscoveryPointDbHelp.queryByMissionId(context, patrolTrack!!.id.toString())
            if (discoveryPointList == null || discoveryPointList.size == 0) {
                tvDiscoveryPointCount.text = "0" + getString(R.string.string_ge)
            } else {
                tvDiscoveryPointCount.text = discoveryPointList.size.toString() + getString(R.string.string_ge)
            }
        }
    }


    /**
     * Draws a fetched track for history records. Input that GsonUtils.getJSONType rejects draws
     * nothing.
     */
    private fun addPatrolTrack(pointCollection: String) {
        if (!GsonUtils.getJSONType(pointCollection)) {
            return
        }
        val polyline: Polyline = Geometry.fromJson(pointCollection) as Polyline

        val lineGraphic = Graphic(polyline, mLineSymbol)
        mRouteGraphics.graphics.add(lineGraphic)
        // The viewpoint is set now and again after 500 ms with 350 px of padding. The delayed call
        // goes through mViewpointHandler so onDestroy can cancel it.
        mapView.setViewpointGeometryAsync(polyline, 350.0)
        mViewpointHandler.postDelayed({
            mapView.setViewpointGeometryAsync(polyline, 350.0)
        }, 500)
        // Discovery icons are added only for local tracks, so for history records this block never
        // runs.
        if (patrolTrack != null) {
            val list = DiscoveryPointDbHelp.queryByMissionId(context, patrolTrack!!.id.toString())
            list?.forEach {
                mArcgisMapUtil?.apply {
                    // The converted array is read with index 1 as x and index 0 as y, so it holds
                    // latitude first. The point is then projected to WGS84 before its icon is
                    // placed.
                    var gcj2WGSExactlys: DoubleArray = CoordinateConvert.gcj2WGSExactly(it.latitude, it.logitude)
                    var point = Point(gcj2WGSExactlys[1], gcj2WGSExactlys[0])
                    // Each icon file is named after the point's name under ICON_PATH, and it
                    // carries the point id as the "discoverypointId" attribute.
                    addPointIcon(GeometryEngine.project(point, SpatialReferences.getWgs84()) as Point, ManageStation.ICON_PATH + "" + it.name + ".png", mapOf("discoverypointId" to it.id.toString()))
                }

            }
        }

    }


    private fun addPatrolTrack(pointCollection: String, routeId: String) {
        if (!GsonUtils.getJSONType(pointCollection)) {
            return
        }

        // A routeId of "-1" means no planned route, so no blue sample line is drawn. Otherwise the
        // sample is looked up by object id and added before the red track.
        if (routeId != "-1") {
            var sampleByObjectId = TrackSampleDbHelp.queryByObjectId(context, routeId.toString())
            if (sampleByObjectId != null) {
                var samplePathPolyLine = Geometry.fromJson(sampleByObjectId.path) as Polyline
                var simpleLineGraphic = Graphic(samplePathPolyLine, mSampleLineSymbol)
                mRouteGraphics.graphics.add(simpleLineGraphic)
            }
        }

        val polyline: Polyline = Geometry.fromJson(pointCollection) as Polyline

        val lineGraphic = Graphic(polyline, mLineSymbol)
        mRouteGraphics.graphics.add(lineGraphic)
        mapView.setViewpointGeometryAsync(polyline, 350.0)
        mViewpointHandler.postDelayed({
            mapView.setViewpointGeometryAsync(polyline, 350.0)
        }, 500)
        if (patrolTrack != null) {
            val list = DiscoveryPointDbHelp.queryByMissionId(context, patrolTrack!!.id.toString())
            list?.forEach {
               mArcgisMapUtil?.apply {
                   var gcj2WGSExactlys: DoubleArray = CoordinateConvert.gcj2WGSExactly(it.latitude, it.logitude)
                   var point = Point(gcj2WGSExactlys[1], gcj2WGSExactlys[0])
                   addPointIcon(GeometryEngine.project(point, SpatialReferences.getWgs84()) as Point, ManageStation.ICON_PATH + "" + it.name + ".png", mapOf("discoverypointId" to it.id.toString()))
               }

            }
        }

    }


    /**
     * The red symbol styles the walked track and the blue one the sample route. Property
     * initializers run during construction, so these exist before any lifecycle method uses them.
     */
    var mLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 3f)
    var mSampleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 3f)
    /**
     * Holds every line and icon for this screen.
     */
    private var mRouteGraphics = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)
    /**
     * Created lazily on first use, which happens in initData.
     */
    private val pdvm by viewModelByClass(PatrolDetailViewmodel::class)
    private var patrol_id = 0
    /**
     * 0 means no grade has been chosen yet; showLevel sets 1 to 4 in the order the items are
     * listed.
     */
    private var evaluate = 0
    private var mArcGISMap: ArcGISMap? = null
    private val mViewpointHandler = Handler()

    /**
     * The item's tag is its label text, so the when matches the same literals passed to addItem
     * and shows the chosen label on btn_level.
     */
    private fun showLevel() {
        QMUIBottomSheet.BottomListSheetBuilder(this)
                .addItem("优秀")
                .addItem("良好")
                .addItem("中等")
                .addItem("差")
                .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                    dialog.dismiss()
                    btn_level.text = tag
                    when (tag) {
                        "优秀" -> {
                            evaluate = 1
                        }
                        "良好" -> {
                            evaluate = 2
                        }
                        "中等" -> {
                            evaluate = 3
                        }
                        "差" -> {
                            evaluate = 4

                        }
                    }

                }
                .build()
                .show()


    }

    override fun onPause() {
        super.onPause()
        mapView.pause()
    }

    override fun onResume() {
        super.onResume()
        mapView.resume()
    }

    override fun onDestroy() {
        // Pending viewpoint callbacks are removed before the map view is disposed, so none of them
        // runs against a disposed view.
        mViewpointHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mapView.dispose()
    }

    fun initListener() {
        btn_level_sure.setOnClickListener {
            // The same toast covers a missing grade and a missing patrol id, so type 0, where
            // patrol_id stays 0, can never submit.
            if (evaluate == 0 || patrol_id == 0) {
                ToastUtil.showShort("请选择评价等级")
                return@setOnClickListener
            }
            // The wait dialog stays open until evaluateValue emits and its observer hides it.
            showWaiteDialog(getString(R.string.string_loading))
            pdvm.evaluate(evaluate, et_comment.text.toString(), patrol_id)
        }
        btn_level.setOnClickListener {
            showLevel()
        }

        llDiscoveryPoint.setOnClickListener {
            // Passes on the same extras this screen reads, keyed by type: an id for local tracks
            // and the serialized record otherwise.
            val intent = Intent(this, PatrolHistoryActivity::class.java)
            if (type == 0) {
                intent.putExtra("patrolTrack", patrolTrack?.id)
                intent.putExtra("type", type)
                AppManager.startActivity(intent)
            } else {
                intent.putExtra("historyPatrolTrack", historyPatrolTrack)
                intent.putExtra("type", type)
                AppManager.startActivity(intent)

            }

        }

        mapView.setOnTouchListener(object : DefaultMapViewOnTouchListener(this, mapView) {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                val mapUtil = mArcgisMapUtil
                return super.onSingleTapUp(e)
            }
        })

        pdvm.evaluateValue.observe(this, Observer<String> {
            hideWaiteDialog()
            // Success is detected by comparing the reply with a fixed literal; any other reply is
            // shown as it is and the screen stays open.
            if (it.equals("评价成功")) {
                ToastUtil.showShort(getString(R.string.evaluate_success))
                finish()
            } else {
                ToastUtil.showShort(it)
            }
        })
        pdvm.discoveryBeanList.observe(this, Observer {
            if (it != null) {
                tvDiscoveryPointCount.text = it.size.toString() + getString(R.string.string_ge)
            }
        })
        // When the fetched track arrives, it is drawn and also stored in the history record's
        // pointColl, so the record passed to PatrolHistoryActivity carries the points.
        pdvm.trackList.observe(this, Observer {
            if (it != null) {
                addPatrolTrack(it)
                if (historyPatrolTrack != null) {
                    historyPatrolTrack!!.pointColl = it
                }
            }
        })
        injectEr(pdvm)
    }

    /**
     * 获取天地图图片
     */
    fun setTianDiTuLayout(server: Int, label: Int) {
        // The layers are built inside map, on whatever schedulers RxUtil.rxSchedulerHelper
        // applies. The online imagery layer is used when ExampleUtil reports a connection, and the
        // cached TianDiTu image layer when it does not.
        Flowable.just("加载天地图")
            .map {
                val cachePath = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                val tdtLayer = TianDiTuLayerBuilder()
                    .setLayerType(server)
                    .setCachePath(cachePath)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()

                val tdtAnnoLayer = TianDiTuLayerBuilder()
                    .setLayerType(label)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
                val onlineLayer = ArcGISTiledLayer("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer")

                mArcGISMap?.let {
                    if (ExampleUtil.isConnected(context)) {
                        it.basemap.baseLayers.add(onlineLayer)
                    } else {
                        it.basemap.baseLayers.add(tdtLayer)
                    }
                    // The annotation layer is added in both cases, after the imagery layer, so the
                    // labels draw over it.
                    it.basemap.baseLayers.add(tdtAnnoLayer)
                }
            }
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe {
                Logger.e("天地图加载完成")
            }
    }
}
