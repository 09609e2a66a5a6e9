/*
 * Drives the main map screen. It checks and requests runtime permissions, builds an ArcGIS map
 * from online, TianDiTu and offline tile layers, and loads feature and map-image services; queried
 * features are copied into local database helpers before fences, grids, mine areas and callouts
 * are drawn through mArcgisMapUtil. It also records a patrol: startTime or startNotEndTrace binds
 * the status TextViews and starts a one-minute timer. Each location fix passed to
 * upDateLocationData then extends the track and adds valid time and distance while inside
 * fenceResult, and endTrack and stopTime save the route and reset that state. Server requests
 * other than the APK download go through excute with subscriber classes that are handed this view
 * model, and results reach the UI through the MediatorLiveData fields. initLocation has to run
 * first, because it creates mArcgisMapUtil and stores mapView and context, which many drawing and
 * tracking steps read.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import com.baidu.mapapi.model.LatLng
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.base.BaseTianDiTuLayer
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.GpsBean
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.MemoryBean
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.TokenBean
import com.garririx.qlsmanagestation.ui.bean.VersionBean
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.OnLineProtectorDialog
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.io.File
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import cn.sddman.arcgistool.manager.ArcgisToolManager
import cn.sddman.arcgistool.view.MeasureToolView
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.esri.arcgisruntime.geometry.Polygon
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.ui.bean.ManageFence
import com.garririx.qlsmanagestation.ui.bean.ManageGrid
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.ui.adapter.DiggingAdapter
import com.garririx.qlsmanagestation.ui.bean.DiggingBean
import android.text.method.ScrollingMovementMethod
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.mapping.view.Callout
import com.garririx.qlsmanagestation.model.db.AddressSearchBeanDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.ui.bean.AddressSearchBean
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.TDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import android.annotation.SuppressLint
import com.esri.arcgisruntime.geometry.Polyline
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.EquipmentUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import java.util.Date
import com.baidu.location.BDLocation
import com.baidu.mapapi.utils.DistanceUtil
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.util.MixSpeakUtil
import com.garririx.qlsmanagestation.util.NotificationUtils
import android.app.Activity
import android.view.LayoutInflater
import cn.jpush.android.api.JPushInterface
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.model.api.download.FileDownload
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.IconDataList
import com.garririx.qlsmanagestation.ui.bean.ImagePathBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.util.AppJsonFileReader
import com.garririx.qlsmanagestation.widget.DialogHelp
import com.garririx.qlsmanagestation.widget.NumberProgressBar
import io.reactivex.schedulers.Schedulers
import kotlin.math.absoluteValue
import android.os.Handler
import com.esri.arcgisruntime.mapping.view.Graphic
import com.google.gson.Gson
import com.garririx.qlsmanagestation.ui.bean.PointCollectionClass
import com.garririx.qlsmanagestation.util.GsonUtils

/**
 * Keeps map objects, view references and patrol counters as mutable fields shared by the map
 * loaders, the timers and the location handler, so the order in which the screen calls these
 * methods decides what each of them sees.
 */
class MainViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    /**
     * Set by initActivity or loadAddressPoint; loadAddressPoint calls hideWaiteDialog on it when
     * the village layer fails to load.
     */
    var activity: BaseActivity? = null
    /**
     * Stored by initLocation; showattributes dereferences it with !! and upDateLocationData passes
     * it to TraceRouteDateDbHelp, so both depend on initLocation having run.
     */
    var context: Context? = null
    /**
     * Posted true once the call-phone permission dialog returns, whether or not the permission was
     * granted.
     */
    var callStatus = MediatorLiveData<Boolean>()
    /**
     * Posted by checkPermisson with the combined result of eight permission checks, and set true
     * by permissoning only when every requested permission is granted.
     */
    var permissonStatus = MediatorLiveData<Boolean>()
    var updateStatus = MediatorLiveData<Boolean>()
    var iconDownLoadStatus = MediatorLiveData<Boolean>()
    var upTrackStatus = MediatorLiveData<Int>()
    /**
     * Assigned by startTime or startNotEndTrace to the one-minute timer; stopTime disposes it, so
     * calling stopTime before either has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var subscribe: Disposable
    var versionBeanList = MediatorLiveData<VersionBean>()  //更新
    /**
     * Elapsed patrol minutes: startTime resets it to 0, startNotEndTrace sets it from the saved
     * start time, and stopTime stores the value it is given.
     */
    var count = 0
    /**
     * Both counts are copied into each GpsBean that upDateLocationData appends; they change only
     * through setGpsCount.
     */
    private var gpsCount = 0
    private var gpsInUse = 0
    var upLoadPatrolTrack = MediatorLiveData<Boolean>()  //巡护轨迹
    /**
     * Set true by queryLineFeature once every returned track line has been stored without an
     * exception.
     */
    var upDataTrackeSample = false
    /**
     * Created on the first showattributes call and reused afterwards by replacing its data.
     */
    private var onLineProtectorDialog: OnLineProtectorDialog? = null    //在线填报表

    /**
     * Created eagerly; setTianDiTuLayout recreates it only if it has been set to null.
     */
    var map: ArcGISMap? = ArcGISMap()
    var currentClickPointId: Long = -1//当前点击的点的id
    var mArcgisMapUtil: ArcgisMapUtil? = null
    /**
     * Start time text in "yyyy-MM-dd HH:mm:ss"; each timer tick parses it, so text in another
     * format makes the parse throw.
     */
    private var mStartTime: String? = null//开始时间--一天的
    private var mAltidude: String? = null   //海拔

    private var tvAltitude: TextView? = null  //高度
    private var tvTrackTime: TextView? = null  //0分钟 轨迹时间
    private var tvPathLength: TextView? = null  //0分钟 巡护总距离
    private var tvCurLonLat: TextView? = null  //0分钟 当前经纬度
    private var mSignalSource: TextView? = null  //标签
    private var tvValidDistance: TextView? = null //有效距离
    private var tvValidTime: TextView? = null //有效时间分钟
    private var pointCollection: PointCollection? = null
    /**
     * Projected WGS84 point of the last accepted moving fix; endTrack does nothing while it is
     * null and clears it after drawing the end, so a second endTrack call has no effect.
     */
    private var lastPoint: Point? = null
    var mapView: MapView? = null
    /**
     * Area that upDateLocationData tests to decide whether time and distance count as valid.
     * setManageArea, unionGrid, queryManageAreaFeature, queryGrid and queryMGridFeature all
     * overwrite it, so the last one to finish wins; while it is null no time or distance is
     * counted as valid.
     */
    var fenceResult: Geometry? = null //围栏
    /**
     * Set from the first feature of the GEO_ALLQILIANSHANU table in showBiaoZhuGeoDataBaseLayout,
     * projected to WGS84.
     */
    var gdbGeoResult: Geometry? = null //地理数据库，国境、四至范围等
    /**
     * Formatted text from DateUtil.timeFormatter, refreshed on each timer tick and handed to
     * upDataTrack by endTrack.
     */
    private var mPatrolTime = "0分钟"     //记录轨迹时间
    /**
     * Passed to upDataTrack by endTrack; startNotEndTrace copies the restored distance text into
     * it.
     */
    private var mPatrolDistanceEndQianMi: String? = ""     //记录轨迹距离
    /**
     * Formatted total path length, recomputed on each accepted fix from the current patrol
     * geometry.
     */
    private var mPatrolDistance: String? = null      //临时记录轨迹距离
    private var PATROL_MAX_SPEED = 25//记录轨迹速度最高为25m/s,以此判定移动速率
    /**
     * Read from the "sp_trace_id" preference once, at construction, with 1 as default; it selects
     * the TraceRouteDataBean row that upDateLocationData loads and saves on each fix.
     */
    var currentTraceId = SharedUtil.read("sp_trace_id", 1L)
    private var isUpdateLocation = false
    private var geodatabaseSyncTask: GeodatabaseSyncTask? = null
    var graphicsOverlayOnlineProtector: GraphicsOverlay? = null
    /**
     * Valid distance in the units returned by DistanceUtil.getDistance (metres). It grows only for
     * moves that end inside fenceResult and is capped at the drawn path length on each fix.
     */
    private var validDistance = 0.0
    /**
     * Valid duration in milliseconds, summed from the gaps between fixes inside fenceResult; the
     * labels divide it by 60000 to show whole minutes.
     */
    private var validDuration = 0.0
    private var versionCode: Int = 0
    /**
     * Epoch milliseconds of fixes; stopTime resets all three to 0, and the first fix of a patrol
     * sets all three to the same value.
     */
    private var fastLocTime: Long = 0
    private var lastLocTime: Long = 0
    private var currentLocTime: Long = 0
    private var patrolProtectWay: ImageView? = null
    var mapViewOnTouchListener: DefaultMapViewOnTouchListener? = null

    /**
     * Device storage and RAM totals, captured once by startTime and copied into the route row
     * saved on each fix after the first.
     */
    private var sdCardToatalMemory = "" //手机内存
    private var sdCardAvailMemory = ""  //手机sd内存
    private var runTotalMemory = ""  //运行内存
    /**
     * Small icon for the status-bar notification refreshed on each accepted fix.
     */
    private val logoId: Int = R.mipmap.icon_app_logo  //占位图
    /**
     * Created on first use, so the speech helper is only built once a timer tick or a rejected fix
     * needs it.
     */
    private val mMixSpeakUtil by lazy {
        MixSpeakUtil.getInstance(App.instance)  // 混合语言
    }
    /**
     * True means the next accepted fix starts a new track; the first fix clears it and stopTime
     * sets it back.
     */
    private var isFirstLoc = true // 定位只响一次

    private var points: List<LatLng> = arrayListOf()
    private var lastSpeed: Float = 0.toFloat()  //轨迹记录较小分支用，记录上次点的速度
    /**
     * Last location accepted by getMostAccuracyLocation; the first fix of a patrol also sets it.
     */
    private var last: LatLng? = null

    /**
     * Per-fix samples, serialised to JSON into the route row on each fix after the first;
     * startNotEndTrace restores them from the saved route and stopTime empties them.
     */
    private var memoryList: MutableList<MemoryBean> = arrayListOf()
    private var gpsList: MutableList<GpsBean> = arrayListOf()
    /**
     * Unconverted coordinates of the last fix that moved; used both for the distance of the next
     * move and for the equality test that decides whether the device moved.
     */
    private var mLastLatLng: LatLng? = null

    var tokenBean = MediatorLiveData<TokenBean>()

    /**
     * Stores the two counts that upDateLocationData writes into each GpsBean it creates
     * afterwards.
     */
    fun setGpsCount(gpsInUse: Int, gpsCount: Int) {
        this.gpsInUse = gpsInUse
        this.gpsCount = gpsCount
    }


    /**
     * Posts true only when all eight permissions are already granted to the application context; a
     * single missing one posts false. No dialog is shown, unlike permissoning.
     */
    fun checkPermisson() {
        permissonStatus.value = ((ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(App.instance, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED))
    }

    /**
     * RxPermissions emits one boolean for the request; callStatus is posted before the denial
     * toast, so observers continue whatever the answer was.
     */
    fun callPermission(activiy: FragmentActivity) {
        RxPermissions(activiy)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    callStatus.value = true
                    if (!it) ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_fail))
                }
    }

    /**
     * 请求权限
     */
    fun permissoning(activiy: FragmentActivity) {
        // The request emits true only if all eight permissions are granted; on a denial only the
        // failure toast is shown and permissonStatus keeps its previous value.
        RxPermissions(activiy)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
                        , android.Manifest.permission.CAMERA
                        , android.Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    if (granted)  {
                        ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_success))
                        permissonStatus.value = true
                    } else  ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_fail))
                }
    }

    /**
     * 天地图处理
     */

    fun setTianDiTuLayout(server: Int, label: Int) {
        // The string only seeds the chain; the map step below builds and adds the layers, and
        // RxUtil.rxSchedulerHelper decides where that step and the subscriber run.
        Flowable.just("加载天地图")
                .map {
                    // Cache folder under the app cache directory for the base TianDiTu tiles; the
                    // label layer built below gets no cache path.
                    val cacheDir = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                    val tianDiTuLayer: BaseTianDiTuLayer = TianDiTuLayerBuilder()
                            .setLayerType(server)
                            .setCachePath(cacheDir)
                            .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                            .build()
                    val labelLayer: BaseTianDiTuLayer = TianDiTuLayerBuilder()
                            .setLayerType(label)
                            .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                            .build()

                    // Online imagery base layer, used in place of the TianDiTu base layer when a
                    // connection is present at the time of the call.
                    val mTiledLayer = ArcGISTiledLayer("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer")
                    if (map == null) map = ArcGISMap()
                    map?.let {
                        // Connectivity is checked once, here. The label layer is added after the
                        // base layer in both cases, so it lies above it. Each call appends new
                        // base layers without removing those from earlier calls.
                        if (ExampleUtil.isConnected(ManageStation.context)) {   //有网络的状态
                            it.basemap.baseLayers.add(mTiledLayer)
                        } else
                            it.basemap.baseLayers.add(tianDiTuLayer)   //无网络时用天地图缓存
                        it.basemap.baseLayers.add(labelLayer)
                    }
                }
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe {
                    // Runs after the layers have been added; it only logs.
                    Logger.e("天地图加载完成")
                }
    }

    /**
     * Adds each .tpk file as a local tiled layer. The String overload inserts at index 0, so each
     * later file ends up below the earlier ones: for a.tpk then b.tpk the layer order starts b, a,
     * followed by what was already there.
     */
    fun getFileName(files: Array<File>) {
        if (files.isNotEmpty()) {
            files.forEach {
                val name: String = it.name
                // return@forEach only skips this file; the loop continues with the next one.
                if (!name.endsWith(".tpk")) return@forEach
                else {
                    //name.endsWith(".tpk")为false，则不会执行这行代码
                    showArcGISLocalTiledLayer(it.path)
                }
            }
        }
    }

    fun currentLocation() {
        //当前定位
        val lntLat = CoordinateConvert.gcj2WGSExactly(ManageStation.latitude, ManageStation.longitude)
        // The converted pair is used with index 1 as x and index 0 as y, the same order as the
        // latitude and longitude passed in.
        val graphicSymbol: Geometry

        graphicSymbol = GeometryEngine.project(
                Point(lntLat[1], lntLat[0]),
                SpatialReferences.getWgs84()
        )
        // The cast is needed because project returns a general Geometry; while mArcgisMapUtil is
        // null (before initLocation) the view does not move.
        val point = graphicSymbol as Point
        //定位到当前位置
        mArcgisMapUtil?.setBtnLocation(point, 0.0)
    }


    /**
     * Creates the map helper before starting location, so the first callbacks can already draw;
     * mapView and context are kept for the query, callout, dialog and database code elsewhere in
     * this class.
     */
    fun initLocation(context: Context, mapView: MapView) {
        mArcgisMapUtil = ArcgisMapUtil(context, mapView)
        initLocListener(true)
        this.mapView = mapView
        this.context = context
    }

    /**
     * 显示 GeoDateBase 图层
     */
    fun showGeoDataBaseLayout(serverName: String, isShow: Boolean) {
        if (null == map) return
        if (null == map?.operationalLayers) return
        // Walks the operational layers in order and stops at the first whose name equals
        // serverName, setting its visibility and zooming to its full extent when shown. Layers
        // after that match are not visited, so the 0.3 opacity for GEO_QILIANSHAN is applied only
        // when that layer sits at or before the match.
        val size = map?.operationalLayers?.size
        if (0 < size!!) {
            for (i in 0 until size) {
                if (map?.operationalLayers!![i].name.equals("GEO_QILIANSHAN")) map?.operationalLayers!![i].opacity = 0.3f //透明度
                if (serverName.equals(map?.operationalLayers!![i].name)) {
                    map?.operationalLayers!![i].isVisible = isShow

                    if (isShow) mapView?.setViewpointGeometryAsync(map?.operationalLayers!![i].fullExtent) //缩放到图层全图范围
                    return
                }
            }
        }
    }

    /**
     * 显示河湖界限图层
     */
    fun showAllRiverGeoDataLayout(isShow: Boolean) {
        map?.operationalLayers?.run {
            for (i in 0 until size) {
                // Every operational layer except the five named here is set to isShow; the named
                // ones keep their visibility.
                if ("GEO_QILIANSHAN" != map?.operationalLayers?.get(i)?.name && "GEO_XUEBAORASTER" != map?.operationalLayers?.get(i)?.name
                        && "GEO_ALLQILIANSHANU" != map?.operationalLayers?.get(i)?.name
                        && "GEO_MANAGESITE" != map?.operationalLayers?.get(i)?.name && "chprovince" != map?.operationalLayers?.get(i)?.name) {
                    map!!.operationalLayers[i].isVisible = isShow
                }
            }
        }
    }

    /**
     * 显示标注专题图层
     */
    fun showBiaoZhuGeoDataBaseLayout(path: String, context: Context, view: View, measureToolView: MeasureToolView) {
        // Opens a mobile geodatabase from path; if the constructor throws, the error is printed
        // and nothing else happens.
        var geo: Geodatabase? = null
        try {
            geo = Geodatabase(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After the geodatabase loads, each table except GEO_MANAGESITE becomes a FeatureLayer
        // inserted at index 0 once it finishes loading, and GEO_MANAGESITE becomes a hidden
        // picture-marker layer with its own tap handling, appended on top.
        geo?.let {
            it.loadAsync()
            it.addDoneLoadingListener {
                for (table in it.geodatabaseFeatureTables) {
                    table.loadAsync()
                    // 对于非标注图层,直接添加
                    if (table.tableName != "GEO_MANAGESITE") {
                        // The layer is inserted from its done-loading listener whatever its load
                        // status, because the add sits outside the LOADED check; index 0 places it
                        // beneath layers already in the map.
                        val featureLayer = FeatureLayer(table)

                        // 加载完成监听
                        featureLayer.addDoneLoadingListener {
                            // Styling, visibility and the boundary query below run only for layers
                            // that loaded.
                            if (featureLayer.loadStatus == LoadStatus.LOADED) {

                                // 设置流域守护图层不可见
                                if (table.tableName == "GEO_XUEBAORASTER" || table.tableName == "GEO_QILIANSHAN" || table.tableName == "GEO_ALLQILIANSHANU") {
                                    // These three tables start hidden.
                                    featureLayer.isVisible = false
                                }

                                // 无网络时显示市级行政区划图层
                                if (table.tableName == "chprovince") {
                                    // Shown only when there is no connection at load time; the
                                    // check is not repeated when connectivity changes.
                                    featureLayer.isVisible = !ExampleUtil.isConnected(context)
                                }


                                if (table.tableName == "intraArea_road") {
                                    // Road lines are drawn as solid lines of width 2 in this
                                    // colour, replacing the layer's own renderer.
                                    val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#A79565"), 2f)
                                    val markerRenderer = SimpleRenderer(symbol)
                                    featureLayer.renderer = markerRenderer
                                }

                                // Only this table's features are queried; the geometry of the
                                // first returned feature, projected to WGS84, becomes
                                // gdbGeoResult. With no features the field keeps its old value,
                                // and a failed query is only logged.
                                if (table.tableName == "GEO_ALLQILIANSHANU") {
                                    // 查询数据中第一个地理数据并获取它以Wgs84标准投影
                                    val query = QueryParameters()
                                    query.isReturnGeometry = true

                                    val future = table.queryFeaturesAsync(query)
                                    future?.addDoneListener {
                                        try {
                                            // 获取查询结果
                                            val searchResultFeature = future.get() as FeatureQueryResult

                                            // 如果找到1个或更多的行，返回第一个
                                            if (searchResultFeature.iterator().hasNext()) {
                                                val feature = searchResultFeature.iterator().next() as Feature
                                                gdbGeoResult = GeometryEngine.project(
                                                        feature.geometry, SpatialReferences.getWgs84())
                                            }
                                        } catch (e: Exception) {
                                            Logger.e("Select feature failed: " + e.message)
                                        }
                                    }
                                }
                            }

                            // 添加图层
                            map?.operationalLayers?.add(0, featureLayer)
                        }

                        // Moves to the next table, so only GEO_MANAGESITE reaches the code below.
                        continue
                    }

                    // 执行添加标注操作
                    // 设置可点击
                    mapViewOnTouchListener = BiaoZhuTouchListener(this, table, context, view, mapView!!)
                    // mapViewOnTouchListener, built just above with mapView!!, needs initLocation
                    // to have run; here it becomes the measure tool's map-click callback, and each
                    // call replaces the listener stored by the previous one.
                    ArcgisToolManager.create(context, mapView).setMapClickCallBack(mapViewOnTouchListener).builderMeasure(measureToolView)



                    table.let { it1 ->
                        val mFeatureLayer = FeatureLayer(it1)
                        mFeatureLayer.addDoneLoadingListener {
                            // 加载图层
                            if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                                // 修改图标
                                val pinStarBlueDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable
                                // The protector icon replaces the layer's symbols and the layer
                                // starts hidden; unlike the other tables it is appended, so it
                                // lies above them, and it is appended whatever its load status.
                                val markerSymbol = PictureMarkerSymbol(pinStarBlueDrawable)
                                val markerRenderer = SimpleRenderer(markerSymbol)
                                mFeatureLayer.renderer = markerRenderer
                                mFeatureLayer.isVisible = false
                            }

                            // 添加图层
                            map?.operationalLayers?.add(mFeatureLayer)
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载arcgis网络地图(图片形式/固定服务)
     * @param layoutUrl 图层地址
     * @param switchBtn 地图开关
     * @param layoutName 地图名称
     */
    fun showArcgisMapLayout(layoutUrl: String, switchBtn: Switch, layoutName: String) {
        // The map image layer is added to the map at the end of this method; the listener below
        // runs once the map has loaded it.
        val mapImageLayer = ArcGISMapImageLayer(layoutUrl)

        // On success the view zooms to the layer and the switch gets a tag keyed by its own id
        // holding layoutName, which ties the switch to this layer; on failure only a toast is
        // shown and the tag is not set.
        mapImageLayer.addDoneLoadingListener {
            if (mapImageLayer.loadStatus == LoadStatus.LOADED) {
                mapView?.setViewpointGeometryAsync(mapImageLayer.fullExtent)
                // 产流单元图层设置透明度低些
                if ("GEO_QILIANSHAN" == layoutName) {
                    mapImageLayer.opacity = 0.3f
                }
                Logger.e("专地图加载成功")
                switchBtn.setTag(switchBtn.id, layoutName)
            } else {
                Logger.e("专地图加载失败")
                ToastUtil.showShort(
                        ManageStation.getContext().getString(R.string.main_map_load_fail)
                )
            }
        }

        // 添加图层
        map?.operationalLayers?.add(mapImageLayer)
    }

    /**
     * 加载arcgis离线图层
     * @param filePath 离线文件路径
     */
    fun showArcGISLocalTiledLayer(filePath: String) {
        // This overload inserts at index 0, below the existing operational layers, while the File
        // overload appends above them.
        val tileCache = TileCache(filePath)
        val mArcGISLocalTiledLayer = ArcGISTiledLayer(tileCache)
        // 添加图层
        map?.operationalLayers?.add(0, mArcGISLocalTiledLayer)
    }

    /**
     * 加载arcgis离线图层
     * @param filePath 离线文件
     */
    fun showArcGISLocalTiledLayer(filePath: File) {
        // Appended on top of the existing operational layers, unlike the String overload.
        val tileCache = TileCache(filePath.path)
        val mArcGISLocalTiledLayer = ArcGISTiledLayer(tileCache)
        // 添加图层
        map?.operationalLayers?.add(mArcGISLocalTiledLayer)
    }

    /**
     * 下载在线图层数据为离线地理数据库
     */
    fun downLoadData(onlineFeatureLayerUrl: String) {
        // Entry point only; all of the work happens in createSyncTaskAndParameters.
        createSyncTaskAndParameters(onlineFeatureLayerUrl)

    }


    /**
     * 创建在线同步任务和同步参数
     */
    fun createSyncTaskAndParameters(onlineFeatureLayerUrl: String) {
        // create the sync task
        geodatabaseSyncTask = GeodatabaseSyncTask(onlineFeatureLayerUrl)
        // The service is loaded as a map image layer only to read its full extent; it is never
        // added to the map, so loadAsync is called explicitly below.
        val layer = ArcGISMapImageLayer(onlineFeatureLayerUrl)
        layer.addDoneLoadingListener {
            // Default generate parameters are requested for that extent, and
            // CreateSyncTaskDoneListener receives the future together with this view model once
            // they are ready.
            val featureExtent = layer.fullExtent

            // 根据图层范围初始化参数类的默认参数
            val defaultParameters = geodatabaseSyncTask!!.createDefaultGenerateGeodatabaseParametersAsync(featureExtent)

            // wait for default parameters to set
            defaultParameters.addDoneListener(CreateSyncTaskDoneListener(defaultParameters, this))
        }
        layer.loadAsync()
    }

    /**
     * 使用自定义参数,生成一个离线地图文件
     *
     * @param parameters
     */
    fun generateGeodatabase(parameters: GenerateGeodatabaseParameters) {
        // 设置参数成功后,执行同步任务
        val generateGeodatabaseJob = geodatabaseSyncTask!!.generateGeodatabaseAsync(parameters,
                ManageStation.DATA_PATH + "QLS_BIANJIE")
        // The listener is attached before start, so the job's first status change is not missed.
        // The job writes to ManageStation.DATA_PATH followed by "QLS_BIANJIE" and needs
        // geodatabaseSyncTask from createSyncTaskAndParameters, otherwise the !! above throws.
        generateGeodatabaseJob.addJobChangedListener(GenerateGeodatabaseChangedListener(generateGeodatabaseJob))
        generateGeodatabaseJob.start()
    }





    /**
     * 加载featureLayer网络地图(图片形式/固定服务)
     * @param layoutUrl 图层地址
     * @param switchBtn 地图开关
     * @param layoutName 地图名称
     */
    fun showfeatureMapLayout(layoutUrl: String, isRenderer: Boolean, switchBtn: Switch, layoutName: String, context: Context, measureToolView: MeasureToolView) {
        // 从URL创建服务feature表
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        // 点击地图时在点击位置添加要素
        mapView?.setOnTouchListener(object : DefaultMapViewOnTouchListener(context, mapView) {
            // Replaces any touch listener on mapView. A confirmed single tap is turned into a map
            // point and passed to addFeature, which queries the service features near it and shows
            // their attributes in a callout; returning the super result keeps the default tap
            // handling.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (e != null) {
                    mapView?.screenToLocation(android.graphics.Point(e.x.toInt(), e.y.toInt()))?.let {
                        addFeature(it, serviceFeatureTable, context)
                    }
                }
                return super.onSingleTapConfirmed(e)
            }
        })

        // The layer is added to the map at the end of this method; the listener runs after the map
        // loads it.
        val featureLayer = FeatureLayer(serviceFeatureTable)
        // 加载完成的监听
        featureLayer.addDoneLoadingListener {
            if (featureLayer.loadStatus == LoadStatus.LOADED) {
                // With isRenderer the features are drawn with the protector icon. Both branches
                // zoom to the layer and tag the switch with layoutName, while a failed load only
                // shows a toast.
                if (isRenderer) {
                    val pinStarBlueDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable
                    val markerSymbol = PictureMarkerSymbol(pinStarBlueDrawable)
                    val markerRenderer = SimpleRenderer(markerSymbol)
                    mapView?.setViewpointGeometryAsync(featureLayer.fullExtent)
                    featureLayer.renderer = markerRenderer
                    switchBtn.setTag(switchBtn.id, layoutName)
                } else {
                    mapView?.setViewpointGeometryAsync(featureLayer.fullExtent)
                    Logger.e("专地图加载成功")
                    switchBtn.setTag(switchBtn.id, layoutName)
                }
            } else {
                ToastUtil.showShort(
                        ManageStation.getContext().getString(R.string.main_map_load_fail)
                )
            }
        }

        // 添加图层
        map?.operationalLayers?.add(featureLayer)
    }

    /**
     * Same flow as showfeatureMapLayout: taps query the service table and open a callout, the
     * layer is added to the map, and when loading finishes the layer may be restyled.
     */
    fun showMsite(
        layoutUrl: String,
        isRenderer: Boolean,
        switchBtn: Switch,
        layoutName: String,
        context: Context
    ) {
        // 创建要素表
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        // The tap listener is installed only when mapView is already set.
        mapView?.let { view ->
            view.setOnTouchListener(object : DefaultMapViewOnTouchListener(context, view) {
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    e?.let {
                        val screenPoint = android.graphics.Point(e.x.toInt(), e.y.toInt())
                        // 将屏幕点转换成地图点
                        val mapPoint = this@MainViewmodel.mapView?.screenToLocation(screenPoint)
                        // 添加新要素
                        mapPoint?.apply {
                            addFeature(this, serviceFeatureTable, context)
                        }
                    }
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
        // 创建功能图层
        val mFeatureLayer = FeatureLayer(serviceFeatureTable)
        // 图层加载完成后调用
        mFeatureLayer.addDoneLoadingListener {
            if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                if (isRenderer) {
                    //创建一个表示图钉的标志。
                    val pinBitmapDrawable =
                        ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector)
                    val pinSymbol = PictureMarkerSymbol(pinBitmapDrawable as BitmapDrawable)
                    //默认渲染要素
                    val simpleRenderer = SimpleRenderer(pinSymbol)
                    mapView?.setViewpointGeometryAsync(mFeatureLayer.fullExtent)
                    //向要素图层添加渲染器以渲染要素
                    mFeatureLayer.renderer = simpleRenderer
                    Logger.e("加载渲染成功")
                    //设置按钮标记
                    switchBtn.setTag(switchBtn.id, layoutName)
                } else {
                    mapView?.setViewpointGeometryAsync(mFeatureLayer.fullExtent)
                    Logger.e("专地图加载成功")
                    //设置按钮标记
                    switchBtn.setTag(switchBtn.id, layoutName)
                }
            } else {
                //show a toast message about any load errors
                val msg = ManageStation.getContext().getString(R.string.main_map_load_fail)
                ToastUtil.showShort(msg)
            }
            // Runs after success and failure alike and hides any operational layer named
            // "SDE.GEO_MANAGESITE".
            hideArcgisMapLayout("SDE.GEO_MANAGESITE", false)
        }
        // 将功能图层添加到ArcGISMap
        map?.operationalLayers?.add(mFeatureLayer)
    }


    /**
     * Parses Esri JSON and projects it to WGS84 as the new fenceResult; JSON that is not a polygon
     * fails the cast with ClassCastException.
     */
    fun setManageArea(pointCollection: String) {
        val polygonGeo = Geometry.fromJson(pointCollection)
        fenceResult = GeometryEngine.project(polygonGeo as Polygon, SpatialReferences.getWgs84())
    }

    /**
     * Each JSON polygon is projected to WGS84 and all of them are merged by union into one
     * fenceResult. An empty list leaves fenceResult unchanged, and a non-polygon string throws at
     * the cast.
     */
    fun unionGrid(fencesStrs: ArrayList<String>) {
        val fences = ArrayList<Geometry>()
        fencesStrs.forEach {
            val fenceTemp = Geometry.fromJson(it)
            val fence = GeometryEngine.project(fenceTemp as Polygon, SpatialReferences.getWgs84())
            fences.add(fence)
        }
        if (fences.isNotEmpty()) {
            val fenceRe = GeometryEngine.union(fences)
            fenceResult = fenceRe
        }
    }

    /**
     * Loads the service table, then waits for a FeatureLayer built on it, which is not added to
     * the map, to report LOADED before queryManageAreaFeature runs; that query then continues with
     * the grid service. The method returns before any of this finishes, since the work continues
     * in the listeners.
     */
    suspend fun showManageArea(layoutUrl: String, context: Context) {
        // 创建功能表和表层
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        //如果要素表加载失败，它将从图层加载中重试
        serviceFeatureTable.loadAsync()
        serviceFeatureTable.addDoneLoadingListener {
            val mFeatureLayer = FeatureLayer(serviceFeatureTable)
            // 设置图层加载完成以后所需的功能
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryManageAreaFeature(serviceFeatureTable, context)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
        }
    }

    fun queryManageAreaFeature(featureTable: ServiceFeatureTable, context: Context) {
        // 创建查询参数对象
        val queryParams = QueryParameters();
        //添加查询子句
        queryParams.whereClause = "1=1"
        //要求空间特征响应
        queryParams.returnGeometry = true;
        // The where clause depends on the saved "msite" text. Text containing "管理分局" gives a
        // REGION filter on the part before it, the provincial bureau name keeps 1=1 so every
        // feature is returned, and other names fall to the MC filter below. Single quotes are
        // doubled in both filters, so the value cannot end the SQL string.
        val msite = SharedUtil.read(
            "msite", ""
        ) as String
        if (msite.contains("管理分局")) {
            val region = msite.split("管理分局")
            // Example: "X管理分局" splits into "X" and "", giving REGION='X'; "A'B管理分局" gives
            // REGION='A''B'.
            queryParams.whereClause = "REGION='${region[0].replace("'", "''")}'"
        } else if (msite != "祁连山国家公园青海省管理局") {
            // Other accounts, except the provincial bureau, use an MC clause. split returns
            // the whole string when "管护站" is absent, so "X站" gives MC='X站'.
            val mcS = msite.split("管护站")
            queryParams.whereClause = "MC='${mcS[0].replace("'", "''")}'"
        }
        val fLayer = featureTable
        // 用queryParams查询要素
        val future = fLayer.queryFeaturesAsync(queryParams, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        // Runs when the query finishes. If future.get throws, the catch below only logs, so the
        // fence cache is not cleared and the grid step is not started.
        future?.addDoneListener {
            try {
                val result = future.get()
                val iterator = result.iterator()
                var feature: Feature
                //删除本地所有数据，用于缓存网络的地固要素
                FenceDbHelp.deleteAllData(context)
                // The cache is cleared just before this loop, so afterwards it holds exactly the
                // fences that this query returned with a geometry.
                while (iterator.hasNext()) {
                    feature = iterator.next()
                    val attr = feature.attributes;//与要素关联的属性
                    val geo = feature.geometry;//特征的几何图形
                    // Overwritten for every feature, so after the loop fenceResult is the
                    // projected geometry of the last feature returned, not a union of them.
                    fenceResult = GeometryEngine.project(geo, SpatialReferences.getWgs84())
                    var mid = ""
                    var mc = ""
                    var id = ""
                    // Features without geometry are skipped and not stored.
                    var polylineJson = if (geo != null) geo.toJson() else ""
                    if (polylineJson == "") {
                        continue
                    }
                    // Attribute values are taken by exact key; keys missing from the feature leave
                    // the field as an empty string.
                    for (locator in attr.keys) {//遍历当前层的所有属性from the attributes关键字集
                        if (locator == "MC") {
                            mc = attr[locator].toString()//获取字段关联的属性值
                        }
                        if (locator == "OBJECTID") {
                            id = attr[locator].toString()//获取字段关联的属性值
                        }
                        if (locator == "MID") {
                            mid = attr[locator].toString()//获取字段关联的属性值
                        }
                    }
                    //存入本地数据库
                    FenceDbHelp.insertDate(context, ManageFence(mc, id, polylineJson, mid))
                }
                //从本地数据库中遍历添加地固
                val fences = FenceDbHelp.queryAll(context)
                // Drawing reads back from the database rather than from the query, so the map
                // shows what was stored.
                if (fences != null) {
                    for (fence in fences) {
                        if (fence == null) continue
                        // This local copy shadows the field; while the helper is null each fence
                        // is skipped.
                        val mArcgisMapUtil = mArcgisMapUtil ?: continue
                        val polylineJson = fence.polylineJson
                        val mc = fence.fenceName
                        mArcgisMapUtil?.showManageFence(polylineJson, mc)
                    }
                }
                // The grid service address is fixed here, and showManageGrid is reached only after
                // the fence query has succeeded.
                val layoutUrl =
                    "http://maps.example:9080/parkgis//GEO_MANAGEGRID_TEST/FeatureServer/0"
                //显示专地图
                showManageGrid(layoutUrl, context)
            } catch (e: Exception) {
                Logger.e("网格 ：Select feature failed: " + e.message);
            }
        }
    }

    /**
     * Same load pattern as showManageArea: the FeatureLayer is only used to wait for LOADED before
     * queryGrid runs.
     */
    fun showManageGrid(layoutUrl: String, context: Context) {
        // 创建功能表和表层
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        //如果要素表加载失败，它将从图层加载中重试
        serviceFeatureTable.loadAsync()
        serviceFeatureTable.addDoneLoadingListener {
            val mFeatureLayer = FeatureLayer(serviceFeatureTable)
            // 设置图层加载完成以后所需的功能
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryGrid(serviceFeatureTable, context)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
        }
    }

    fun queryGrid(featureTable: ServiceFeatureTable, context: Context) {
        // 创建查询参数对象
        val queryParams = QueryParameters();
        //添加查询子句
        queryParams.whereClause = "1=1"
        //要求空间特征响应
        queryParams.returnGeometry = true;
        // departmentId defaults to 1, and 1 leaves the clause at 1=1; any other id filters by MID,
        // so 12 gives MID='12'.
        val mid = SharedUtil.read(
            "departmentId", 1
        ) as Int
        if (mid != 1) {
            queryParams.whereClause = "MID='$mid'"
        }

        val fLayer = featureTable
        // 用queryParams查询要素
        val future = fLayer.queryFeaturesAsync(queryParams, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        // Collects the projected grid geometries whose union becomes fenceResult after the loop.
        val fences = ArrayList<Geometry>()
        future?.addDoneListener {
            try {
                // A failed get sends control to the catch, which skips the cache clear and the
                // union; the cached grids are still drawn after the catch.
                val result = future.get()
                val iterator = result.iterator()
                var feature: Feature
                //删除本地所有数据，用于缓存网络的地固要素
                GridDbHelp.deleteAllData(context)
                // Each grid with geometry is drawn at once, stored in GridDbHelp and kept for the
                // union; the cache was cleared just before the loop, so it ends up holding only
                // this result.
                while (iterator.hasNext()) {
                    feature = iterator.next()
                    val attr = feature.attributes;//与要素关联的属性
                    val geo = feature.geometry;//特征的几何图形
                    var id = ""
                    var id2 = ""
                    var mid = ""
                    var mc = ""
                    var TOTAL = ""
                    var SAREA = ""
                    var polylineJson = if (geo != null) geo.toJson() else ""
                    if (polylineJson == "") {
                        continue
                    }
                    val jujpuGeo =
                        GeometryEngine.project(geo, SpatialReferences.getWgs84())
                    fences.add(jujpuGeo)
                    for (locator in attr.keys) {//遍历当前层的所有属性from the attributes关键字集
                        if (locator == "SAREA") {
                            SAREA = attr[locator].toString();
                        }
                        if (locator == "GID") {
                            id2 = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "OBJECTID") {
                            id = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "MID") {
                            mid = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "MC") {
                            mc = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "TOTAL") {
                            TOTAL = attr[locator].toString();//获取字段关联的属性值
                        }
                    }

                    // Drawn here from the query result, and again from the database after the try
                    // block.
                    mArcgisMapUtil?.showManageGrid(polylineJson, id2)
                    //存入本地数据库
                    GridDbHelp.insertDate(
                        context,
                        ManageGrid(polylineJson, id, id2, mid, mc, TOTAL, SAREA)
                    )
                }
                //本地巡护区域返回数据
                val fencesRe = GeometryEngine.union(fences);
                // Replaces any fence set earlier by queryManageAreaFeature with the union of the
                // returned grids.
                fenceResult = fencesRe

                Logger.e("巡护区域：fenceResult='${fencesRe!!.toJson()}'")
            } catch (e: Exception) {
                Logger.e("网格 ：Select feature failed: " + e.message)
            }
            //从本地数据库中遍历添加地固
            val grids = GridDbHelp.queryAll(context)
            // Runs after the try and its catch, so grids cached by an earlier run are drawn even
            // when this query failed.
            if (grids != null) {
                for (grid in grids) {
                    val mArcgisMapUtil = mArcgisMapUtil ?: continue
                    val polylineJson = grid.polylineJson
                    val gid = grid.gid
                    mArcgisMapUtil?.showManageGrid(polylineJson, gid)
                }
            }
        }
    }

    /**
     * 巡护网格
     */
    fun queryMGridFeature(featureTable: ServiceFeatureTable, context: Context) {
        // For station accounts the query is narrowed by the station's cached fences, and
        // fenceResult is first set to their union. Bureau accounts, whose msite contains "管理分局" or
        // equals the provincial bureau name, query every grid. Returned grids are drawn, cached
        // and joined into fenceResult.
        val queryParams = QueryParameters()
        queryParams.whereClause = "1=1"
        queryParams.setReturnGeometry(true)
        val msite = SharedUtil.read("msite", "")
        val geometries: MutableList<Geometry> = ArrayList()
        if (msite.contains("管理分局") || msite == "祁连山国家公园青海省管理局") {
        } else {
            // Looks up cached fences by the text before "管护站"; split returns the whole string when
            // that marker is absent.
            val queryBySite = FenceDbHelp.queryBySite(
                context,
                msite.split("管护站")[0]
            )
            // Without matching fences the grid cache is cleared and no query is made.
            if (queryBySite == null) {
                GridDbHelp.deleteAllData(context)
                return
            }

            Logger.e("巡护网格 ：$queryBySite")
            for (manageFence in queryBySite) {

                val geom =
                    Geometry.fromJson(manageFence.polylineJson) as Polygon
                // queryParams.geometry is replaced on each pass, so only the last fence becomes
                // the spatial filter, while every fence goes into geometries.
                queryParams.geometry = geom
                geometries.add(
                    GeometryEngine.project(
                        geom,
                        SpatialReferences.getWgs84()
                    )
                )
            }
            // Interim area from the fences alone; the listener below adds the returned grids to
            // the same list and unions again.
            fenceResult =
                GeometryEngine.union(geometries)

            Logger.e("巡护区域：fenceResult='" + fenceResult!!.toJson() + "'")
        }
        // INTERSECTS applies to the geometry set above; for bureau accounts no geometry is set and
        // the where clause alone selects the grids.
        queryParams.spatialRelationship =
            QueryParameters.SpatialRelationship.INTERSECTS
        val future = featureTable.queryFeaturesAsync(
            queryParams,
            ServiceFeatureTable.QueryFeatureFields.LOAD_ALL
        )

        future?.addDoneListener {
            try {
                val queryResult = future.get()

                val iterator: Iterator<Feature> = queryResult.iterator()

                // The cache is cleared only after get has succeeded, so a failed query keeps the
                // previous grids.
                GridDbHelp.deleteAllData(context)
                while (iterator.hasNext()) {
                    val feature = iterator.next()

                    val attributes = feature.attributes
                    val polygon = feature.geometry

                    // Grids without geometry are skipped and not cached.
                    var polygonJson = polygon?.toJson() ?: ""
                    if (polygonJson == "") continue
                    var OBJECTID = ""
                    var GID = ""
                    var USERID = ""
                    var MC = ""
                    var TOTAL = ""
                    var SAREA = ""
                    val keys = attributes.keys
                    for (key in keys) {
                        if (key == "SAREA") {
                            SAREA =
                                attributes[key].toString()
                        }
                        if (key == "GID") {
                            GID =
                                attributes[key].toString()
                        }
                        if (key == "OBJECTID") {
                            OBJECTID =
                                attributes[key].toString()
                        }
                        if (key == "MID") {
                            USERID =
                                attributes[key].toString()
                        }
                        if (key == "MC") {
                            MC =
                                attributes[key].toString()
                        }
                        if (key == "TOTAL") {
                            TOTAL =
                                attributes[key].toString()
                        }
                    }
                    // Drawn straight away, and again from the database once the loop and its catch
                    // are done.
                    polygonJson?.let { mArcgisMapUtil?.showManageGrid(it, GID) }

                    GridDbHelp.insertDate(context, ManageGrid( polygonJson, OBJECTID,GID,USERID ,MC,TOTAL,SAREA))

                    polygon?.let {
                        geometries.add(
                            GeometryEngine.project(
                                it,
                                SpatialReferences.getWgs84()
                            )
                        )
                    }
                }
                // geometries still holds the station fences added before the query plus each
                // returned grid, so for station accounts the final area covers both; for bureau
                // accounts it is the grids alone.
                fenceResult =
                    GeometryEngine.union(geometries)

                Logger.e("巡护区域：fenceResult='" + fenceResult!!.toJson() + "'")
            } catch (e: java.lang.Exception) {
                Logger.e("巡护网格 ：Select feature failed: " + e.message)
            }
            // Runs whether the query succeeded or not and draws whatever the grid cache holds.
            val list = GridDbHelp.queryAll(context)
            list?.forEach {
                mArcgisMapUtil?.showManageGrid(it.polylineJson, it.gid);
            }
        }
    }

    /**
     * Overload that loads the track-line service table, waits for a FeatureLayer built on it (not
     * added to the map) to load, then stores the lines through queryLineFeature.
     */
    fun showfeatureMapLayout(layoutUrl: String, context: Context) {
        val featureTable = ServiceFeatureTable(layoutUrl)
        featureTable.loadAsync()
        featureTable.addDoneLoadingListener {
            val featureLayer = FeatureLayer(featureTable)
            featureLayer.addDoneLoadingListener {
                if (featureLayer.loadStatus == LoadStatus.LOADED) {
                    queryLineFeature(featureTable, context)
                    Logger.e("巡护样线加载成功")
                } else {
                    Logger.e("巡护样线加载失败")
                }

            }
        }
    }

    /**
     * 显示地图
     * @param layoutUrl 地图地址
     * @param layoutName 地图名称
     * @param context Context
     */
    fun loadAddressPoint(
        layoutUrl: String,
        layoutName: String,
        context: Context,
        activity: BaseActivity
    ) {
        // Kept so that the failure branch below can call hideWaiteDialog on it.
        this.activity = activity

        val featureTable = ServiceFeatureTable(layoutUrl)
        val featureLayer = FeatureLayer(featureTable)
        // On success the village points are copied into the address table by queryCunPoint; that
        // branch does not close the dialog.
        featureLayer.addDoneLoadingListener {
            if (featureLayer.loadStatus == LoadStatus.LOADED) {
                Logger.e("村庄点加载成功")
                queryCunPoint(featureTable, context)
            } else {
                ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_map_load_fail))
                activity.hideWaiteDialog()
            }
        }
        // The layer is added at once, so the village points are also drawn on the map.
        map?.apply {
            operationalLayers.add(featureLayer)
        }
    }


    /**
     * 加载矿区
     */
    fun loadDiggingArea(
        layoutUrl: String, context: Context, diggList: ArrayList<DiggingBean>,
        mAdapter: DiggingAdapter
    ) {
        val featureTable = ServiceFeatureTable(layoutUrl)
        featureTable.loadAsync()
        featureTable.addDoneLoadingListener {
            val featureLayer = FeatureLayer(featureTable)
            featureLayer.addDoneLoadingListener {
                if (featureLayer.loadStatus == LoadStatus.LOADED) {

                    // The where clause follows the saved "msite": a REGION filter for names
                    // containing "管理分局", all features for the provincial bureau, and otherwise a
                    // SITENAME filter on the text before "管护站". Single quotes are doubled; a name
                    // without either marker, such as "A站", gives SITENAME='A站'.
                    val queryParams = QueryParameters()
                    queryParams.whereClause = "1=1"
                    var mid = SharedUtil.read("msite", "")
                    if (mid.contains("管理分局")) {
                        queryParams.whereClause = "REGION='" + mid.split("管理分局")[0].replace("'", "''") + "'"
                    } else if (mid == "祁连山国家公园青海省管理局") {
                        //全部

                    } else {
                        queryParams.whereClause = "SITENAME='" + mid.split("管护站")[0].replace("'", "''") + "'"
                    }
                    queryParams.setReturnGeometry(true)
                    queryParams.whereClause

                    val future = featureTable.queryFeaturesAsync(
                        queryParams,
                        ServiceFeatureTable.QueryFeatureFields.LOAD_ALL
                    )
                    future?.let {
                        future!!.addDoneListener {
                            try {
                                val queryResult = future!!.get()
                                val iterator: Iterator<Feature> = queryResult.iterator()
                                // Each mine with geometry is added to the adapter, which is
                                // re-sorted after every single addition, and inserted into
                                // DiggingBeanDbHelp. This method deletes nothing first;
                                // showDiggingArea clears the cache before calling it.
                                while (iterator.hasNext()) {
                                    val feature = iterator.next()
                                    val attributes = feature.attributes
                                    val mineArea = feature.geometry
                                    var mineJson = mineArea?.toJson() ?: ""
                                    if (mineJson == "") continue
                                    var objectid = ""
                                    var Name = ""
                                    var KID = ""
                                    var SITENAME = ""
                                    val keys = attributes.keys
                                    for (key in keys) {
                                        val v = attributes[key]
                                        if (key == "SITENAME") {
                                            SITENAME =
                                                attributes[key].toString()
                                        }
                                        if (key == "NAME") {
                                            Name =
                                                attributes[key].toString()
                                        }
                                        if (key == "OBJECTID") {
                                            objectid =
                                                attributes[key].toString()
                                        }
                                        if (key == "KID") {
                                            KID =
                                                attributes[key].toString()
                                        }
                                    }
                                    mAdapter.addData(DiggingBean(mineJson, objectid, Name, SITENAME))
                                    mAdapter.sortList()
                                    DiggingBeanDbHelp.insertDate(
                                        context,
                                        DiggingBean(mineJson, objectid, Name, SITENAME)
                                    )
                                }

                            } catch (e: java.lang.Exception) {
                                Logger.e("Select feature failed: " + e.message)
                            }
                            // Runs whether or not the query succeeded and draws every cached mine,
                            // so with several sublayers each finished query redraws what earlier
                            // sublayers have already stored.
                            var list = DiggingBeanDbHelp.queryAll(context)
                            list?.forEach {
                                // The label is the part after the first underscore: "K3_North"
                                // gives "North", and "A_B_C" gives "B".
                                if (it.name.contains("_")) {
                                    mArcgisMapUtil?.showDigging(it.polylineJson, it.name.split("_")[1]);
                                } else {
                                    mArcgisMapUtil?.showDigging(it.polylineJson, it.name);
                                }

                            }
                        }
                    }
                } else {
                    Logger.e("矿区加载失败")
                }
            }
        }
    }


    /**
     * Loads the mine map service and, for each of its sublayers, starts loadDiggingArea on a
     * feature address built from the sublayer id.
     */
    fun showDiggingArea(layoutUrl: String,context:Context, diggList: ArrayList<DiggingBean>,adapter:DiggingAdapter){

        val holandLayer =ArcGISMapImageLayer(layoutUrl)
        holandLayer.addDoneLoadingListener {
            if (holandLayer.loadStatus == LoadStatus.LOADED){
                // Cached mine areas are cleared once for the whole service, so each sublayer's
                // query adds to what the others have stored.
                DiggingBeanDbHelp.deleteAllData(context)
                val sublayerList: List<ArcGISSublayer> = holandLayer.sublayers
                for (sublayer in sublayerList) {

                    // The cast throws ClassCastException for a sublayer that is not an
                    // ArcGISMapImageSublayer; the id is appended to a fixed service path.
                    val url="http://maps.example:9080/station//GEO_MINEDETANDCOL2021/MapServer/${(sublayer as ArcGISMapImageSublayer).id}"

                    loadDiggingArea(url,context,diggList,adapter)
                }
            }
        }

        holandLayer.loadAsync()
    }

    /**
     * 添加标注
     */
    fun addGeoFeature(mapPoint: Point,featureTable: GeodatabaseFeatureTable, context: Context){
        // Tap tolerance of 10 density-independent pixels converted to map units: at 2.5 map units
        // per dp, dimensions is 25, so the envelope is 50 by 50 map units centred on the tap.
        // mapView!! throws if mapView is not set.
        val search_radius = 10.0
        val dimensions = search_radius * mapView?.unitsPerDensityIndependentPixel!!
        // Create objects required to do a selection with a query
        val envelope = Envelope(
            mapPoint.x - dimensions,
            mapPoint.y - dimensions,
            mapPoint.x + dimensions,
            mapPoint.y + dimensions,
            map?.spatialReference
        )

        // The geodatabase table query takes no field option, so only the envelope filter is
        // passed.
        val query = QueryParameters()
        query.geometry = envelope
        val forDetection = featureTable.queryFeaturesAsync(query)

        //关闭之前的气泡展示一个最新的
        forDetection?.addDoneListener {
            try {
                val features = forDetection.get()
                val iterator = features.iterator()
                // One TextView, built on the application context, collects the text of every
                // matched feature; an open callout is closed first so only the new result is
                // displayed.
                val content = TextView(App.instance)
                content.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
                content.isSingleLine = false
                content.isVerticalScrollBarEnabled = true
                content.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                content.movementMethod = ScrollingMovementMethod()
                val callout = mapView?.callout
                if (callout?.isShowing == true)
                {
                    callout.dismiss()
                }
                var feature: Feature
                // process features
                while (iterator.hasNext()) {
                    // For each match the attributes are appended to the same TextView and the
                    // callout is placed at the tap and shown again, so several hits show one
                    // combined text and the view ends zoomed to the last feature.
                    feature = iterator.next() as Feature


                    //气泡的展示
                    val map = feature.attributes
                    for (key in map.keys) {
                        var value: Any? = map[key]
                        // Date attributes are shown as a two-digit day, a three-letter English
                        // month and a four-digit year.
                        if (value is GregorianCalendar) {
                            val simpleFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            value = simpleFormat.format((value as GregorianCalendar?)!!.time)
                        }
                        when(key) {
                            "MEMBER"->
                                content.append("${TDevice.getString(R.string.ghq_member)} $value\n\n")
                            "LEADER"->
                                content.append("${TDevice.getString(R.string.ghq_leader)} $value\n\n")
                            "PHONE" -> {
                                // PHONE is appended without the blank lines the other fields get,
                                // so the next field follows on the same line.
                                content.append("${TDevice.getString(R.string.ghq_phone)} $value")
                            }
                            "OBJECTID" -> {
                                // Drops the fraction: "12.0" becomes "12".
                                content.append("${TDevice.getString(R.string.ghq_id)} ${value.toString().split(".")[0]}\n\n")
                            }

                            "LON" -> {
                                content.append("${TDevice.getString(R.string.ghq_lot)} $value\n\n")
                            }
                            "LAT" -> {
                                content.append("${TDevice.getString(R.string.ghq_lat)} $value\n\n")
                            }
                            "NAME" -> {
                                content.append("${TDevice.getString(R.string.ghq_name)} $value\n\n")
                            }

                            else -> {
                            }
                        }
                    }
                    // Padding of 200 keeps the feature away from the view edges.
                    mapView?.setViewpointGeometryAsync(feature.geometry.extent,200.0)

                    //气泡样式
                    val style = Callout.Style(context)
                    style.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
                    mapView?.callout?.style = style
                    mapView?.callout?.location = mapPoint
                    mapView?.callout?.content = content
                    mapView?.callout?.show()

                }
            } catch (e: Exception) {
                // A failure in the query or in the loop is logged and closes the callout.
                Logger.e("Select feature failed: " + e.message)
                mapView?.callout?.dismiss()
            }

        }


    }


    /**
     * 点选查询标注
     */
    private fun addFeature(mapPoint: Point,featureTable: ServiceFeatureTable, context: Context){

        // Same envelope search as addGeoFeature (10 dp at 2.5 map units per dp gives a 50 by 50
        // box), but against the service table with LOAD_ALL, so every attribute is fetched.
        val search_radius = 10.0
        val dimensions = search_radius * mapView?.unitsPerDensityIndependentPixel!!
        // Create objects required to do a selection with a query
        val envelope = Envelope(
            mapPoint.x - dimensions,
            mapPoint.y - dimensions,
            mapPoint.x + dimensions,
            mapPoint.y + dimensions,
            map?.spatialReference
        )

        val query = QueryParameters()
        query.geometry = envelope
        val forDetection = featureTable.queryFeaturesAsync(query,ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)

        //关闭之前的气泡展示一个最新的
        forDetection?.addDoneListener {
            try {
                val features = forDetection.get()
                val iterator = features.iterator()
                val content = TextView(App.instance)
                content.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
                content.isSingleLine = false
                content.isVerticalScrollBarEnabled = true
                content.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                content.movementMethod = ScrollingMovementMethod()
                val callout = mapView?.callout
                if (callout?.isShowing == true)
                {
                    callout.dismiss()
                }
                var feature: Feature
                // process features
                while (iterator.hasNext()) {
                    feature = iterator.next() as Feature


                    //气泡的展示
                    val map = feature.attributes
                    for (key in map.keys) {
                        var value: Any? = map[key]
                        if (value is GregorianCalendar) {
                            val simpleFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            value = simpleFormat.format((value as GregorianCalendar?)!!.time)
                        }
                        when(key) {
                            "ID" -> {
                                // Uses the ID field in place of OBJECTID and drops its fraction,
                                // so "7.0" becomes "7".
                                content.append("${TDevice.getString(R.string.ghq_id)} ${value.toString().split(".")[0]}\n\n")
                            }
                            "NAME" -> {
                                content.append("${TDevice.getString(R.string.ghq_name)} $value\n\n")
                            }
                            "MEMBER"->
                                content.append("${TDevice.getString(R.string.ghq_member)} $value\n\n")
                            "LEADER"->
                                content.append("${TDevice.getString(R.string.ghq_leader)} $value\n\n")
                            "PHONE" -> {
                                // As in addGeoFeature, PHONE carries no trailing blank lines.
                                content.append("${TDevice.getString(R.string.ghq_phone)} $value")
                            }
                            "LON" -> {
                                content.append("${TDevice.getString(R.string.ghq_lot)} $value\n\n")
                            }
                            "LAT" -> {
                                content.append("${TDevice.getString(R.string.ghq_lat)} $value\n\n")
                            }
                            else -> {
                            }
                        }
                    }
                    mapView?.setViewpointGeometryAsync(feature.geometry.extent,200.0)

                    //气泡样式
                    val style = Callout.Style(context)
                    style.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
                    mapView?.callout?.style = style
                    mapView?.callout?.location = mapPoint
                    mapView?.callout?.content = content
                    mapView?.callout?.show()

                }
            } catch (e: Exception) {
                Logger.e("Select feature failed: " + e.message)
                mapView?.callout?.dismiss()
            }

        }

    }

    /**
     * 存储地址数据
     */
    private fun queryCunPoint(featureTable: ServiceFeatureTable, context: Context){
        // Fetches every village feature with all fields and inserts one AddressSearchBean per
        // feature that has a geometry, built from DISPLAY_X, DISPLAY_Y and ADDRESS; this method
        // deletes no rows first.
        val parameters = QueryParameters()
        parameters.whereClause = "1=1"
        parameters.returnGeometry = true
        var queryResult = featureTable.queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        if (queryResult != null) {
            queryResult.addDoneListener {
                try {
                    val features = queryResult.get()
                    val iterator = features.iterator()
                    while (iterator.hasNext()) {
                        val feature = iterator.next() as Feature
                        val map = feature.attributes  //ADDRESS,NAME
                        var lon=""
                        var lat=""
                        var address=""
                        var name=""
                        val geometry = feature.geometry
                        var geometryJson = geometry?.toJson() ?: ""
                        if (geometryJson == "")
                        {
                            continue
                        }
                        for (key in map.keys) {
                            // Each value is turned into text, so a null attribute becomes "null".
                            val value = map[key].toString()

                            if (key == "NAME") {
                                name=value
                            }

                            if (key == "ADDRESS") {
                                address=value
                            }
                            if (key == "DISPLAY_X") {
                                lon=value
                            }
                            if (key == "DISPLAY_Y") {
                                lat=value
                            }
                        }
                        val searchBean=AddressSearchBean(lon,lat,address)
                        //存入本地数据库
                        AddressSearchBeanDbHelp.insertDate(context, searchBean)
                    }
                } catch (e: Exception) {
                    Logger.e("Select feature failed: " + e.message)
                }

            }
        }
    }

    /**
     * 存储轨迹线数据
     */
    private fun queryLineFeature(featureTable: ServiceFeatureTable, context: Context){
        // Fetches every track line with all fields; each line with a geometry replaces its stored
        // copy by OBJECTID, so reloading does not add a second row for the same line.
        val parameters = QueryParameters()
        parameters.whereClause = "1=1"
        parameters.returnGeometry = true
        val queryResult = featureTable.queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        queryResult?.addDoneListener {
            try {
                val features = queryResult.get()
                val iterator = features.iterator()
                while (iterator.hasNext()) {
                    val feature = iterator.next()
                    val map = feature.attributes
                    var name=""
                    val geometry = feature.geometry
                    val geometryJson = geometry?.toJson() ?: ""
                    if (geometryJson == "")
                    {
                        continue
                    }
                    var objectId=""
                    var date=""
                    var mName=""
                    for (key in map.keys) {
                        val value = map[key]
                        // Any date attribute fills date; with several dates the last key visited
                        // wins.
                        if (value is GregorianCalendar) {
                            date = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(value.time)
                        }
                        if (key == "NAME") {
                            name=map[key].toString()
                        }
                        if (key == "OBJECTID") {
                            objectId=map[key].toString()
                        }
                        if (key == "MNAME") {
                            mName=map[key].toString()
                        }
                    }
                    //同一条轨迹先删除再保存
                    TrackSampleDbHelp.deleteDataByObjectId(context, objectId)
                    TrackSampleDbHelp.saveData(context, TrackSample(name, geometryJson, objectId, date, mName))
                }
                // Reached only when the loop finished without an exception; then the flag, the
                // "sp_last_update_time" preference and updateStatus are set.
                upDataTrackeSample = true
                SharedUtil.save("sp_last_update_time", DateUtil.currentTime)
                updateStatus.value = true
            } catch (e: Exception) {
                Logger.e("Select feature failed: " + e.message)
            }
        }
    }


    /**
     * Unlike showGeoDataBaseLayout, every layer with a matching name is changed, not just the
     * first; when showing, the view zooms to the layer's extent if it has one.
     */
    fun hideArcgisMapLayout(layoutName:String,isShow:Boolean) {
        map?.operationalLayers?.let {
            for (i in 0 until it.size) {
                if (layoutName==it[i].name){
                    map!!.operationalLayers[i].isVisible = isShow

                    if (isShow){
                        mapView?.let { view ->
                            map!!.operationalLayers[i].fullExtent?.let { extent ->
                                view.setViewpointGeometryAsync(extent)
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 获取初始化位置信息
     */
    fun initLocListener(isLoction: Boolean){
        // Starts the shared location client; nothing happens while App.mLocationUtils is null.
        App.mLocationUtils?.startClient(isLoction)
    }

    /**
     * 每5分钟执行一次的定时任务
     */
    fun initKillProcessTimer(){
        // The first tick fires five minutes after subscribing, not immediately. The reset below
        // runs on the tick that falls in the five minutes from "17:30:00", if the "isArcgis" flag is true.
        Observable.interval(5 * 60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.e("initKillProcessTimer...现在时间${DateUtil.getCurrentTimes()}   ")
                val now = DateUtil.getCurrentTimes()
                // The times are compared as strings, which orders correctly for zero-padded
                // "HH:mm:ss" text such as "17:31:04". Inside that window, with the flag set, the
                // flag and both update times are cleared.
                if (now >= "17:30:00" && now < "17:35:00" && SharedUtil.read("isArcgis", false)){
                    SharedUtil.save("isArcgis",false)
                    SharedUtil.save("sp_last_update_time","")
                    SharedUtil.save("sp_address_update_time","")
                }
            }}

    private var mPatrolProtectWay:ImageView?= null//巡护出行方式

    fun initActivity(activity: BaseActivity) {
        this.activity = activity
    }
    /** 结束行驶记录*/
    fun endTrack(context: Context,
                 weather:String,
                 trackName:String,
                 patrolRemark:String,
                 routId:String?,
                 memberId:String?,
                 endTime:String?,
                 startTime:String?) {
        // Acts only when the map helper exists and at least one moving fix has set lastPoint;
        // startTime, endTime, routId and memberId must then be non-null, or the !! calls throw.
        mArcgisMapUtil?.run {
            lastPoint?.let {
                // drawEndPatrol returns the track as geometry JSON, which upDataTrack parses as a
                // polyline; lastPoint is cleared so a second endTrack does nothing.
                val pointCollection = mArcgisMapUtil!!.drawEndPatrol(lastPoint!!)
                this@MainViewmodel.lastPoint = null
                if(mPatrolTime==null)
                    mPatrolTime = ""
                if(mPatrolDistanceEndQianMi==null)
                    mPatrolDistanceEndQianMi = ""
                if(mPatrolDistance==null)
                    mPatrolDistance = "0"
                upDataTrack(context,mPatrolTime!!,startTime!!,endTime!!,pointCollection,mPatrolDistanceEndQianMi!!,weather,trackName,patrolRemark,routId!!,memberId!!)

                // The drawn track is cleared only after the route row has been saved.
                mArcgisMapUtil?.trackClear()
            }
        }
    }

    /**
     * upDataTrack looks the route up by the "sp_trace_id" preference, not by this field, so the
     * field and that preference have to name the same route for upDateLocationData and upDataTrack
     * to work on one row.
     */
    fun setTraceId(currentTraceId: Long) {
        this.currentTraceId = currentTraceId
    }

    /**
     * validTime is taken in milliseconds and validDistance in DistanceUtil units, the same units
     * upDateLocationData adds to.
     */
    fun setValidData(validTime: Double, validDistance: Double) {
       this.validDuration = validTime
       this.validDistance = validDistance
    }

    /**开始计时*/
    @SuppressLint("SimpleDateFormat")
    fun startTime(
        view: View,
        startTime: String
    ) {
       // Storage and RAM totals are read once per patrol and reused for the fixes saved after the
       // first.
       this.sdCardToatalMemory = EquipmentUtil.getSdCardToatalMemory(ManageStation.getContext())
       this.sdCardAvailMemory = EquipmentUtil.getSdCardAvailMemory(ManageStation.getContext())
       this.runTotalMemory = EquipmentUtil.getRunTotalMemory(ManageStation.getContext())
        count = 0
        mStartTime = startTime
        // These views stay bound until the next start; upDateLocationData and stopTime update
        // whatever is bound here.
        tvCurLonLat = view.findViewById(R.id.tv_cur_run_lon_lat)
        tvAltitude = view.findViewById(R.id.tv_altitude)
        tvPathLength = view.findViewById(R.id.pathLengthTv)
        tvTrackTime = view.findViewById(R.id.trackTimeTv)
        tvValidTime = view.findViewById(R.id.validTimeTv)
        tvValidDistance = view.findViewById(R.id.validDistanceTv)
        mPatrolProtectWay = view.findViewById(R.id.iVPatrolProtectWay)
        mSignalSource = view.findViewById(R.id.tvSignalSource)
        mPatrolProtectWay?.let {
            // Preference values 1, 2 and 3 pick the drive, riding and walk icons, with 3 as the
            // default; any other value leaves the image as it was.
            when(SharedUtil.read("sp_traffic_transportation",3)){
                1->{
                    it.setImageResource(R.mipmap.icon_setting_drive)
                }
                2->{
                    it.setImageResource(R.mipmap.icon_setting_riding)
                }
                3->{
                    it.setImageResource(R.mipmap.icon_setting_walk)
                }
            }
        }
        // The first tick fires 60 seconds after subscribing, so the time label keeps its old text
        // for the first minute.
        val subscribe = Observable.interval(60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.functions.Consumer<Long> {
                @SuppressLint("DefaultLocale", "SetTextI18n")
                @Throws(Exception::class)
                override fun accept(aLong: Long) {
                    // Elapsed whole minutes from mStartTime: start 10:00:00 and a tick at 10:05:20
                    // give 320000 ms, so time is 5, and because it is a non-zero multiple of 5 the
                    // elapsed time is spoken.
                    val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStartTime)
                    val currentTime: Long = Date(System.currentTimeMillis()).time - parse.time
                    val time = (currentTime / 60000).toInt()
                        //每五分钟播报一次
                    if (time!=0  && time % 5 == 0){
                        mMixSpeakUtil.speak("您当前巡护${time}分钟")
                    }
                    tvTrackTime?.let {
                            mPatrolTime = DateUtil.timeFormatter(time, it.context)
                            it.text =
                                String.format(
                                    "%s\n%s",
                                    ManageStation.getContext()
                                        .getString(R.string.main_patrol_time), mPatrolTime
                                )
                    }
                }
            })
        // Stored so stopTime can dispose it; a second startTime without stopTime replaces this
        // reference while the earlier timer keeps running.
        this.subscribe = subscribe


    }

    /**恢复未结束的轨迹并开始计时*/
    fun startNotEndTrace(
        view: View,
        traceRouteId: Long,
        context: Context,
        lastNotEndTraceData: TraceRouteDataBean
    ) {
        DiscoveryPointDbHelp.queryByMissionId(context, lastNotEndTraceData.id.toString())
        // The saved GPS samples are appended rather than substituted, so gpsList is expected to be
        // empty, as stopTime leaves it, before resuming.
        gpsList.addAll(GsonUtil.toList(lastNotEndTraceData.getGpsCollection(), GpsBean::class.java))
        // Everything below, including binding the views and starting the timer, runs only when the
        // saved route has memory data; otherwise subscribe is not assigned here.
        lastNotEndTraceData.getVailMemory()?.run {
            memoryList.addAll(
                GsonUtil.toList(
                    this,
                    MemoryBean::class.java
                )
            )
            mStartTime = lastNotEndTraceData.startTime
            tvCurLonLat = view.findViewById(R.id.tv_cur_run_lon_lat)
            tvAltitude = view.findViewById(R.id.tv_altitude)
            tvPathLength = view.findViewById(R.id.pathLengthTv)
            tvTrackTime = view.findViewById(R.id.trackTimeTv)
            tvValidTime = view.findViewById(R.id.validTimeTv)
            tvValidDistance = view.findViewById(R.id.validDistanceTv)
            mPatrolProtectWay = view.findViewById(R.id.iVPatrolProtectWay)
            mSignalSource = view.findViewById(R.id.tvSignalSource)
            mPatrolProtectWay?.let {
                when(SharedUtil.read("sp_traffic_transportation",3)){
                    1->{
                        it.setImageResource(R.mipmap.icon_setting_drive)
                    }
                    2->{
                        it.setImageResource(R.mipmap.icon_setting_riding)
                    }
                    3->{
                        it.setImageResource(R.mipmap.icon_setting_walk)
                    }
                }
            }
            tvTrackTime?.let {
                // Elapsed minutes from the saved start time are shown at once instead of after the
                // first tick: 95 minutes after the start gives count 95.
                val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastNotEndTraceData.startTime)
                val currentTime: Long = Date(System.currentTimeMillis()).time - parse.time
                val time = (currentTime / 60000).toInt()
                count = time
                mPatrolTime = DateUtil.timeFormatter(count, context)
                it.text =
                    String.format("%s\n%s", ManageStation.getContext().getString(R.string.main_patrol_time), mPatrolTime)
            }
            tvPathLength?.let {
                val fromJson = Geometry.fromJson(lastNotEndTraceData.pointCollection)
                val poly = fromJson as Polyline
                // The restored path length is measured on the saved polyline.
                mPatrolDistance = TDevice.forMatDoubleUnit(Math.abs(CoordinateConvert.lengthPolyline(poly)))//巡护距离
                it.text =
                    String.format("%s\n%s", ManageStation.getContext().getString(R.string.main_patrol_distance), mPatrolDistance)
            }
            tvValidDistance?.let {
                val fromJson = Geometry.fromJson(lastNotEndTraceData.pointCollection)
                val poly = fromJson as Polyline
                val validDistanceTemp = CoordinateConvert.lengthPolyline(poly)
                // Valid distance is the smaller of the saved value and the polyline length: saved
                // 1200 with a 1000 polyline gives 1000.
                validDistance = if (lastNotEndTraceData.validDistance>validDistanceTemp){
                      validDistanceTemp
                }else{
                    lastNotEndTraceData.validDistance
                }
                it.text = String.format("%s\n%s", context.getString(R.string.string_valid_distance),
                    TDevice.forMatDoubleUnit(Math.abs(validDistance)))
            }
            tvValidTime?.let {
                // Saved valid time is in milliseconds; 450000 shows as 7 minutes after integer
                // division by 60000.
                validDuration = lastNotEndTraceData.validTime
                it.text = String.format(
                    "%s\n%s", context.getString(R.string.string_valid_time),
                    DateUtil.timeFormatter((validDuration/60000).toInt(), context)
                )
            }
            // This is the distance text that endTrack later passes to upDataTrack.
            mPatrolDistanceEndQianMi = mPatrolDistance
            val subscribe = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<Long> {
                    @SuppressLint("DefaultLocale", "SetTextI18n")
                    @Throws(Exception::class)
                    override fun accept(aLong: Long) {
                        val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStartTime)
                        val currentTime: Long = Date(System.currentTimeMillis()).time - parse.time
                        val time = (currentTime / 60000).toInt()
                        if (time!=0  && time % 5 == 0){
                            mMixSpeakUtil.speak("您当前巡护${time}分钟")
                        }
                        tvTrackTime?.let {
                                // This local count shadows the field, so the field keeps the value
                                // set when the route was restored.
                                val count = time
                                mPatrolTime = DateUtil.timeFormatter(count, context)
                                it.text =
                                    String.format(
                                        "%s\n%s",
                                        ManageStation.getContext().getString(R.string.main_patrol_time), mPatrolTime
                                    )
                        }
                    }
                })
            this@MainViewmodel.subscribe = subscribe
        }
    }

    /**结束计时*/
    fun stopTime(count: Int) {
        // Throws if no timer was ever assigned; disposing stops the minute ticks.
        subscribe.dispose()
        this.count = count
        // The next accepted fix starts a new track and re-seeds the three timestamps.
        isFirstLoc = true
        lastLocTime = 0.toLong()
        currentLocTime = lastLocTime
        fastLocTime = currentLocTime
        validDistance = 0.0
        validDuration = 0.0
        // Sample lists are emptied so that the next patrol's JSON starts fresh.
        memoryList.clear()
        gpsList.clear()
        // The labels show 0 until the next fix or tick rewrites them.
        tvPathLength?.text = String.format(
            "%s\n%s", ManageStation.getContext().getString(R.string.main_patrol_distance),0
        )

        tvTrackTime?.let {
            it.text =
                String.format("%s\n%s", ManageStation.getContext().getString(R.string.main_patrol_time), 0)
        }
        tvValidTime?.text = String.format(
            "%s\n%s", ManageStation.getContext().getString(R.string.string_valid_time), 0
        )
        tvValidDistance?.text =
            String.format("%s\n%s", ManageStation.getContext().getString(R.string.string_valid_distance), 0)

    }

    /**
     * 通用的定位事件处理,将定位的数据保存到数据库
     */
    fun upDateLocationData(bdLocation: BDLocation) {
        // Logs the raw fix before any filtering.
        Logger.e("定位信息：" + bdLocation.addrStr + ";经度(longitude):" + bdLocation.longitude + ";纬度(latitude):" + bdLocation.latitude + ";速度:" + bdLocation.speed + ";locType:" + bdLocation.getLocTypeDescription())
        // Fixes with a zero coordinate, a latitude of Double.MIN_VALUE, or equal latitude and
        // longitude are rejected and announced by speech; accepted ones update the shared
        // coordinates in ManageStation.
        if (bdLocation.latitude != 0.0 && bdLocation.longitude != 0.0 && bdLocation.latitude != Double.MIN_VALUE && bdLocation.latitude != bdLocation.longitude) {
            ManageStation.latitude = bdLocation.latitude
            ManageStation.longitude = bdLocation.longitude
            if (null != bdLocation.addrStr) {
                ManageStation.currentAddress = bdLocation.addrStr
            }
            //投影
            val result = CoordinateConvert.gcj2WGSExactly(bdLocation.latitude, bdLocation.longitude)
            // The fix is converted to WGS84 for drawing and for the fenceResult test, while
            // distances are measured on the unconverted coordinates.
            val point = GeometryEngine.project(Point(result[1], result[0]), SpatialReferences.getWgs84()) as Point

            // The first fix seeds the three timestamps and the last position, draws the start, and
            // saves the route with a single GPS sample; it adds no valid time or distance.
            if (isFirstLoc) {
                // 首次定位 缓存起点
                last = LatLng(bdLocation.latitude, bdLocation.longitude)

                isFirstLoc = false
                currentLocTime = System.currentTimeMillis()
                lastLocTime = currentLocTime
                fastLocTime = currentLocTime
                mLastLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                lastPoint = point
                mArcgisMapUtil?.startPatrol(point, true)
                mArcgisMapUtil?.setLocation(point, bdLocation.radius)

                val traceRouteDataBean = TraceRouteDateDbHelp.queryById(context, currentTraceId)
                traceRouteDataBean.weather = ""
                // An altitude of Double.MIN_VALUE is stored as an empty string, any other value as
                // its text.
                if (bdLocation.altitude == Double.MIN_VALUE) {
                    traceRouteDataBean.altitude = ""
                } else {
                    traceRouteDataBean.altitude = bdLocation.altitude.toString()
                }
                traceRouteDataBean.placeName = ""
                traceRouteDataBean.remark = ""
                traceRouteDataBean.endTime = DateUtil.formatAccurateMinute(currentLocTime)
                traceRouteDataBean.validDistance = validDistance
                traceRouteDataBean.validTime = validDuration
                //保存GPS信息集合数据
                //添加GPS集合数据时间处理 小时分钟秒 毫秒直接抛弃 yyyy-MM-dd HH:mm:ss
                val gpsBean = GpsBean(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentLocTime), gpsInUse, gpsCount)
                // The first sample opens gpsList; later fixes append to it.
                gpsList.add(gpsBean)
                val gpsJson = GsonUtil.toJsonStr(gpsList)
                traceRouteDataBean.gpsCollection = gpsJson
                mArcgisMapUtil?.saveTrackToDb(traceRouteDataBean)
            } else {
                val newLoc = LatLng(bdLocation.latitude, bdLocation.longitude)
                // Distance from the previous moving fix to this one, measured before the equality
                // test.
                val calculateDistance = DistanceUtil.getDistance(mLastLatLng, newLoc)
                // Loads the route row for currentTraceId. The equality test below compares both
                // coordinates exactly, and its mLastLatLng!! relies on the first fix of this
                // patrol having set that field.
                val traceRouteDataBean = TraceRouteDateDbHelp.queryById(context, currentTraceId)
                /**
                 * 判断当前定位点和上一次定位点是否相同
                 */
                val isEqualLatLng = newLoc.latitude == mLastLatLng!!.latitude && newLoc.longitude == mLastLatLng!!.longitude
                //两个点不相等 才更新轨迹
                if (!isEqualLatLng) {
                    // For a move, time and distance count only when fenceResult contains the
                    // converted point. Example: previous fix at 1000000 ms, this one at 1005000 ms
                    // and 12.5 away inside the area adds 5000 ms and 12.5; outside, nothing is
                    // added, but lastLocTime still advances below, so that gap is never counted.
                    currentLocTime = System.currentTimeMillis()
                    if (fenceResult != null) {
                        if (GeometryEngine.contains(fenceResult, point)) {
                            //有效巡查时长
                            validDuration += ((currentLocTime - lastLocTime).toDouble())
                            //有效巡查距离
                            validDistance += calculateDistance
                            Logger.e("范围内")
                        } else {
                            Logger.e("范围外")
                        }
                    }
                    mLastLatLng = newLoc
                    //更新最后定位时间
                    lastLocTime = currentLocTime

                    mArcgisMapUtil?.startPatrol(point, true)
                    mArcgisMapUtil?.setLocation(point, bdLocation.radius)
                    //缓存上次定位点
                    lastPoint = point
                    traceRouteDataBean.weather = ""
                    if (bdLocation.altitude == Double.MIN_VALUE) {
                        traceRouteDataBean.altitude = ""
                    } else {
                        traceRouteDataBean.altitude = bdLocation.altitude.toString()
                    }
                    traceRouteDataBean.placeName = ""
                    traceRouteDataBean.remark = ""
                    traceRouteDataBean.endTime = DateUtil.formatAccurateMinute(currentLocTime)
                    traceRouteDataBean.validTime = validDuration
                    traceRouteDataBean.validDistance = validDistance
                    //保存GPS信息集合数据 添加GPS集合数据时间处理 小时分钟秒 毫秒直接抛弃 yyyy-MM-dd HH:mm:ss
                    traceRouteDataBean.gpsCollection = GsonUtil.toJsonStr(gpsList)
                    val gpsBean = GpsBean(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentLocTime), gpsInUse, gpsCount)
                    gpsList.add(gpsBean)
                } else {
                    // Without movement only time is added, and only inside the area. Outside,
                    // lastLocTime stays as it was, so the next counted interval also covers the
                    // time spent stationary outside.
                    if (fenceResult != null) {
                        if (GeometryEngine.contains(fenceResult, point)) {
                            currentLocTime = System.currentTimeMillis()
                            val interval = currentLocTime - lastLocTime
                            //更新最后定位时间
                            lastLocTime = currentLocTime
                            //有效巡查时长
                            validDuration += interval.toDouble()
                            traceRouteDataBean.validTime = validDuration
                            //有效巡查距离
                            traceRouteDataBean.validDistance = validDistance
                        } else {
                            Logger.e("范围外")
                        }
                    }
                }
                //保存内存信息
                //手机内存
                val ramAvailableMemory = EquipmentUtil.getRunAvailMemory(ManageStation.context)
                //sd内存
                traceRouteDataBean.sdTotalMemory = sdCardToatalMemory
                // The storage figures captured in startTime are copied into the row.
                traceRouteDataBean.sdVailMemory = sdCardAvailMemory
                traceRouteDataBean.totalMemory = runTotalMemory
                // A RAM sample and a GPS sample are appended on each fix after the first, moved or
                // not, and both lists are serialised into the row before it is saved.
                val memoryBean = MemoryBean(DateUtil.currentTime, ramAvailableMemory)
                memoryList.add(memoryBean)
                gpsList.add(GpsBean(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentLocTime), gpsInUse, gpsCount))
                traceRouteDataBean.vailMemory = GsonUtil.toJsonStr(memoryList)
                traceRouteDataBean.gpsCollection = GsonUtil.toJsonStr(gpsList)
                mArcgisMapUtil?.saveTrackToDb(traceRouteDataBean)
            }
            if (null != tvCurLonLat) {
                // Eight decimals of the projected point, with x shown as longitude and y as
                // latitude.
                val lon = String.format("%.8f", point.x)
                val lat = String.format("%.8f", point.y)
                var curLonLat = ManageStation.context.getString(R.string.string_longitude) + ":" + lon + " \n " +
                        ManageStation.context.getString(R.string.string_latitude) + ":" + lat
                tvCurLonLat?.text = curLonLat
            }
            /**
             * 主页改变高度和有效巡查时长
             */
            tvAltitude?.run {
                // The raw altitude is shown even when it is Double.MIN_VALUE; mAltidude keeps the
                // latest value for upDataTrack.
                text = "${ManageStation.context.getString(R.string.string_altitude)}\n${bdLocation.altitude}"
                mAltidude = bdLocation.altitude.toString()
            }
            // Valid time label in whole minutes from the millisecond total.
            tvValidTime?.run {
                //有效巡查时长
                text = "${context.getString(R.string.string_valid_time)}\n${DateUtil.timeFormatter((validDuration / 60000).toInt(), context)}"
            }
            /**
             * 实时计算巡查距离
             */
            mArcgisMapUtil?.run {
                tvValidDistance?.run {
                    // Valid distance is capped by the current path length and the capped value is
                    // kept: 530 valid against a 500 path leaves validDistance at 500.
                    val resultPath = CoordinateConvert.lengthPolyline(getCurrentPatrolDistance())
                    var valiDistanceTest = Math.abs(resultPath)
                    validDistance = if (validDistance > valiDistanceTest) valiDistanceTest else validDistance
                    text = "${context.getString(R.string.string_valid_distance)}\n${TDevice.forMatDoubleUnit(Math.abs(validDistance))}"
                }
                tvPathLength?.run {
                    val resultPath = CoordinateConvert.lengthPolyline(getCurrentPatrolDistance())
                    // Total distance is recomputed from the whole drawn patrol on each fix.
                    mPatrolDistance = TDevice.forMatDoubleUnit(Math.abs(resultPath))
                    text = "${ManageStation.context.getString(R.string.main_patrol_distance)}\n${mPatrolDistance}"
                }
                /**
                 * 刷新主页通知提示
                 */
                val messageNotification = NotificationUtils(App.instance).manager
                val utils = NotificationUtils(App.instance)
                val nb = utils.getNotification(ManageStation.context.getString(R.string.string_notice_title), ManageStation.context.getString(R.string.string_notice_content), logoId, true)
                messageNotification.notify(1, nb)
            }
        } else {
            // Spoken on every rejected fix.
            mMixSpeakUtil.speak("当前gps信号丢失")
        }
    }

    /**
     * 定位精度半径超过100米时返回null
     */
    fun getMostAccuracyLocation(location: BDLocation): LatLng? {
        // Fixes with an accuracy radius above 100 are rejected: a radius of 150 returns null and
        // keeps last, while 30 updates last and returns it.
        if (location.radius > 100f) {
            return null
        } else {
            last = LatLng(location.latitude, location.longitude)
            return last
        }
    }

    /**
     * 切换为前台定位
     */
    fun locInForeground(content: Context, traceRouteId: Long) {
        // With a non-zero id, foreground location is enabled only when a saved route with that id
        // exists; id 0 enables it directly. The lookup uses the context field, not the content
        // parameter.
        if (traceRouteId != 0L) {
            if (null !== TraceRouteDateDbHelp.queryById(context, traceRouteId)) {
                App.mLocationUtils?.locClient?.enableLocInForeground(1, NotificationUtils(App.instance).getNotification(ManageStation.context.getString(R.string.string_notice_title),
                        ManageStation.context.getString(R.string.string_notice_content), R.mipmap.icon_app_logo, true))
            }
        } else {
            App.mLocationUtils?.locClient?.enableLocInForeground(1, NotificationUtils(App.instance).getNotification(ManageStation.context.getString(R.string.string_notice_title),
                    ManageStation.context.getString(R.string.string_notice_content), R.mipmap.icon_app_logo, true))
        }
    }


    fun addDiscoveryPointToMap(dicoverypointId: String, dicoverypointTypeName: String, discoveryPointLatlLon: String, context: Context) {

        mArcgisMapUtil?.run {
            val latlonResult = discoveryPointLatlLon.split(",")
            //GCJ02到WGS84
            val result = CoordinateConvert.gcj2WGSExactly(latlonResult[0].toDouble(), latlonResult[1].toDouble())
            val pointLoc = GeometryEngine.project(Point(result[1], result[0]), SpatialReferences.getWgs84()) as Point
            val pointAttr = mutableMapOf<String, String>()
            pointAttr.put("discoverypointId", dicoverypointId)
            // The icon file is ICON_PATH plus the type name plus ".png", and the id travels with
            // the graphic as the discoverypointId attribute.
            addPointIcon(pointLoc, ManageStation.ICON_PATH + dicoverypointTypeName + ".png", pointAttr)
        }
    }


    /**
     * 更新追踪信息数据库
     */
    fun upDataTrack(context: Context, duration: String, startTime: String, endTime: String, pointCollection: String, patrolDistance: String, weather: String, trackName: String, patrolRemark: String, routId: String?, memberId: String?) {
        // Loads the route by the "sp_trace_id" preference. Duration runs from startTime to the
        // current clock, not to endTime: start 09:00:00 and saving at 10:30:10 give 90 minutes.
        var bean = TraceRouteDateDbHelp.queryById(context, SharedUtil.read("sp_trace_id", 1L))
        //计算总巡查时长
        val patrolCalendar = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startDate = patrolCalendar.parse(startTime)
        val nowDate = Date(System.currentTimeMillis())
        val difference = ((nowDate.time - startDate.time) / 60000).toInt()//转化为分钟
        bean.patrolDuration = DateUtil.timeFormatter(difference, context)
        val polyline = Geometry.fromJson(pointCollection) as Polyline
        // Distance is recomputed from the polyline JSON and formatted without a unit; the
        // patrolDistance argument does not enter the row.
        val lengthPolyline = TDevice.forMatDoubleUnitNoDanWei(CoordinateConvert.lengthPolyline(polyline).absoluteValue)
        bean.patrolDistance = lengthPolyline
        bean.endTime = endTime
        bean.startTime = startTime
        bean.pointCollection = pointCollection
        bean.placeName = trackName
        bean.weather = weather
        bean.remark = patrolRemark
        bean.altitude = mAltidude
        if (mArcgisMapUtil != null) {
            // Speed needs at least one whole minute of duration; under a minute it is stored as an
            // empty string.
            if (difference > 0) {
                bean.speed = TDevice.getAverageVelocity(lengthPolyline.toDouble(), difference)
            } else {
                bean.speed = ""
            }

        }
        // The number of discovery points recorded for this route is stored with it.
        val discoveryPointModels = DiscoveryPointDbHelp.queryByMissionId(context, bean.id.toString())
        if (discoveryPointModels != null) {
            bean.discoverypointcount = discoveryPointModels.size
        }
        TraceRouteDateDbHelp.saveData(context, bean)
        ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_patrol_save))
    }

    fun upLoadPatrolTrack(context: Context?, traceRouteData: TraceRouteDataBean) {
        val peopleIdList = mutableListOf<Long>()
        // Comma-separated person ids with empty parts skipped: "3,,7" gives [3, 7]; a non-numeric
        // part throws NumberFormatException.
        traceRouteData.peopelIdStr.split(",").forEach {
            if (it != "") peopleIdList.add(it.toLong())
        }
        var imageFilesList = mutableListOf<ImagePathBean>()
        val fields = mutableMapOf<String, String>()
        var iconDataList = mutableListOf<IconDataList>()
        val discoveryPointModels = DiscoveryPointDbHelp.queryByMissionId(context, traceRouteData.id.toString())
        if (discoveryPointModels != null) {
            // only discovery points that have components get an index
            var index = 0
            // Form fields and photo parts for one discovery point share the same index.
            for (model in discoveryPointModels) {
                val componentList = DiscoveryPointComponentDbHelp.queryByDiscoveryId(context, model.id.toString())
                if (componentList != null) {
                    // Builds the content as a JSON-like object by hand: one component k with value
                    // v gives {"k":"v"," and the two deleteCharAt calls remove the trailing quote
                    // and comma, so closing the brace gives {"k":"v"}. An empty component list
                    // leaves only "}".
                    var sb = StringBuffer()
                    sb.append("{")
                    sb.append("\"")
                    for (component in componentList) {

                        sb.append(component.key)
                        sb.append("\":\"")
                        sb.append(component.`value`)
                        sb.append("\",\"")
                        // Photo components hold several paths joined by "|"; each becomes a file
                        // part tagged with the current index.
                        if (component.type == "photeo" && component.`value`.isNotEmpty()) {
                            for (path in component.`value`.split("|")) {
                                imageFilesList.add(ImagePathBean(index, File(path)))
                            }
                        }
                    }
                    sb.deleteCharAt(sb.length - 1)
                    sb.deleteCharAt(sb.length - 1)
                    sb.append("}")
                    // Form keys follow the iconDataList[index].field pattern, with the same values
                    // as the IconDataList object added below.
                    fields.put("iconDataList[$index].content", sb.toString())
                    fields.put("iconDataList[$index].createPersonId", ManageStation.getUserId().toString())
                    fields.put("iconDataList[$index].createTime", model.addTime)
                    fields.put("iconDataList[$index].iconId", model.iconId.toString())
                    iconDataList.add(IconDataList(sb.toString(), model.iconId.toString(), model.addTime, ManageStation.getUserId().toString()))
                    index++
                }
            }
        }
        // Sends the route fields, people, form fields, icon data and photo parts in one request;
        // UpLoadPatrolTrackObserver receives this view model, the route and the context, which
        // context!! requires to be non-null.
        excute(subWithT(mHttpModel.patrolTrackUpload(traceRouteData.patrolDuration, traceRouteData.startTime, traceRouteData.endTime,
                traceRouteData.patrolDistance, traceRouteData.placeName, traceRouteData.altitude, traceRouteData.speed,
                traceRouteData.routeName, traceRouteData.weather, traceRouteData.pointCollection, traceRouteData.remark, peopleIdList, fields, iconDataList, TDevice.filesMapToMultipartBodyPart(imageFilesList), traceRouteData),
                UpLoadPatrolTrackObserver(this, traceRouteData, context!!)))
    }

    /**
     * 获得版本号
     */
    fun getAppVersionCode(activity: Activity): Int {
        // On failure the previously cached versionCode is returned, 0 on the first call.
        try {
            val packageManager: PackageManager = activity.packageManager
            // 获取版本信息
            val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
            // 获取版本号
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * 升级apk
     */
    fun upVersion() {
        excute(subWithT(mHttpModel.getNewVersion(),
                UpVersionSubscriber(this)))
    }

    /**
     * 进行apk的下载
     */
    fun downLoadApk(apkUrl: String, context: Context) {
        // The dialog cannot be cancelled by the user; it and the progress bar are handed to
        // ApkDownloadProgressHandler with the download.
        val rootView = LayoutInflater.from(context).inflate(R.layout.update_progress_layout, null)
        val progress = rootView.findViewById<NumberProgressBar>(R.id.number_progress)
        val alertDialog = DialogHelp.getPopoutDialog(context, rootView).create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        val downloadPath = ManageStation.APK_PATH
        val patrolFile = File(downloadPath, "巡护终端.apk")
        // An existing file with the same name is deleted first, so the download starts without an
        // old file in its place.
        if (patrolFile.exists()) {
            patrolFile.delete()
        }
        FileDownload.downloadFile(DownloadRetrofit.downloadFile(apkUrl), downloadPath, "巡护终端.apk", ApkDownloadProgressHandler(progress, alertDialog, context))
    }

    fun getAllPatrolTemplate(context: Context?) {
        // Templates come from "patroltemp.json". For each one the stored copy with the same name
        // is replaced, its components are reloaded and its icons are downloaded, which needs a
        // non-null context.
        val patrolTemplate = AppJsonFileReader.getJson(context, "patroltemp.json")
        val readValue = AppJsonFileReader.getPatrolTemp(patrolTemplate)
        for (bean in readValue) {
            PatrolTemplateDbHelp.deleteDataByTemplateName(context, bean.name)
            PatrolTemplateDbHelp.saveData(context, bean)
            // The component list is passed in its string form, which getAllComponetById compares
            // with "1,3,5,7".
            getAllComponetById(bean.componetIdList.toString(), bean.id.toString(), context)
            downLoadFormIcon(bean, context!!)

        }
    }

    fun downLoadFormIcon(patrolTemplateBean: PatrolTemplateBean, context: Context) {
        // The download runs on the io scheduler and the consumer on a new thread, so the consumer
        // does not run on the main thread.
        Observable.create(DownLoadFormIconOnSubscribe(context, patrolTemplateBean))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(DownLoadFormIconConsumer(patrolTemplateBean, context))
    }

    public fun getAllComponetById(componetIdList: String, id: String, context: Context?) {
        // Exactly "1,3,5,7" selects "id1357.json", and any other non-blank list selects
        // "id137.json"; a blank list changes nothing. Stored components for id are deleted first,
        // then each loaded one is saved with iconId set to id.
        if (!componetIdList.isNullOrBlank()) {
            var patrolComponetTemplate: String = ""
            var componentList = listOf<Component>()
            if (componetIdList.equals("1,3,5,7")) {
                patrolComponetTemplate = AppJsonFileReader.getJson(context, "id1357.json")
                componentList = AppJsonFileReader.getPatrolComponentTemp(patrolComponetTemplate)
            } else {
                patrolComponetTemplate = AppJsonFileReader.getJson(context, "id137.json")
                componentList = AppJsonFileReader.getPatrolComponentTemp(patrolComponetTemplate)
            }
            ComponentDbHelp.deleteDataById(context, id)
            for (component in componentList) {
                component.iconId = id
                ComponentDbHelp.saveData(context, component)
            }
        }
    }

    fun getStationMember(context: Context?) {
        // The cached members are deleted before the request is sent, so the cache stays empty
        // until StationMemberObserver stores new ones.
        StationProtectorDbHelp.deleteAllData(context)
        excute(subWithT(mHttpModel.findStationMember(SharedUtil.read("departmentId", 1)),
                StationMemberObserver(context!!, this)
        ))
    }

    fun login(account: String, password: String, equipmentId: String) {
        // LoginSubscriber gets the password and account along with this view model.
        excute(subWithT(mHttpModel.newlogin(account, password, equipmentId),
                LoginSubscriber(this, password, account)))
    }

    fun showOnLineProtector(isShow: Boolean) {
        // Does nothing until graphicsOverlayOnlineProtector is assigned.
        graphicsOverlayOnlineProtector?.isVisible = isShow
    }

    fun getOnLineProtector() {
        excute(subWithT(mHttpModel.getOnlineProtector(), OnLineProtectorSubscriber(this)))
    }

    fun showattributes(attr: Map<String, *>) {
        // Only maps that contain the lowercase key "objectid" open the dialog; the first call
        // creates it with context!!, and later calls reuse it with the new data.
        if (attr?.isNotEmpty() == true && attr.containsKey("objectid")) {
            if (onLineProtectorDialog == null) {
                onLineProtectorDialog = OnLineProtectorDialog(context!!, attr)
            } else {
                onLineProtectorDialog!!.setData(attr)
            }
            onLineProtectorDialog!!.show()
        }
    }

    /**
     * 添加覆盖物并返回覆盖物对象
     */
    fun addGraphicsOverlay(): GraphicsOverlay {
        // The new overlay is added to mapView before it is returned; mapView!! throws if
        // initLocation has not run.
        val graphicsOverlay = GraphicsOverlay()
        mapView!!.graphicsOverlays.add(graphicsOverlay)
        return graphicsOverlay
    }

    fun upDateStatus(userId: String, status: String) {
        excute(subWithT(mHttpModel.updateLoc(), UpDateStatusObserver(this)))
    }

    fun pushOfflineMessage(username: String, password: String) {
        excute(subWithT(mHttpModel.pushOfflineMessage(username, password),
                PushOfflineMessageSubscriber(this)))
    }

    public fun saveAuthData(userId: Int, userName: String, alias: String, msite: String, accountNumber: String, pwd: String, imagePath: String, appToken: String, position: String) {
        // The alias is registered with JPush using userId as the sequence number.
        JPushInterface.setAlias(App.instance as Context, userId, alias)
        SharedUtil.save("u_d", userId)
        SharedUtil.save("u_n", userName)
        SharedUtil.save("u_a_n", accountNumber)
        // The password itself is not kept; a copy stored by an earlier version is removed.
        SharedUtil.clear("u_p_w")
        SharedUtil.save("msite", msite)
        SharedUtil.save("alias", alias)
        SharedUtil.save("u_i", imagePath)
        // The token is stored already prefixed with "Bearer ".
        SharedUtil.save("t_k", "Bearer $appToken")
        SharedUtil.save("mposition", position)
        // Called after every value above has been written.
        ManageStation.refreshLoginState()
    }

    fun getSpeechToken() {
        excute(subWithT(mHttpModel.getSpeechToken(),
                GetSpeechTokenSubscriber(this)))
    }


    /**
     * 绘制巡检轨迹
     * @param pointCollection
     */
    fun addPatrolTrack(pointCollection: String) {
        // Returns quietly when GsonUtils.getJSONType rejects the text.
        if (!GsonUtils.getJSONType(pointCollection))
            return
        val lineSymbol: SimpleLineSymbol =
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 5f)
        // The track graphic goes into a new dynamic overlay; the zoom to the polyline, with
        // padding 350, is posted to run 500 ms later.
        val graphicsOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)
        val polyLine = Geometry.fromJson(pointCollection) as Polyline
        val polyGraphic = Graphic(polyLine, lineSymbol)
        graphicsOverlay.graphics.add(polyGraphic)
        // Handler() binds to the calling thread's Looper, so this method has to run on a thread
        // that has one, such as the main thread.
        Handler().postDelayed({
            mapView?.setViewpointGeometryAsync(polyLine, 350.0)
        }, 500)
        mArcgisMapUtil?.let {
            // Start and end markers come from the first path: its first vertex is the start and
            // its last vertex the end, each with x at index 0 and y at index 1; an empty paths
            // list throws.
            val obj: PointCollectionClass =
                Gson().fromJson(pointCollection, PointCollectionClass::class.java)
            val startPoint = GeometryEngine.project(
                Point(
                    obj.paths.get(0).get(0).get(0).toDouble(),
                    obj.paths.get(0).get(0).get(1).toDouble()
                ), SpatialReferences.getWgs84()
            ) as Point
            it.addStartOrEndPoint(startPoint, true)
            val endPoint = GeometryEngine.project(
                Point(
                    obj.paths.get(0).last().get(0).toDouble(),
                    obj.paths.get(0).last().get(1).toDouble()
                ), SpatialReferences.getWgs84()
            ) as Point
            it.addStartOrEndPoint(endPoint, false)
        }
    }

    var menuList: MediatorLiveData<List<MenuInfoBean?>> = MediatorLiveData()
    fun getMenu() {
        // The menu result is handed to MenuSubscriber together with this view model.
        excute(mHttpModel.getMenu().subWithT(MenuSubscriber(this)))
    }

    var newsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()
    fun getNews(page: Int, rows: Int, moduleId: Int) {
        // Ordinary news passes 1 as the third argument to getNews, while getHotNews passes 2; each
        // result goes to its own subscriber.
        excute(
            mHttpModel.getNews(page, rows, 1).subWithT(
                NewsSubscriber(
                    this
                )
            )
        )
    }

    var hotNewsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()
    fun getHotNews(page: Int, rows: Int) {
        excute(
            mHttpModel.getNews(page, rows, 2).subWithT(
                HotNewsSubscriber(
                    this
                )
            )
        )
    }

    var obv_org_tree: MediatorLiveData<List<ManagerTree>> = MediatorLiveData()

    /**
     *获取机构人员树形名单
     */
    fun getOrgPersonTree() {
        excute(mHttpModel.getOrgPersonTree().subWithT(OrgPersonTreeSubscriber(this)))
    }

    fun updateLocation() {

    }

    var obv_discovers: MediatorLiveData<List<OnlineDiscoveryBean>> = MediatorLiveData()
    fun getDiscovers() {
        excute(mHttpModel.getDiscovers(79).subWithT(DiscoversSubscriber(this)))
    }

    var discoverTypeList: MediatorLiveData<List<OnlineDiscoveryBean>> = MediatorLiveData()
    fun getDiscoverCount(startDate: String, endDate: String) {
        excute(
            mHttpModel.getDiscoverCount(startDate, endDate)
                .subWithT(DiscoverCountSubscriber(this))
        )
    }
}
