/*
 * Builds the patrol map and runs the patrol session that fills it. initMap must run first: it
 * creates the ArcgisMapUtil that every later drawing call depends on, then loads online base tiles
 * and local geodatabase layers into the single lazily built arcgisMap. startPatrol or
 * startNotEndPatrol sets mCurPatrolBean, mStartTime, the one-minute timer and
 * ManageStation.isPatrol. upDateLocationData then filters each location fix, draws it and adds its
 * distance, and stopPatrol saves the end state. Login, offline tile packages, discovery-point
 * icons and layer visibility switches share the same map and HTTP model.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.jpush.android.api.JPushInterface
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.blankj.utilcode.util.ToastUtils
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.Basemap
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.EndPatrolEvent
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.api.ResponseFunction
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.DiggingBean
import com.garririx.qlsmanagestation.ui.bean.GpsBean
import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Both models go to BaseViewModel, which supplies the mHttpModel used by every request below.
 */
class MainPatrolViewModel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {

    /**
     * Stays null until initMap and again after onCleared; all drawing goes through ?. and does
     * nothing in those windows.
     */
    var mArcgisMapUtil: ArcgisMapUtil? = null
    /**
     * Set by startPatrol or startNotEndPatrol; upDateLocationData records track points only while
     * this is non-null, and stopPatrol saves it.
     */
    var mCurPatrolBean: TraceRouteDataBean? = null
    /**
     * Only its emptiness is read: it decides whether addTrack receives the first-point flag.
     */
    val gpsList: MutableList<GpsBean> by lazy { mutableListOf<GpsBean>() }
    /**
     * Wall-clock milliseconds of the fix being handled; mLastLocTime is the last accepted fix,
     * with 0 meaning none yet.
     */
    var mCurrentLocTime: Long = 0
    var mLastLocTime: Long = 0
    /**
     * Baidu-coordinate position of the last fix that passed the filters during a patrol; it is the
     * origin of the next distance step.
     */
    var mLastLatLng: LatLng? = null

    //最大漂移距离
    val MAX_DRIFT_DISTANSE = 4000.0
    //最小距离
    val MIN_DISTANSE = 0.5
    /**
     * The single minute timer; each start disposes the old one before subscribing, so only one
     * ticks at a time.
     */
    var durationSubscribe: Disposable? = null
    /**
     * Kilometres, since each accepted step adds meters divided by 1000; restored from the bean on
     * resume.
     */
    var mValidDistance: Double = 0.0
    var mValidDuration: Double = 0.0
    /**
     * Epoch milliseconds that the timer subtracts from to get elapsed minutes.
     */
    var mStartTime: Long = 0L
    var currentTraceId: Long = 0L

    //巡查有效时长
    val validDurationLiveData: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    //巡查有效里程
    val validDistanceLiveData: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    //巡查时长
    val durationLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    //巡查里程
    val distanceLiveData: MutableLiveData<Double> by lazy { MutableLiveData<Double>() }
    /**
     * Set to true when the login response asks for a new login.
     */
    val loginAgain: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //保护站table
    val managerStationTable: MutableLiveData<GeodatabaseFeatureTable> by lazy { MutableLiveData<GeodatabaseFeatureTable>() }
    //本地数据是否已加载
    val loadLocalDataState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val diggingList: MutableLiveData<MutableList<DiggingBean>> by lazy { MutableLiveData<MutableList<DiggingBean>>() }

    /**
     * Built once from ManageStation.workouts; maxScale 1E1 stops zooming in past a scale of 1:10.
     * Every layer method here adds to or edits this one map.
     */
    val arcgisMap: ArcGISMap by lazy {
        ArcGISMap(ManageStation.workouts).apply {
            maxScale = 1E1
        }
    }

    var fenceGeometry: Geometry? = null

    /**
     * showOnLineProtector toggles this overlay; while it is null the toggle has no effect.
     */
    var graphicsOverlayOnlineProtector: GraphicsOverlay? = null

    /**
     * Each of the three loaders launches its own coroutine and returns at once, so the layers can
     * finish loading in any order.
     */
    fun initMap(context: Context, mapView: MapView) {
        mArcgisMapUtil = ArcgisMapUtil(context, mapView)
        showBaseMap()
        showGeoDataBaseLayout()
        showLocalDbLayer()
    }

