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

class MainViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {
    private var activity: BaseActivity? = null
    var context: Context? = null
    var callStatus = MediatorLiveData<Boolean>()
    var permissonStatus = MediatorLiveData<Boolean>()
    var updateStatus = MediatorLiveData<Boolean>()
    var iconDownLoadStatus = MediatorLiveData<Boolean>()
    var upTrackStatus = MediatorLiveData<Int>()
    lateinit var subscribe: Disposable
    var versionBeanList = MediatorLiveData<VersionBean>()  //更新
    var count = 0
    private var gpsCount = 0
    private var gpsInUse = 0
    var upLoadPatrolTrack = MediatorLiveData<Boolean>()  //巡护轨迹
    var upDataTrackeSample = false
    private var onLineProtectorDialog: OnLineProtectorDialog? = null    //在线填报表

    var map: ArcGISMap? = ArcGISMap()
    var currentClickPointId: Long = -1//当前点击的点的id
    var mArcgisMapUtil: ArcgisMapUtil? = null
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
    private var lastPoint: Point? = null
    private var mapView: MapView? = null
    var fenceResult: Geometry? = null //围栏
    var gdbGeoResult: Geometry? = null //地理数据库，国境、四至范围等
    private var mPatrolTime = "0分钟"     //记录轨迹时间
    private var mPatrolDistanceEndQianMi = ""     //记录轨迹距离
    private var mPatrolDistance: String? = null      //临时记录轨迹距离
    /**
     * 25 m/s is 90 km/h. A faster movement is above the speed the track accepts.
     */
    private var PATROL_MAX_SPEED = 25//记录轨迹速度最高为25m/s,以此判定移动速率
    /**
     * The trace id is kept in SharedPreferences, so it survives restarts. It starts at 1 when
     * nothing is stored.
     */
    var currentTraceId = SharedUtil.read("sp_trace_id", 1L)
    private var isUpdateLocation = false
    private var geodatabaseSyncTask: GeodatabaseSyncTask? = null
    var graphicsOverlayOnlineProtector: GraphicsOverlay? = null
    private var validDistance = 0.0
    private var validDuration = 0.0
    private var versionCode: Int = 0
    private var fastLocTime: Long = 0
    private var lastLocTime: Long = 0
    private var currentLocTime: Long = 0
    private var patrolProtectWay: ImageView? = null
    var mapViewOnTouchListener: DefaultMapViewOnTouchListener? = null

    private var sdCardToatalMemory = "" //手机内存
    private var sdCardAvailMemory = ""  //手机sd内存
    private var runTotalMemory = ""  //运行内存
    private val logoId: Int = R.mipmap.icon_app_logo  //占位图
    private val mMixSpeakUtil by lazy {
        MixSpeakUtil2()  // 混合语言
    }
    private var isFirstLoc = true // 定位只响一次

    private var points: List<LatLng> = arrayListOf()
    private var lastSpeed: Float = 0.toFloat()  //轨迹记录较小分支用，记录上次点的速度
    private var last: LatLng = LatLng(0.0, 0.0)

    private var memoryList: List<MemoryBean> = arrayListOf()
    private var gpsList: List<GpsBean> = arrayListOf()
    private var mLastLatLng: LatLng? = null

    private var tokenBean = MediatorLiveData<TokenBean>()
    private var menuList = MediatorLiveData<List<MenuInfoBean>>()
    private var newsList = MediatorLiveData<List<HomeDynamic>>()
    private var hotNewsList = MediatorLiveData<List<HomeDynamic>>()
    private var obv_org_tree = MediatorLiveData<List<ManagerTree>>()
    private var obv_discovers = MediatorLiveData<List<OnlineDiscoveryBean>>()
    private var discoverTypeList = MediatorLiveData<List<OnlineDiscoveryBean>>()

    fun setGpsCount(gpsInUse: Int, gpsCount: Int) {
        this.gpsInUse = gpsInUse
        this.gpsCount = gpsCount
    }


