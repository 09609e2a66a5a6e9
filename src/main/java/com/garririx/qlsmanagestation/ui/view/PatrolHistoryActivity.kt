/*
 * Shows one recorded patrol track on an ArcGIS map, with its discovery points, and can straighten
 * long gaps in the track using cycling routes from Baidu route planning. initData loads the track
 * and its points from the local database when type is 0, and otherwise from the intent plus a
 * view-model request. initUI then draws the track, its markers and the point icons, and
 * initListener wires the buttons. The correction button works in two clicks that share points,
 * cupLatLngs, correctSteps and isCorrectPatrol with the asynchronous onGetBikingRouteResult
 * callback. Selection state lives in currentClickPointId, which the previous/next, detail and
 * delete handlers all read.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteLine
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.baidu.mapapi.utils.DistanceUtil
import com.bumptech.glide.request.RequestOptions
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.BaiduLatLngBean
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.PointCollectionClass
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolHistoryViewmodel
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import io.reactivex.Flowable

import java.io.File
import java.util.ArrayList

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The layout must contain mapView, llPointSelect, the point info views and the buttons that initUI
 * and initListener look up by id.
 */
class PatrolHistoryActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int = R.layout.activity_patrol_history
    /**
     * Holds the basemap, the label layers and any local .tpk layers. The same instance is set on
     * the MapView in initUI.
     */
    private var mArcGISMap = ArcGISMap()
    var mLineSymbol :SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 3f)//巡检轨迹
    var mSampleLineSymbol :SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 3f)//纠正路段
    var testLineSymbol :SimpleLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.YELLOW, 5f)//纠正后轨迹
    /**
     * Holds every line drawn here: the red original track, the blue route segments and the yellow
     * corrected line. Discovery icons and start/end markers go through mArcgisMapUtil instead.
     */
    private var mRouteGraphics = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)
    /**
     * -1 means no discovery point is selected. The detail and delete handlers do nothing while it
     * is -1, and previous/next only move once it matches a loaded point's id.
     */
    var currentClickPointId = -1L
    var mArcgisMapUtil: ArcgisMapUtil? = null
    /**
     * Local discovery points of the offline record. It stays null in online mode.
     */
    var discoverypointmodels :List<DiscoverypointModel>?= null
    var traceRouteData ://通过pointCollection
            TraceRouteDataBean? = null
    var onLineDiscoveryList :List<OnlineDiscoveryBean>?= null
    var patrolTrackBean ://通过pointColl
            PatrolTrackList2?= null
    var components :List<Component>?= null
    //0离线，非0在线
    var type = 0
    /**
     * The online discovery list comes back through phvm.discoveryBeanList, which initListener
     * observes.
     */
    private val phvm :PatrolHistoryViewmodel by viewModel()
    /**
     * MapView pause, resume and dispose follow the activity lifecycle so the map view stops and
     * releases its work with the screen.
     */
    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        //释放地图
        findViewById<MapView>(R.id.mapView).dispose()
    }

    /**
     * initData must run before initUI, because initUI branches on type and reads traceRouteData,
     * discoverypointmodels and patrolTrackBean.
     */
    override fun beforeInitUI() {
        super.beforeInitUI()
        initData()
        setTitlebarText(getString(R.string.patrol_history))
    }

    /**
     * Fills either the offline fields (traceRouteData, discoverypointmodels) or the online field
     * (patrolTrackBean) according to the intent's type, so only one set is non-null.
     */
    private fun initData() {
        type = intent.getIntExtra("type",0)
        if(type==0){
            // A missing extra gives id 0. traceRouteData is then whatever queryById returns for 0,
            // and a null result leaves the discovery list null as well.
            val id = intent.getLongExtra("patrolTrack",0)
            traceRouteData = TraceRouteDateDbHelp.queryById(this,id)
            traceRouteData?.let {
                discoverypointmodels = DiscoveryPointDbHelp.queryByMissionId(context,it.id.toString())
            }
        }else{
            // Online mode: the track comes in as a serialized object, and its discovery points are
            // requested by track id. patrolTrackBean?.id.toString() turns a null bean into the
            // text "null".
            patrolTrackBean = intent.getSerializableExtra("historyPatrolTrack") as PatrolTrackList2?
            //获取发现点信息
            phvm.getAllDiscovery(patrolTrackBean?.id.toString())
        }
    }
    /**
     * Adds a tiled layer for each entry whose name ends in .tpk. Other files are skipped. Each
     * entry is asserted non-null.
     */
    fun getFileName(files: Array<File?>) {
        for (file in files) {
            val name = file!!.name
            if (name.endsWith(".tpk")) {
                val path = file.path
                addLocalTiledLayer(path)
            }
        }
    }

    /**
     * The layer is added to the operational layers, so it draws above the basemap layers added in
     * setTianDiTuLayout.
     */
    fun addLocalTiledLayer(shapePath: String) {
        // create the tile cache
        val cache = TileCache(shapePath)
        // create the cached tiled layer from the tile cache
        val lyr = ArcGISTiledLayer(cache)
        // add the layer to the map's operational layers
        mArcGISMap.operationalLayers.add(lyr)

    }
    /**
     * Sets up the map, then draws the track for the current mode and registers the listeners.
     * mRouteGraphics and mArcgisMapUtil must exist before addPatrolTrack runs, which is why they
     * are set up first.
     */
    override fun initUI() {
        findViewById<MapView>(R.id.mapView).isAttributionTextVisible = false
        setTianDiTuLayout(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR, TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)

        // Local tile packages are loaded 1500 ms after initUI. The folder is
        // ManageStation.MAP_PATH by default, or a folder on external storage when sp_map_type is
        // non-zero.
        Handler().postDelayed({
            var file = File(ManageStation.MAP_PATH)
            val mapType: Int = SharedUtil.read("sp_map_type", 0)
            if (mapType != 0){
                val pathName = Environment.getExternalStorageDirectory().toString() + getString(R.string.tile_cache_folder)
                file = File(pathName)
            }
            // A missing folder, or a path that is not a directory, adds no local layers.
            if (file.exists() && file.isDirectory) {
                val files = file.listFiles()
                getFileName(files)
            }
        }, 1500)

        findViewById<MapView>(R.id.mapView).map = mArcGISMap
        // 添加绘制路线的layer
        findViewById<MapView>(R.id.mapView).graphicsOverlays.add(mRouteGraphics)
        // mArcgisMapUtil is needed by addPatrolTrack and the delete handler, which go through it
        // for icons and markers.
        mArcgisMapUtil = ArcgisMapUtil(this,findViewById(R.id.mapView))
        initBaiduRoutePlanning()
        // In offline mode a record with a routeId uses the two-argument addPatrolTrack. Without
        // one, the track is drawn only if pointCollection is present.
        if(type==0){
            traceRouteData?.let {
                if(it.routeId!=null){
                    addPatrolTrack(it.pointCollection!!,it.routeId!!)
                }else if(it.pointCollection!=null){
                    addPatrolTrack(it.pointCollection!!)
                }
            }
            // The point navigation bar shows only when the offline record has at least one
            // discovery point. A null list hides it too.
            discoverypointmodels?.let {
                if (it.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.llPointSelect).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.llPointSelect).visibility = View.GONE
                }
            }?: apply {
                findViewById<LinearLayout>(R.id.llPointSelect).visibility = View.GONE
            }
        }else{
            // In online mode a transectId other than -1 takes the two-argument overload. Nothing
            // is drawn when pointColl is null.
            patrolTrackBean?.let {
                if(it.transectId!=-1){
                    it.pointColl?.let { it1 -> addPatrolTrack(it1,it.transectId.toString()) }
                }else
                    it.pointColl?.let { it1 ->
                        addPatrolTrack(
                            it1
                        )
                    }
            }
            // Deleting points is offered only for offline records. The delete handler works on the
            // local database.
            findViewById<TextView>(R.id.tvDiscoveryPointDelete).visibility = View.GONE
        }
        initListener()
    }
    /**
     * Draws a track given as Esri polyline JSON and zooms to it after 500 ms. Discovery icons and
     * the start/end markers are added only in offline mode with a loaded record.
     */
    private fun addPatrolTrack(pointCollection: String) {
        if(pointCollection.isBlank()){
            return
        }
        // Geometry.fromJson parses the Esri JSON. The cast assumes a polyline.
        val fromJson = Geometry.fromJson(pointCollection) as Polyline
        val graphic = Graphic(fromJson, mLineSymbol)
        mRouteGraphics.graphics.add(graphic)
        Handler().postDelayed({
            findViewById<MapView>(R.id.mapView).setViewpointGeometryAsync(
                fromJson,
                350.0
            )
        },500)

        if (type==0&&traceRouteData!=null){
            discoverypointmodels?.forEach {
                //把所有点添加到地图上
                mArcgisMapUtil?.apply {
                    // gcj2WGSExactly is called with latitude and longitude. Index 1 of its result
                    // is used as x and index 0 as y, so the point is built as (longitude,
                    // latitude) in WGS84.
                    val geometry = GeometryEngine.project(
                        Point(
                            CoordinateConvert.gcj2WGSExactly(
                                it.latitude,
                                it.logitude
                            )[1], CoordinateConvert.gcj2WGSExactly(it.latitude, it.logitude)[0]
                        ), SpatialReferences.getWgs84()
                    )
                    // The "discoverypointId" attribute is the key the delete handler matches to
                    // find this icon again.
                    addPointIcon(
                        geometry as Point,
                        ManageStation.ICON_PATH + it.name + ".png",
                        mapOf("discoverypointId" to it.id.toString())
                    )
                }
            }
            // The same JSON is parsed a second time into PointCollectionClass to read raw
            // vertices. paths[0][0] is the first vertex and paths[0].last() the last vertex of the
            // first path, each given as [x, y].
            mArcgisMapUtil?.apply {
                val gson = Gson()
                val pc: PointCollectionClass = gson.fromJson(pointCollection, PointCollectionClass::class.java)
                val geometry = GeometryEngine.project(
                    Point(pc.paths[0][0][0], pc.paths[0][0][1]),
                    SpatialReferences.getWgs84()
                )
                //添加起点
                addStartOrEndPoint(geometry as Point,true)

                val geometry1 = GeometryEngine.project(
                    Point(pc.paths[0].last()[0], pc.paths[0].last()[1]),
                    SpatialReferences.getWgs84()
                )
                //添加终点
                addStartOrEndPoint(geometry1 as Point,false)
            }

        }
    }
    /**
     * Same drawing as the one-argument overload, with two differences: discovery icons depend only
     * on a record and a list being present, not on type, and the start and end markers are always
     * added.
     */
    private fun addPatrolTrack(pointCollection: String,routeId: String) {
        if(pointCollection.isBlank()){
            return
        }
        val polyline = Geometry.fromJson(pointCollection) as Polyline
        val graphic =  Graphic(polyline, mLineSymbol)
        mRouteGraphics.graphics.add(graphic)

        Handler().postDelayed({
            findViewById<MapView>(R.id.mapView).setViewpointGeometryAsync(polyline, 350.0)
        },500)

        if (traceRouteData!=null&&discoverypointmodels!=null){
            discoverypointmodels!!.forEach {
                //把所有点添加到地图上
                mArcgisMapUtil?.apply {
                    val geometry = GeometryEngine.project(
                        Point(CoordinateConvert.gcj2WGSExactly(it.latitude,it.logitude)[1],CoordinateConvert.gcj2WGSExactly(it.latitude,it.logitude)[0]),
                        SpatialReferences.getWgs84()
                    )
                    addPointIcon(geometry as Point,  ManageStation.ICON_PATH+it.name+".png",mapOf("discoverypointId" to it.id.toString()))
                }
            }
        }
        mArcgisMapUtil?.apply {
            val gson = Gson()
            val pc: PointCollectionClass = gson.fromJson(pointCollection, PointCollectionClass::class.java)
            val geometry = GeometryEngine.project(
                Point(pc.paths[0][0][0], pc.paths[0][0][1]),
                SpatialReferences.getWgs84()
            )
            //添加起点
            addStartOrEndPoint(geometry as Point,true)

            val geometry1 = GeometryEngine.project(
                Point(pc.paths[0].last()[0], pc.paths[0].last()[1]),
                SpatialReferences.getWgs84()
            )
            //添加终点
            addStartOrEndPoint(geometry1 as Point,false)
        }
    }


    /**
     * Wires the correction, location, zoom, point navigation, detail and delete controls, the map
     * touch listener and the online discovery observer.
     */
    fun initListener(){
        // The first click (isCorrectPatrol false) finds long gaps and asks for cycling routes.
        // Once a route result has set isCorrectPatrol, the next click asks for confirmation and
        // draws the corrected line.
        findViewById<Button>(R.id.patrolCorrect).setOnClickListener {
            if(isCorrectPatrol){
                QMUIDialog.MessageDialogBuilder(context)
                    .setTitle("轨迹纠正")
                    .setMessage("轨迹纠正后数据无法还原，确认使用此条纠正数据吗")
                    .addAction(getString(R.string.main_cancle)) { dialog, index -> dialog.dismiss()
                    }
                    .addAction(getString(R.string.string_confirm)) { dialog, index ->
                        //画一条纠正后的线
                        var tempPc: PointCollectionClass?= null
                        // The track is parsed again from the record or bean rather than reused
                        // from the first click. Only cupLatLngs and correctSteps carry over.
                        if (type==0){
                            if(traceRouteData!= null){
                                tempPc = Gson().fromJson(traceRouteData!!.pointCollection, PointCollectionClass::class.java)
                            }
                        }else{
                            if (patrolTrackBean!=null){
                                tempPc = Gson().fromJson(patrolTrackBean!!.pointColl,PointCollectionClass::class.java)
                            }
                        }
                        tempPc?.let {
                            val arr = PointCollection(SpatialReferences.getWgs84())
                            // Rebuilds the first path vertex by vertex. After vertex j, any route
                            // stored for a cut segment starting at j is spliced in. Example: five
                            // vertices with segment 1→2 cut gives v0, v1, route points, v2, v3,
                            // v4.
                            val length = it.paths[0].size
                            if(length>0){
                                for (j in 0 until length){
                                    //普通点
                                    arr.add(
                                        GeometryEngine.project(
                                            Point(
                                                it.paths[0][j][0],
                                                it.paths[0][j][1]),
                                            SpatialReferences.getWgs84()
                                        ) as Point)
                                    if(cupLatLngs.isNotEmpty()){
                                        for (i in 0 until cupLatLngs.size){
                                            // correctSteps[i] holds the route found for the cut
                                            // segment cupLatLngs[i], once it has come back.
                                            if(j==cupLatLngs[i][0].index){
                                                //剪切点
                                                correctSteps[i]?.let { arr.addAll(it) }
                                            }
                                        }
                                    }

                                }
                            }
                            // The corrected line is drawn in yellow on top of the existing lines.
                            // This handler only adds the graphic.
                            val line = Polyline(arr)
                            val graphicsOverlay = Graphic(line, testLineSymbol)
                            mRouteGraphics.graphics.add(graphicsOverlay)
                        }
                        dialog.dismiss()
                    }
                    .create(R.style.QMUI_Dialog).also {
                        it.setCanceledOnTouchOutside(false)
                        it.show()
                    }

            }else {
                // First step. The state from any earlier run is cleared before new route requests
                // are sent, so old segments cannot mix with new ones.
                showWaiteDialog("轨迹纠正中...")

                points.clear()
                cupLatLngs.clear()
                correctSteps.clear()
                var tempPc: PointCollectionClass? = null
                if (type == 0) {
                    if (traceRouteData != null) {
                        tempPc = Gson().fromJson(
                            traceRouteData!!.pointCollection,
                            PointCollectionClass::class.java
                        )
                    }
                } else {
                    if (patrolTrackBean != null) {
                        tempPc = Gson().fromJson(
                            patrolTrackBean!!.pointColl,
                            PointCollectionClass::class.java
                        )
                    }
                }
                // Each vertex [x, y] is passed to wgs2BD09 as (y, x), i.e. latitude then
                // longitude. Its result [0] and [1] become the LatLng that Baidu distance and
                // routing use.
                tempPc?.let {
                    it.paths[0].forEach { item ->
                        val tempLatLng = CoordinateConvert.wgs2BD09(item[1], item[0])
                        val latLng = LatLng(tempLatLng[0], tempLatLng[1])
                        points.add(latLng)
                    }
                    // A track with one vertex has no segments, so it ends with the "nothing to
                    // correct" toast.
                    if (points.size>0){
                        val size = points.size-1
                        if(size > 0) {
                            //判断那条线段需要切割
                            for (i in 0 until size){
                                val beginLatLng = points[i]
                                val endLatLng = points[i+1]
                                // A segment is cut when its ends are more than maxDistanceCorrect
                                // (2000) apart as measured by DistanceUtil. Each cut stores both
                                // ends with their vertex indices i and i+1. Example: a track of
                                // vertices 0, 1, 2 where only 1→2 is over 2000 gives one cut, [(1,
                                // p1), (2, p2)].
                                if (DistanceUtil.getDistance(beginLatLng, endLatLng)>maxDistanceCorrect){
                                    val bean = ArrayList<BaiduLatLngBean>()
                                    bean.add(BaiduLatLngBean(i,beginLatLng))
                                    bean.add(BaiduLatLngBean(i+1,endLatLng))
                                    cupLatLngs.add(bean)
                                }
                            }
                        }
                        // One biking search is sent per cut segment. The wait dialog stays until
                        // onGetBikingRouteResult handles a result. With no cuts the dialog closes
                        // at once.
                        if (cupLatLngs.size>0){
                            //多条纠正线段
                            for (it in 0 until cupLatLngs.size){
                                val beginPoint =  PlanNode.withLocation(cupLatLngs[it][0].latLng)// 设置起点
                                val endPoint = PlanNode.withLocation(cupLatLngs[it][1].latLng)// 设置终点
                                // If mSearch is null no request goes out, and the wait dialog is
                                // not closed here.
                                mSearch?.bikingSearch(
                                    BikingRoutePlanOption()
                                        .from(beginPoint)
                                        .to(endPoint)
                                        .ridingType(0)
                                )
                            }
                        }else{
                            hideWaiteDialog()
                            ToastUtil.showLong("当前无可纠正路段")
                        }
                    }

                }
            }
        }
        // The track is read again from the record each time. Without a record or track the button
        // does nothing.
        findViewById<ImageButton>(R.id.locationBtn).setOnClickListener {
            if(type==0){
                if (traceRouteData?.pointCollection!=null){
                    var fromJson = Geometry.fromJson(traceRouteData!!.pointCollection) as Polyline
                    findViewById<MapView>(R.id.mapView).setViewpointGeometryAsync(fromJson,350.0)
                }
            }else{
                if (patrolTrackBean?.pointColl!=null){
                    var fromJson = Geometry.fromJson(patrolTrackBean!!.pointColl) as Polyline
                    findViewById<MapView>(R.id.mapView).setViewpointGeometryAsync(fromJson,350.0)
                }
            }

        }

        // Halving the map scale zooms in; for example 1:10000 becomes 1:5000. The zoom-out button
        // below doubles it instead.
        findViewById<ImageButton>(R.id.mapZoomInBtn).setOnClickListener {
            val scale = findViewById<MapView>(R.id.mapView).mapScale
            findViewById<MapView>(R.id.mapView).setViewpointScaleAsync(scale * 0.5)
        }
        findViewById<ImageButton>(R.id.mapZoomOutBtn).setOnClickListener {
            val scale = findViewById<MapView>(R.id.mapView).mapScale
            findViewById<MapView>(R.id.mapView).setViewpointScaleAsync(scale * 2.0)
        }

        // Moves the selection to the previous discovery point, wrapping from the first to the
        // last. Example: with three points and index 0 selected, the previous point is index 2. If
        // the current id is not in the list, nothing happens.
        findViewById<ImageButton>(R.id.tvPrePoint).setOnClickListener {
            if(type==0){
                discoverypointmodels?.let {
                    if (it.size>0){
                        val size = it.size
                        var index = -1
                        for (i in 0 until size){
                            if (it[i].id!=null&&it[i].id==currentClickPointId){
                                index = i
                                break
                            }
                        }
                        if(index!=-1){
                            // Both branches fill the icon, name, coordinates and time, then store
                            // the new id and center the map on the point after the same GCJ-to-WGS
                            // conversion used for the icons.
                            if (index==0){
                                //切换到最后一个点，把所有信息展示
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+discoverypointmodels!![discoverypointmodels!!.size-1].name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = discoverypointmodels!![discoverypointmodels!!.size-1].name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = discoverypointmodels!![discoverypointmodels!!.size-1].latitude.toString()+","+discoverypointmodels!![discoverypointmodels!!.size-1].logitude
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = discoverypointmodels!![discoverypointmodels!!.size-1].addTime
                                currentClickPointId = discoverypointmodels!![discoverypointmodels!!.size-1].id!!
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(discoverypointmodels!![discoverypointmodels!!.size-1].latitude,discoverypointmodels!![discoverypointmodels!!.size-1].logitude)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            discoverypointmodels!![discoverypointmodels!!.size-1].latitude,discoverypointmodels!![discoverypointmodels!!.size-1].logitude)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                            }else{
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+discoverypointmodels!![index-1].name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = discoverypointmodels!![index-1].name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = discoverypointmodels!![index-1].latitude.toString()+","+discoverypointmodels!![index-1].logitude
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = discoverypointmodels!![index-1].addTime
                                currentClickPointId = discoverypointmodels!![index-1].id!!
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(discoverypointmodels!![index-1].latitude,discoverypointmodels!![index-1].logitude)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            discoverypointmodels!![index-1].latitude,discoverypointmodels!![index-1].logitude)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                            }

                        }
                    }
                }

            }else{
                // Online list: the icon and name come from the patrol template found by id. When
                // no template is found, the handler returns after any earlier lines in the branch
                // have run.
                onLineDiscoveryList?.let {
                    if (it.size>0){
                        val size = it.size
                        var index = -1
                        for (i in 0 until size){
                            if (it[i].id==currentClickPointId){
                                index = i
                                break
                            }
                        }
                        if(index!=-1){
                            if (index==0){

                                // This branch looks up the template by iconId, while the other
                                // online branch uses rptTypeId.
                                val component = PatrolTemplateDbHelp.queryById(
                                    context, this.onLineDiscoveryList!![this.onLineDiscoveryList!!.size - 1].iconId)
                                    ?:return@setOnClickListener
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+component.name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = component.name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = this.onLineDiscoveryList!![size-1].rptLatitude.toString()+","+this.onLineDiscoveryList!![size-1].rptLongitude
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(this.onLineDiscoveryList!![size-1].rptLatitude!!,this.onLineDiscoveryList!![size-1].rptLongitude!!)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            this.onLineDiscoveryList!![size-1].rptLatitude!!,this.onLineDiscoveryList!![size-1].rptLongitude!!)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = this.onLineDiscoveryList!![this.onLineDiscoveryList!!.size-1].rptDatetime
                                currentClickPointId = this.onLineDiscoveryList!![this.onLineDiscoveryList!!.size-1].id!!

                            }else{
                                // Here the coordinates and map center are updated before the
                                // template lookup. A missing template still leaves them changed
                                // but keeps the old name, time and currentClickPointId.
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = onLineDiscoveryList!![index-1].rptLatitude.toString()+","+onLineDiscoveryList!![index-1].rptLongitude
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(this.onLineDiscoveryList!![index-1].rptLatitude!!,this.onLineDiscoveryList!![index-1].rptLongitude!!)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            this.onLineDiscoveryList!![index-1].rptLatitude!!,this.onLineDiscoveryList!![index-1].rptLongitude!!)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                                val component = PatrolTemplateDbHelp.queryById(context, this.onLineDiscoveryList!![index - 1].rptTypeId)
                                    ?:return@setOnClickListener
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+component.name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = component.name
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = this.onLineDiscoveryList!![index - 1].rptDatetime
                                currentClickPointId = this.onLineDiscoveryList!![index - 1].id!!
                            }

                        }
                    }
                }

        }
        }

        // Moves the selection to the next discovery point, wrapping from the last to the first.
        // Example: with three points and index 2 selected, the next point is index 0. It follows
        // the same rules as the previous-point handler.
        findViewById<ImageButton>(R.id.tvNextPoint).setOnClickListener {
            if(type==0){
                discoverypointmodels?.let {
                    if (it.size>0){
                        val size = it.size
                        var index = -1
                        for (i in 0 until size){
                            if (it[i].id!=null&&it[i].id==currentClickPointId){
                                index = i
                                break
                            }
                        }
                        if(index!=-1){
                            if (index== discoverypointmodels!!.size-1){
                                //切换到第一个点，把所有信息展示
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+discoverypointmodels!![0].name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = discoverypointmodels!![0].name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = discoverypointmodels!![0].latitude.toString()+","+discoverypointmodels!![0].logitude
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = discoverypointmodels!![0].addTime
                                currentClickPointId = discoverypointmodels!![0].id!!
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(discoverypointmodels!![0].latitude,discoverypointmodels!![0].logitude)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            discoverypointmodels!![0].latitude,discoverypointmodels!![0].logitude)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                            }else{
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+discoverypointmodels!![index+1].name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = discoverypointmodels!![index+1].name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = discoverypointmodels!![index+1].latitude.toString()+","+discoverypointmodels!![index+1].logitude
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = discoverypointmodels!![index+1].addTime
                                currentClickPointId = discoverypointmodels!![index+1].id!!
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(discoverypointmodels!![index+1].latitude,discoverypointmodels!![index+1].logitude)[1],
                                        CoordinateConvert.gcj2WGSExactly(
                                            discoverypointmodels!![index+1].latitude,discoverypointmodels!![index+1].logitude)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                            }

                        }
                    }
                }

            }else{
                onLineDiscoveryList?.let {
                    if (it.size>0){
                        val size = it.size
                        var index = -1
                        for (i in 0 until size){
                            if (it[i].id==currentClickPointId){
                                index = i
                                break
                            }
                        }
                        if(index!=-1){
                            // For the online list the wrap to index 0 and the plain step both look
                            // the template up by iconId. A missing template ends the handler after
                            // the lines already run.
                            if (index== onLineDiscoveryList!!.size-1){
                                val component = PatrolTemplateDbHelp.queryById(
                                    context, this.onLineDiscoveryList!![0].iconId)
                                    ?:return@setOnClickListener
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+component.name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = component.name
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = this.onLineDiscoveryList!![0].rptLatitude.toString()+","+this.onLineDiscoveryList!![0].rptLongitude
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = onLineDiscoveryList!![0].rptLatitude.toString() + "," + onLineDiscoveryList!![0].rptLongitude

                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(onLineDiscoveryList!![0].rptLatitude!!,onLineDiscoveryList!![0].rptLongitude!!)[1],
                                        CoordinateConvert.gcj2WGSExactly(onLineDiscoveryList!![0].rptLatitude!!,onLineDiscoveryList!![0].rptLongitude!!)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = onLineDiscoveryList!![0].rptDatetime
                                currentClickPointId = onLineDiscoveryList!![0].id!!
                            }else{
                                findViewById<TextView>(R.id.tvDiscoveryPointLatLog).text = onLineDiscoveryList!![index+1].rptLatitude.toString()+","+onLineDiscoveryList!![index+1].rptLongitude
                                //设置中心点
                                val geometry = GeometryEngine.project(
                                    Point(CoordinateConvert.gcj2WGSExactly(onLineDiscoveryList!![index+1].rptLatitude!!,onLineDiscoveryList!![index+1].rptLongitude!!)[1],
                                        CoordinateConvert.gcj2WGSExactly(onLineDiscoveryList!![index+1].rptLatitude!!,onLineDiscoveryList!![index+1].rptLongitude!!)[0]),
                                    SpatialReferences.getWgs84()
                                )
                                findViewById<MapView>(R.id.mapView).setViewpointCenterAsync(geometry as Point)
                                val component = PatrolTemplateDbHelp.queryById(context, this.onLineDiscoveryList!![index + 1].iconId)
                                    ?:return@setOnClickListener
                                imageLoader.asBitmap().load(ManageStation.ICON_PATH+component.name+".png").apply(
                                    RequestOptions().error(R.mipmap.icon_error).centerCrop()
                                )
                                    .into(findViewById(R.id.ivPointIcon))
                                findViewById<TextView>(R.id.tvDiscoveryPointIndex).text = component.name

                                findViewById<TextView>(R.id.tvDiscoveryPointAddTime).text = onLineDiscoveryList!![index+1].rptDatetime
                                currentClickPointId = onLineDiscoveryList!![index+1].id!!
                            }

                        }
                    }
                }

            }
        }
        // Opens the detail screen for the selected point, passing its id and the current type.
        findViewById<TextView>(R.id.tvDiscoveryPointDetail).setOnClickListener {
              if(currentClickPointId!=-1L){
                  //相应点击发现
                  val intent = Intent(context, DiscoveryPointDetailActivity::class.java)
                  intent.putExtra("dicoverypoint_id",currentClickPointId)
                  intent.putExtra("type",type)
                  // When type is 2, the matching online bean is attached to the intent. For every
                  // other type the point must still exist in the local database; otherwise a toast
                  // is shown and nothing opens.
                  if (type==2){
                      //在线点
                      onLineDiscoveryList?.let {
                          it.forEach { item ->
                              if(item.id==currentClickPointId){
                                  intent.putExtra("online_point",item)
                                  return@let
                              }
                          }

                      }
                  }else{
                      if (DiscoveryPointDbHelp.queryById(context,currentClickPointId)==null){
                          ToastUtil.showShort(getString(R.string.patrol_history_delete))
                          return@setOnClickListener
                      }
                  }
                  startActivity(intent)
              }

        }
        // Deletes the selected offline point in this order: its map icon, its database row, then
        // the point count on the trace record. All of this happens only when an icon with a
        // matching "discoverypointId" attribute is found.
        findViewById<TextView>(R.id.tvDiscoveryPointDelete).setOnClickListener {
            if(currentClickPointId!=-1L){
                // The row is read before the icon search. deleteData is given this value even when
                // queryById returned null.
                val discoveryPoint = DiscoveryPointDbHelp.queryById(context,currentClickPointId)
                mArcgisMapUtil?.apply {
                    var index = -1
                    // Ids are compared as strings, because addPatrolTrack stored them with
                    // toString().
                    getMIconGraphicsOverlay().graphics.apply {
                        for ((i, it) in this.withIndex()) {
                            if (it.attributes["discoverypointId"] == currentClickPointId.toString()) {
                                index = i
                                break
                            }
                        }
                    }

                    if (index>=0&& index<getMIconGraphicsOverlay().graphics.size){
                        getMIconGraphicsOverlay().graphics.remove(getMIconGraphicsOverlay().graphics[index])
                        //数据库删除发现点
                        DiscoveryPointDbHelp.deleteData(context,discoveryPoint)

                        // The count is read again from the database after the delete rather than
                        // decremented. An empty or null result sets it to 0.
                        traceRouteData?.apply {
                            //重新查询该条任务里边的点数量
                            val discoveryPointList = DiscoveryPointDbHelp.queryByMissionId(context,id.toString())
                            if(discoveryPointList==null||discoveryPointList.size==0){
                                discoverypointcount = 0
                            }else{
                                discoverypointcount = discoveryPointList.size
                            }
                            ToastUtil.showShort(getString(R.string.string_deleted))
                        }

                        //更新轨迹数据
                        TraceRouteDateDbHelp.updateData(context,traceRouteData)
                    }
                }
            }
        }
        // Taps on a discovery point's icon select it and show its popup; other touches move the map.
        findViewById<MapView>(R.id.mapView).setOnTouchListener(PatrolHistoryTouchListener(this, findViewById(R.id.mapView)))

        // Receives the online discovery list requested in initData. An empty or null list hides
        // the navigation bar. Otherwise the list is kept for previous/next and detail, and each
        // point with a known template gets an icon.
        phvm.discoveryBeanList.observe(this){
            if (it.isNullOrEmpty()){
                findViewById<LinearLayout>(R.id.llPointSelect).visibility = View.GONE
            }else{
                onLineDiscoveryList = it
                it.forEach { item->
                    if (item == null) return@forEach
                    // Points whose rptTypeId has no template get no icon, but they stay in
                    // onLineDiscoveryList.
                    val tempComponent = PatrolTemplateDbHelp.queryById(context, item.rptTypeId)
                    // components is overwritten for every item, so it ends up holding the lookup
                    // for the last non-null item.
                    components = ComponentDbHelp.querryByIconId(context,item.rptTypeId.toString())
                    mArcgisMapUtil?.apply {
                        tempComponent?.let {
                            val geometry = GeometryEngine.project(
                                Point(CoordinateConvert.gcj2WGSExactly(item.rptLatitude!!,item.rptLongitude!!)[1],
                                    CoordinateConvert.gcj2WGSExactly(item.rptLatitude!!,item.rptLongitude!!)[0]),
                                SpatialReferences.getWgs84()
                            )
                            // Online icons carry "onlinePointId", not "discoverypointId", so the
                            // delete handler never matches them.
                            addPointIcon(geometry as Point,  ManageStation.ICON_PATH+tempComponent.name+".png",mapOf("onlinePointId" to item.id.toString()))
                        }
                    }
                }
                findViewById<LinearLayout>(R.id.llPointSelect).visibility = View.VISIBLE
            }
        }
        injectEr(phvm)
    }


    /**
     * Adds the basemap and label layers through an Rx chain composed with
     * RxUtil.rxSchedulerHelper(). The map body runs once for the single emitted item, and the
     * subscriber only logs.
     */
    fun setTianDiTuLayout(server: Int, label: Int) {
        Flowable.just("加载天地图")
            .map {
                // Only the base layer gets a disk cache path, under the app cache directory. The
                // label layer is built without one.
                val baseCachePath: String = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                val baseLayer = TianDiTuLayerBuilder()
                    .setLayerType(server)
                    .setCachePath(baseCachePath)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
                val labelLayer = TianDiTuLayerBuilder()
                    .setLayerType(label)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
                val arcGISLayer : ArcGISTiledLayer = ArcGISTiledLayer("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer")
                mArcGISMap.basemap.let {
                    // When ExampleUtil reports a connection, the online imagery tiled layer is
                    // used as the base. Otherwise the Tianditu base layer with its cache is used.
                    // The label layer is added last in both cases, so it draws on top.
                    if (ExampleUtil.isConnected(ManageStation.getContext())) {
                        it.baseLayers.add(arcGISLayer)
                    }else{
                        it.baseLayers.add(baseLayer)
                    }
                    it.baseLayers.add(labelLayer)
                }
            }.compose(
                RxUtil.rxSchedulerHelper()
            )
            .subscribe(
                {
                    Logger.e("天地图加载完成")
                }
            )
    }

    /**
     * The track's vertices in Baidu coordinates, in vertex order. They are rebuilt on each
     * first-step click.
     */
    val points :MutableList<LatLng> = ArrayList()
    /**
     * One entry per cut segment: a two-element list of start and end, each carrying its vertex
     * index in points. The confirm step matches element [0].index to splice routes in.
     */
    val cupLatLngs : MutableList<MutableList<BaiduLatLngBean>> = ArrayList()
    /**
     * Route points in WGS84, keyed by the index of the cut segment in cupLatLngs. A segment with
     * no result has no key, so the confirm step leaves that gap as a straight line.
     */
    val correctSteps : MutableMap<Int, PointCollection> = HashMap()
    // 创建路线检索实例
    var mSearch: RoutePlanSearch? = null
    /**
     * Set true by the first successful route result. It switches the correction button to the
     * confirm step and is not reset here.
     */
    var isCorrectPatrol :Boolean = false
    /**
     * Threshold compared against DistanceUtil.getDistance between neighbouring vertices.
     */
    val maxDistanceCorrect = 2000
    /**
     * Creates the Baidu route search and its listener. Only cycling results are handled; the other
     * callbacks are empty. It must run before the correction button is used, or mSearch is null.
     */
    private fun initBaiduRoutePlanning() {
        mSearch = RoutePlanSearch.newInstance()
        // 骑行路线规划结果监听
        val listener = object : OnGetRoutePlanResultListener {
            override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {

            }
            override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {
                // 获取公共交通路线规划结果
            }
            override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
                // 获取驾车路线规划结果
            }

            override fun onGetIndoorRouteResult(p0: IndoorRouteResult?) {
            }
            override fun onGetMassTransitRouteResult(p0: MassTransitRouteResult?) {

            }

            override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {
                // Each callback handles one segment's result. A null result or an empty route list
                // shows a network toast and closes the wait dialog.
                if(!bikingRouteResult?.routeLines.isNullOrEmpty()){
                    val naviPoints= mutableListOf<LatLng>()
                    // Only the first route line is used. The way points of all its steps are
                    // joined in order into one list.
                    val backResult =  bikingRouteResult!!.routeLines[0] as BikingRouteLine
                    val stepslist = backResult.allStep // 多个路段
                    stepslist.forEach { step ->
                        naviPoints.addAll(step.wayPoints)
                    }
                    //转换成arcgis里点
                    val arcgisPoints = PointCollection(SpatialReferences.getWgs84())
                    // bd092WGS returns [latitude, longitude], judging by its use here: index 1
                    // becomes x and index 0 becomes y.
                    naviPoints.forEach {item->
                        val aarcgisPoints = CoordinateConvert.bd092WGS(item.latitude,item.longitude)
                        arcgisPoints.add(Point(aarcgisPoints[1],aarcgisPoints[0]))
                    }
                    // Results can come back in any order, so the route is kept under the cut segment
                    // whose start lies nearest its first way point.
                    naviPoints.firstOrNull()?.let { first -> cupLatLngs.indices.minByOrNull { DistanceUtil.getDistance(cupLatLngs[it][0].latLng, first) } }
                        ?.let { correctSteps[it] = arcgisPoints }
                    // Each segment's route is drawn in blue as soon as it arrives.
                    val line = Polyline(arcgisPoints)
                    val graphicsOverlay = Graphic(line, mSampleLineSymbol)
                    mRouteGraphics.graphics.add(graphicsOverlay)
                    hideWaiteDialog()
                    // The first result that arrives switches the button to the confirm step, even
                    // if other segments' results are still pending.
                    findViewById<Button>(R.id.patrolCorrect).text = "下一步"
                    isCorrectPatrol = true
                }else{
                    hideWaiteDialog()
                    ToastUtil.showLong("网络连接失败，请检查网络后纠正")
                }

            }
        }
        // 设置路线规划检索监听者
        mSearch?.setOnGetRoutePlanResultListener(listener)
    }

}