    //    1.显示地图底板
    fun showBaseMap(isAdd: Boolean = true) {
        // A false isAdd does nothing; the tiled layer is built on the IO dispatcher.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (isAdd) {
                    //在线
                    val tiledLayer: ArcGISTiledLayer = ArcGISTiledLayer(ManageStation.LAYER_URL)
                    // A base map is set only when none has base layers yet, so repeated calls
                    // never replace one that is already there.
                    if (arcgisMap.basemap?.baseLayers.isNullOrEmpty()) {
                        arcgisMap.basemap = Basemap(tiledLayer)
                    }
                }
            }
        }
    }

    //检查本地数据是否已加载
    fun showLocalDbLayer() {
        // The file check runs on IO, and the result is set back on the main dispatcher of
        // viewModelScope, where LiveData.value may be written.
        viewModelScope.launch {
            val state = withContext(Dispatchers.IO) {
                return@withContext File(ManageStation.DB_PATH).exists()
            }

            loadLocalDataState.value = state
        }
    }

    /**
     * Opens the geodatabase at DB_PATH on IO. Once it has loaded, every table becomes a
     * FeatureLayer on arcgisMap, and its styling is applied only after that layer reports LOADED.
     */
    private fun showGeoDataBaseLayout() {
        viewModelScope.launch {
            var geodatabase: Geodatabase? = null
            withContext(Dispatchers.IO) {
                geodatabase = Geodatabase(ManageStation.DB_PATH)
            }
            geodatabase?.let { database ->
                database.loadAsync()
                database.addDoneLoadingListener {
                    database.geodatabaseFeatureTables.forEach {
                        it.loadAsync()
                        // GEO_MANAGESITE gets its own branch; every other table is handled here.
                        if (it.tableName != "GEO_MANAGESITE") {
                            val featureLayer = FeatureLayer(it)
                            featureLayer.addDoneLoadingListener {
                                if (featureLayer.loadStatus == LoadStatus.LOADED) {
                                    // These three tables are added but start hidden.
                                    if (it.tableName == "GEO_XUEBAORASTER" || it.tableName == "GEO_QILIANSHAN" || it.tableName == "GEO_ALLQILIANSHANU") {
                                        featureLayer.isVisible = false
                                    } else if (it.tableName == "chprovince") {
                                        // This layer is shown only when ExampleUtil.isConnected
                                        // returns false.
                                        featureLayer.isVisible = !ExampleUtil.isConnected(App.instance.applicationContext)
                                    } else if (it.tableName == "intraArea_road") {
                                        // Road features are drawn as a solid 2-pixel line in this
                                        // fixed colour.
                                        val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#A79565"), 2F)
                                        val renderer = SimpleRenderer(symbol)
                                        featureLayer.renderer = renderer
                                    }

                                }
                            }
                            // The layer is added at once, before loading finishes; the listener
                            // above styles it later.
                            arcgisMap.operationalLayers.add(featureLayer)
                        } else {
                            if (it.tableName == "GEO_MANAGESITE") {
                                //图标
                                val featureLayer = FeatureLayer(it)
                                featureLayer.addDoneLoadingListener {
                                    if (featureLayer.loadStatus == LoadStatus.LOADED) {
                                        // Station points use the icon_protector picture and start
                                        // hidden.
                                        val pictureMarkerSymbol = PictureMarkerSymbol(ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable)
                                        val renderer = SimpleRenderer(pictureMarkerSymbol)
                                        featureLayer.renderer = renderer
                                        featureLayer.isVisible = false
                                    }
                                }
                                arcgisMap.operationalLayers.add(featureLayer)
                                // postValue can be called from any thread, so the loading callback
                                // need not be on the main thread.
                                managerStationTable.postValue(it)
                            }
                        }
                    }
                }
            }
        }
    }

    //4.有未完成的巡查状态，先显示出来
    fun startNotEndPatrol(lastNotEndTraceData: TraceRouteDataBean, startTime: Long, invokeInActivity: (path: String) -> Unit) {
        // Resumes an unfinished patrol. It restores the bean, redraws its path and discovery
        // points, and reattaches the saved track. It then restores the counters and restarts the
        // timer from the original start time.
        viewModelScope.launch {

            mCurPatrolBean = lastNotEndTraceData
            // Discovery points for this mission are loaded on IO; an empty result draws the path
            // with null points.
            val mDiscoverypointModels = withContext(Dispatchers.IO) {
                queryDiscoveryPointsByMission(lastNotEndTraceData)
            }

            //上次开始巡查有发现点
            if (!mDiscoverypointModels.isNullOrEmpty()) {
                mArcgisMapUtil?.startNotEndPatrol(lastNotEndTraceData.pointCollection, mDiscoverypointModels)
            } else {//上次开始巡查没有发现点
                mArcgisMapUtil?.startNotEndPatrol(lastNotEndTraceData.pointCollection, null)
            }
            // Only when routeId is not "-1" is a TrackSample looked up, keyed by fisrtLoginKey
            // followed by the start time. Its path goes to the activity callback.
            if (lastNotEndTraceData.routeId != "-1") {
                var lastNotEndTrackTraceDataBean = withContext(Dispatchers.IO) {
                    return@withContext TrackSample.findSampleById(ManageStation.fisrtLoginKey + lastNotEndTraceData.startTime)
                }
                lastNotEndTrackTraceDataBean?.let { b -> invokeInActivity(b.path) }
            }
            //复位统计巡查相关
            mValidDistance = lastNotEndTraceData.validDistance//巡查有效里程
            mValidDuration = lastNotEndTraceData.validTime//巡检有效时长

            //获取已巡查时间
            var patrolLiveDataDataDuration = lastNotEndTraceData.patrolDuration
            // Parses the stored duration text into minutes, e.g. "1小时25分钟" splits on 小时 into "1"
            // and "25分钟". That gives 1*60+25 = 85.
            if (!patrolLiveDataDataDuration.isNullOrEmpty()) {
                if (patrolLiveDataDataDuration.contains("小时")) {
                    val splitPatrolSplitData = patrolLiveDataDataDuration.split("小时")
                    val patrolDurationHours = splitPatrolSplitData[0]
                    val patrolDurationMinute = splitPatrolSplitData[1].split("分钟")[0]
                    val patrolDurationTotal = patrolDurationHours.toInt() * 60 + patrolDurationMinute.toInt()
                    durationLiveData.value = patrolDurationTotal
                    // Posts the minute count as text with code 112, the same event the timer sends
                    // each minute.
                    RxBus.default.post(MessageEvent(112, patrolDurationTotal.toString()))
                } else {
                    // Text without 小时, e.g. "40分钟", gives 40; the literal text "null" gives 0.
                    val patrolTime = if (lastNotEndTraceData.patrolDuration == null || lastNotEndTraceData.patrolDuration == "null") {
                        0
                    } else {
                        if (lastNotEndTraceData.patrolDuration.contains("小时")) {
                            val pDuration = lastNotEndTraceData.patrolDuration.split("小时")
                            val mTime1 = pDuration[0].toInt()
                            val mTime2 = pDuration[1].split("分钟")
                            val mTime3 = mTime2[0].toInt()
                            mTime1 * 60 + mTime3
                        } else {
                            val pTime1 = lastNotEndTraceData.patrolDuration.split("分钟")
                            pTime1[0].toInt()
                        }
                    }
                    durationLiveData.value = patrolTime
                    RxBus.default.post(MessageEvent(112, patrolTime.toString()))
                }
            }

            // The timer counts from the original start, so its first tick replaces the parsed
            // minutes with real elapsed time.
            mStartTime = startTime//上次开始巡查时间
            durationSubscribe?.dispose()
            durationSubscribe = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Integer division by 60000 ms, e.g. 150000 ms elapsed gives 2 minutes.
                    val durationTime = (System.currentTimeMillis() - mStartTime) / (1 * 60 * 1000)
                    durationLiveData.value = durationTime.toInt()
                    RxBus.default.post(MessageEvent(112, durationTime.toString()))
                }
            // This flag is what lets upDateLocationData record fixes.
            ManageStation.isPatrol = true
            // Reports the status change to the server; the reply is ignored.
            upDateStatus()
        }
    }

    //计时器
    fun startPatrol(protectorListId: String, protectorListName: String, currentRoutId: String, currentRouteName: String) {
        // mStartTime is set before the coroutine so that the timer below can use it at once. The
        // stored bean takes its start time from mStartTime.
        mStartTime = System.currentTimeMillis()
        // The bean is created on IO. Until this finishes, upDateLocationData sees whatever
        // mCurPatrolBean held before.
        viewModelScope.launch {
            mCurPatrolBean = withContext(Dispatchers.IO) {
                createStartPatrolBean(protectorListId, protectorListName, currentRoutId, currentRouteName)
            }
            // The persisted patrol flag is written only after the bean exists.
            SharedUtil.save("is_patrol", true)
        }

        //获取当前时间到，已巡查时间分钟数据
        durationSubscribe?.dispose()
        // The first tick comes after 60 s, so durationLiveData keeps its old value for the first
        // minute.
        durationSubscribe = Observable.interval(60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val mDurationTime = (System.currentTimeMillis() - mStartTime) / (1 * 60 * 1000)
                durationLiveData.value = mDurationTime.toInt()
                RxBus.default.post(MessageEvent(112, mDurationTime.toString()))
            }
        // Set right away, before the bean is created.
        ManageStation.isPatrol = true
        upDateStatus()
    }

    fun upDateStatus() {
        // Sends updateLoc; the callback leaves the reply unused.
        subWithT(
            mHttpModel.updateLoc()
            , object : ResponseFunction<String>() {
            override fun callBack(t: String?) {
            }
        }
        )
    }

    //停止巡查
    fun stopPatrol(endPatrolEvent: EndPatrolEvent, context: Context) {
        // Runs on IO. The end is saved only when a bean exists, while both patrol flags are
        // cleared either way.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mCurPatrolBean?.run {
                    val currentTime = System.currentTimeMillis()
                    endPatrol(currentTime, endPatrolEvent.endMile, mCurPatrolBean!!)
                }
                SharedUtil.save("is_patrol", false)
                ManageStation.isPatrol = false
            }

        }
    }

    //结束巡查：记下结束时间与结束里程并保存
    fun endPatrol(endTime: Long, endMile: String, bean: TraceRouteDataBean) {
        // The end time is stored as text from DateUtil.formatAccurateMinute. An empty endMile
        // keeps the bean's existing patrolDistance.
        bean.endTime = DateUtil.formatAccurateMinute(endTime)
        if (endMile.isNotEmpty()) {
            bean.patrolDistance = endMile
        }
        // Saves through TraceRouteDateDbHelp; stopPatrol calls this on the IO dispatcher.
        TraceRouteDateDbHelp.saveData(App.instance.applicationContext, bean)
    }

    /**
     * Clears the drawn track and drops the map helper. Disposing the timer stops its ticks from
     * writing LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        mArcgisMapUtil?.trackClear()
        mArcgisMapUtil = null
        durationSubscribe?.dispose()
        durationSubscribe = null
    }

    /**
     * Filters a fix by time and accuracy, uploads and draws it during a patrol, then adds the step
     * distance. The Baidu coordinates give the distance; the WGS84 point is drawn and sent.
     */
    fun upDateLocationData(bdLocation: BDLocation, wgs84Point: Point) {
        viewModelScope.launch {
            //得到当前的时间戳
            try {
                mCurrentLocTime = System.currentTimeMillis()
                // The first call only seeds the time, so it is dropped by the 1 s check. A call at
                // T sets last=T with a gap of 0 and returns; a call at T+1500 passes.
                if (mLastLocTime == 0L) {
                    mLastLocTime = mCurrentLocTime
                }
                // Fixes less than a second after the last accepted one are ignored.
                if ((mCurrentLocTime - mLastLocTime) < 1000) {
                    return@launch
                }
                // After a gap over 6 s, a fix with radius above LOCATION_ACCURACY is dropped.
                // mLastLocTime stays unchanged, so later fixes face the same test until an
                // accurate one arrives.
                if ((mCurrentLocTime - mLastLocTime) > 6 * 1000 && (bdLocation.radius > ManageStation.LOCATION_ACCURACY)) {
                    return@launch
                }
                mLastLocTime = mCurrentLocTime
                //开始巡查的时需要用到上次的定位点，与当前定位点做距离计算
                if (ManageStation.isPatrol) {
                    //切记时间戳的使用
                    val wgs84Time = System.currentTimeMillis() / 1000L

                    //先存储定位点坐标
                    val gpsBean = GpsBean(wgs84Point, wgs84Time)
                    val currentLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                    mCurPatrolBean?.let {
                        // Every fix that passes the time filters is stored here, before the drift
                        // and 30 m checks run.
                        // Served by the real-time location report (HttpModel has no addPatrolPathCollection).
                        excute(subWithT(mHttpModel.updataLocation(ManageStation.getUserId().toString(), wgs84Point.toJson(),
                            gpsBean.x.toString(), gpsBean.y.toString()), object : ResponseFunction<String>() {
                            override fun callBack(t: String?) {
                            }
                        }))
                        // Only the first recorded point is drawn with the first-point flag and the
                        // WGS84 point.
                        if (gpsList.isEmpty()) {//当前巡查是第一次定位

                            gpsList.add(gpsBean)
                            //1.绘制当前第一步巡查轨迹
                            mArcgisMapUtil?.addTrack(mCurPatrolBean?.trackModels!!, gpsBean, true, wgs84Point)
                        } else {

                            gpsList.add(gpsBean)
                            //1.绘制当前巡查轨迹
                            mArcgisMapUtil?.addTrack(mCurPatrolBean?.trackModels!!, gpsBean, false, null)
                        }
                        //2.计算巡查总里程
                        mLastLatLng?.let {

                            // Baidu DistanceUtil returns meters between the previous and current
                            // positions.
                            val distance = DistanceUtil.getDistance(it, currentLatLng)
                            // A step of 4000 m or more counts as drift. The return leaves
                            // mLastLatLng unchanged, so the next fix is measured from the old
                            // point.
                            if (distance < MAX_DRIFT_DISTANSE) {

                                // Steps of 30 m or less add nothing, yet mLastLatLng still moves
                                // on. So a walk in repeated 20 m steps never adds distance.
                                if (distance > 30) {//当前点与前一点的距离
                                    if (distance > 100) {
                                        ToastUtils.showLong("您当前的定位跨度较大，请不要进行大范围漂移，放心，数据是准确的！")
                                    }
                                    mCurrentLocTime = System.currentTimeMillis()
                                    if ((mCurrentLocTime - mLastLocTime) > 6 * 1000 && (bdLocation.radius > 20)) {
                                        return@launch
                                    } else {
                                        mLastLocTime = mCurrentLocTime
                                        mCurrentLocTime = 0L

                                        // 当前有效里程
                                            val validDistance = distance / 1000 + mValidDistance//没有判断是否有效
                                            // E.g. 1.2345 km already stored plus a 45.6 m step
                                            // gives 1.2801, which rounds half-up to 1.28 for
                                            // display.
                                            mValidDistance = validDistance
                                            val validDistanceBD = BigDecimal(validDistance).setScale(2,BigDecimal.ROUND_HALF_UP)
                                            // postValue, so the write works whatever thread
                                            // resumes the coroutine.
                                            distanceLiveData.postValue(validDistanceBD.toDouble())
                                    }
                                }
                            } else {
                                return@launch
                            }
                        }
                    }
                    // Reached by every patrol fix that is not drift, even with no bean, so the
                    // next step is measured from here.
                    mLastLatLng = currentLatLng
                } else {//没有开始巡查
                    // Outside a patrol a fix only shows this toast and leaves mLastLatLng
                    // unchanged.
                    ToastUtils.showShort("还未开始巡查。")
                }
            } catch (e: Exception) {
                // Any exception in the handler ends this fix's coroutine with a toast; later fixes
                // are still handled.
                ToastUtils.showLong("发生异常，巡查定位小程序挂起。")
            }
        }
    }

    //2.显示离线地图图层
    fun showOffLineMap(isAdd: Boolean = true, isShow: Boolean = true) {
        // With isAdd, each .tpk file in MAP_PATH becomes a layer; otherwise only the visibility of
        // layers named with the _offlinemap suffix changes.
        if (isAdd) {
            val file = File(ManageStation.MAP_PATH)
            if (file.exists() && file.isDirectory) {
                file.listFiles().let {
                    if (it.isEmpty())
                        return
                    for (files in it) {
                        if (files.name.endsWith(".tpk")) {
                            showArcGISLocalTiledLayer(files, isShow)
                        }
                    }
                }
            }
        } else {
            arcgisMap.operationalLayers.forEach {
                // Matches the suffix that showArcGISLocalTiledLayer appends to each file name.
                if (it.name.contains("_offlinemap")) {
                    it.isVisible = isShow
                }
            }
        }
    }

    //加载图层数据
    private fun showArcGISLocalTiledLayer(file: File, isShow: Boolean) {
        // Each tile package is opened as a TileCache and wrapped in a tiled layer.
        val shapefileTable = TileCache(file.path)
        val shapefileFeatureLayer = ArcGISTiledLayer(shapefileTable)
        shapefileFeatureLayer.name = file.name + "_offlinemap"
        shapefileFeatureLayer.isVisible = !isShow
        // Index 0 is the bottom of the operational layers, so the offline tiles draw beneath the
        // geodatabase layers.
        arcgisMap?.operationalLayers?.add(0, shapefileFeatureLayer)
    }

    //在地图上添加发现点
    fun addDiscoveryPointToMap(dicoverypointId: String, dicoverypointTypeName: String, discoveryPointLatlLon: String) {
        mArcgisMapUtil?.apply {
            // The text is split on commas. The first two parts go to gcj2WGSExactly in that order,
            // and result elements 1 and 0 become x and y.
            val latLon = discoveryPointLatlLon.split(",")
            val point = CoordinateConvert.gcj2WGSExactly(latLon[0].toDouble(), latLon[1].toDouble())
            val wgs84Point = GeometryEngine.project(Point(point[1], point[0]), SpatialReferences.getWgs84()) as Point
            // The icon file is ICON_PATH plus the type name plus ".png"; the point carries its id
            // under discoverypointId.
            addPointIcon(wgs84Point, "${ManageStation.ICON_PATH}${dicoverypointTypeName}.png", mutableMapOf("discoverypointId" to dicoverypointId))
        }
    }

    fun login(account: String, password: String, equipmentId: String) {
        excute(subWithT(mHttpModel.newlogin(account, password, equipmentId), object : ResponseFunction<NewLoginInfo>() {
            // LiveData.value is written here, so this callback must run on the main thread.
            override fun needLoginAgain(code: Int, msg: String) {
                loginAgain.value = true
            }

            // Only a payload with a geoProtector reaches saveAuthData; otherwise nothing is
            // stored.
            override fun callBack(bean: NewLoginInfo?) {
                // A null login payload or one without a protector leaves the saved credentials unchanged.
                if (bean == null) {
                    return
                }
                bean.geoProtector?.run {
                    ManageStation.password = password
                    // The token comes from tokenPojo, and the protector's objectid becomes the
                    // stored user id.
                    saveAuthData(objectid, name, alias, msite, account, password, imagePath, bean.tokenPojo.token, position)
                }
            }
        }))
    }

    /**
     * 推送离线消息
     */
    fun pushOfflineMessage(username: String, password: String) {
        // Requests the offline message push; the reply is ignored.
        excute(subWithT(mHttpModel.pushOfflineMessage(username, password), object : ResponseFunction<String>() {
            override fun callBack(t: String?) {
            }
        }))
    }

    fun saveAuthData(userId: Int, userName: String, alias: String, msite: String, account: String, password: String, imagePath: String, appToken: String, userPosition: String) {
        // Registers the JPush alias, passing userId as the request sequence.
        JPushInterface.setAlias(App.instance, userId, alias)
        SharedUtil.save("u_d", userId)
        SharedUtil.save("u_n", userName)
        SharedUtil.save("u_a_n", account)
        // The password itself is not kept; a copy stored by an earlier version is removed.
        SharedUtil.clear("u_p_w")
        SharedUtil.save("msite", msite)
        SharedUtil.save("alias", alias)
        SharedUtil.save("u_i", imagePath)
        // Stored with the "Bearer " prefix already attached.
        SharedUtil.save("t_k", "Bearer $appToken")
        SharedUtil.save("mposition", userPosition)
        // Runs after every value above is saved, so the refresh sees the new data.
        ManageStation.refreshLoginState()
    }

    /**
     * Sets the visibility of every operational layer except the five named ones. That includes
     * road layers and offline tile layers.
     */
    fun showAllRiverGeoDataLayout(isShow: Boolean) {
        arcgisMap?.run {
            this.operationalLayers?.run {
                var index = 0
                val count = this.size
                // Guards the do-while, which would otherwise read index 0 of an empty list.
                if (count > 0) {
                    do {
                        val itemIndex = index++
                        run {
                            if (this.get(itemIndex).name != "GEO_QILIANSHAN"
                                && this.get(itemIndex).name != "GEO_XUEBAORASTER"
                                && this.get(itemIndex).name != "GEO_ALLQILIANSHANU"
                                && this.get(itemIndex).name != "GEO_MANAGESITE"
                                && this.get(itemIndex).name != "chprovince") {
                                this.get(itemIndex).isVisible = isShow
                            }
                        }
                    } while (index < count)
                }
            }
        }


    }

    fun showOnLineProtector(isShow: Boolean) {
        graphicsOverlayOnlineProtector?.isVisible = isShow
    }

    /**
     * 获取在线保护站
     */
    fun getOnLineProtector(graphicsOverlay: GraphicsOverlay) {
        // Requests the online stations and hands the result to OnLineProtectorObserver along with
        // this ViewModel and the overlay.
        excute(subWithT(mHttpModel.getOnlineProtector(), OnLineProtectorObserver(this, graphicsOverlay)))
    }


}