    fun checkPermisson() {
        // This is true only if all eight permissions are granted. CALL_PHONE is not part of it and
        // is requested separately in callPermission.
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

    fun callPermission(activiy: FragmentActivity) {
        RxPermissions(activiy)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    // This is set to true whether or not the permission was granted, so it signals
                    // that the request finished. The toast is what reports a denial.
                    callStatus.value = true
                    if (!it) ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_fail))
                }
    }

    /**
     * 请求权限
     */
    fun permissoning(activiy: FragmentActivity) {
        // RxPermissions emits a single result for several permissions, and it is true only when
        // every one is granted.
        RxPermissions(activiy)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
                        , android.Manifest.permission.CAMERA
                        , android.Manifest.permission.RECORD_AUDIO)
                .subscribe { granted ->
                    if (granted)  {
                        ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_success))
                        // On denial permissonStatus is left as it was, and only the failure toast
                        // is shown.
                        permissonStatus.value = true
                    } else  ToastUtil.showShort(ManageStation.context.getString(R.string.main_permission_fail))
                }
    }

    /**
     * 天地图处理
     */

    fun setTianDiTuLayout(server: Int, label: Int) {
        // The layer building runs inside the stream, so the schedulers from rxSchedulerHelper
        // decide which thread it runs on.
        Flowable.just("加载天地图")
                .map {
                    // Tiles are cached under the app cache directory, which Android may clear when
                    // storage is low.
                    val cacheDir = App.instance.cacheDir.absolutePath + "/TianDiTu100Cache"
                    val tianDiTuLayer: BaseTianDiTuLayer = TianDiTuLayerBuilder()
                            .setLayerType(server)
                            .setCachePath(cacheDir)
                            .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                            .build()
                    TianDiTuLayerBuilder()
                            .setLayerType(label)
                            .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                            .build()

                    val mTiledLayer = ArcGISTiledLayer("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer")
                    // The map is recreated if it has been set to null, so the base layer always
                    // has a target.
                    if (map == null) map = ArcGISMap()
                    map?.let {
                        // Online, the ArcGIS World Imagery tiles become the base layer. Offline,
                        // the TianDiTu layer is used, which can serve tiles from the cache
                        // directory set above.
                        if (ExampleUtil.isConnected(ManageStation.context)) {   //有网络的状态
                            it.basemap.baseLayers.add(mTiledLayer)
                        } else
                            it.basemap.baseLayers.add(tianDiTuLayer)   //无网络时用天地图缓存
                    }
                }
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe {
                    Logger.e("天地图加载完成")
                }
    }

    fun getFileName(files: Array<File>) {
        // An empty array loads nothing.
        if (files.isNotEmpty()) {
            files.forEach {
                val name: String = it.name
                // return@forEach skips only this file and the loop goes on, so every ".tpk" file
                // in the array is loaded, not just the first. The suffix check is case-sensitive.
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
        val graphicSymbol: Geometry

        // Point takes x (longitude) first, so the converted pair is passed as [1], [0].
        graphicSymbol = GeometryEngine.project(
                Point(lntLat[1], lntLat[0]),
                SpatialReferences.getWgs84()
        )
        // Projecting a Point gives back a Point, so this cast holds.
        val point = graphicSymbol as Point
        //定位到当前位置
        mArcgisMapUtil?.setBtnLocation(point, 0.0)
    }


    fun initLocation(context: Context, mapView: MapView) {
        // mArcgisMapUtil is created before the location listener starts.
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
        // With no map or no operational layers, the call returns without changes.
        if (null == map?.operationalLayers) return
        val size = map?.operationalLayers?.size
        // Zero layers skip the loop.
        if (0 < size!!) {
            // The scan stops at the first layer whose name equals serverName. A "GEO_QILIANSHAN"
            // layer placed after that match is not dimmed by this call.
            for (i in 0 until size) {
                if (map?.operationalLayers!![i].name.equals("GEO_QILIANSHAN")) map?.operationalLayers!![i].opacity = 0.3f //透明度
                // The name match is exact and case-sensitive. If no layer matches, nothing
                // changes.
                if (serverName.equals(map?.operationalLayers!![i].name)) {
                    map?.operationalLayers!![i].isVisible = isShow

                    // The map only zooms when a layer is shown, so hiding a layer keeps the
                    // current view.
                    if (isShow) mapView?.setViewpointGeometryAsync(map?.operationalLayers!![i].fullExtent) //缩放到图层全图范围
                    return
                }
            }
        }
    }
}
