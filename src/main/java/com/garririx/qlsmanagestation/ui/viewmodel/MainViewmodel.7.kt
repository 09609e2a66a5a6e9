package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.GpsBean
import com.garririx.qlsmanagestation.ui.bean.MemoryBean
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.EquipmentUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.MixSpeakUtil
import com.garririx.qlsmanagestation.util.NotificationUtils
import com.garririx.qlsmanagestation.util.TDevice
import org.koin.core.component.inject
import java.text.SimpleDateFormat

class MainViewmodel : BaseViewModel() {

    private val map = ArcGISMap()
    private var mArcgisMapUtil: ArcgisMapUtil? = null
    private var mPatrolDistance: String? = null
    private var mAltidude: String? = null // 高度
    /**
     * 缓存上次定位的点
     */
    private var lastPoint: Point? = null
    /**
     * This must be assigned before upDateLocationData or locInForeground is called, or the access
     * throws.
     */
    lateinit var context: Context
    /**
     * 有效巡查时长(单位:毫秒)
     * 只有在巡查范围内才计入
     */
    private var validDuration = 0.0
    /**
     * 有效巡查距离(单位:米)
     * 只有在巡查范围内才计入
     */
    private var validDistance = 0.0
    private var sdCardToatalMemory = ""
    private var sdCardAvailMemory = ""
    private var runTotalMemory = ""

    private val logoId = 0
    private val mMixSpeakUtil by inject<MixSpeakUtil>()

    // 上一次定位的时间
    private var lastLocTime: Long = 0
    // 当前定位的时间
    private var currentLocTime: Long = 0

    /**
     * 判断是否是首次定位
     */
    private var isFirstLoc = true

    /**
     * 最近一次精度可用的定位点
     */
    private var last: LatLng? = null

    //缓存上一次位置用来计算距离
    private var mLastLatLng: LatLng? = null

    private var gpsCount = 0
    private var gpsInUse = 0

    private var tvAltitude: TextView? = null
    private var tvCurLonLat: TextView? = null
    private var tvPathLength: TextView? = null
    private var tvValidDistance: TextView? = null
    private var tvValidTime: TextView? = null

    /**
     * Both lists must be initialised before the first fix, because every saved fix appends to
     * them.
     */
    private lateinit var memoryList: MutableList<MemoryBean>
    private lateinit var gpsList: MutableList<GpsBean>

    private var fastLocTime: Long = 0

    /**
     * 通用的定位事件处理,将定位的数据保存到数据库
     */
    fun upDateLocationData(bdLocation: BDLocation) {
        Logger.e("定位信息：" + bdLocation.addrStr + ";经度(longitude):" + bdLocation.longitude + ";纬度(latitude):" + bdLocation.latitude + ";速度:" + bdLocation.speed + ";locType:" + bdLocation.getLocTypeDescription())
        // A fix counts only if latitude and longitude are both non-zero, latitude is not
        // Double.MIN_VALUE, and the two values differ. Anything else is reported by voice as lost
        // GPS signal and changes no state.
        if (bdLocation.latitude != 0.0 && bdLocation.longitude != 0.0 && bdLocation.latitude != Double.MIN_VALUE && bdLocation.latitude != bdLocation.longitude) {
            ManageStation.latitude = bdLocation.latitude
            ManageStation.longitude = bdLocation.longitude
            if (null != bdLocation.addrStr) {
                ManageStation.currentAddress = bdLocation.addrStr
            }
            //投影
            val result = CoordinateConvert.gcj2WGSExactly(bdLocation.latitude, bdLocation.longitude)
            // gcj2WGSExactly returns latitude first, while Point takes x then y, so the pair is
            // swapped here to give x = longitude and y = latitude.
            val point = GeometryEngine.project(Point(result[1], result[0]), SpatialReferences.getWgs84()) as Point

            // The start point, both distance caches and all three timestamps are seeded together,
            // so the first interval measured later starts from this fix.
            if (isFirstLoc) {
                // 首次定位 缓存起点
                last = LatLng(bdLocation.latitude, bdLocation.longitude)

                isFirstLoc = false
                currentLocTime = System.currentTimeMillis()
                lastLocTime = currentLocTime
                fastLocTime = currentLocTime
                mLastLatLng = LatLng(bdLocation.latitude, bdLocation.longitude)
                lastPoint = point
                getMArcgisMapUtil()?.startPatrol(point, true)
                getMArcgisMapUtil()?.setLocation(point, bdLocation.radius)

                val traceRouteDataBean = TraceRouteDateDbHelp.queryById(context, getCurrentTraceId())
                traceRouteDataBean.weather = ""
                if (bdLocation.longitude == Double.MIN_VALUE) {
                    traceRouteDataBean.altitude = ""
                } else {
                    traceRouteDataBean.altitude = bdLocation.altitude.toString()
                }
                traceRouteDataBean.placeName = ""
                traceRouteDataBean.remark = ""
                // endTime is rewritten on each saved fix, so the record's end is always the latest
                // fix to the minute.
                traceRouteDataBean.endTime = DateUtil.formatAccurateMinute(currentLocTime)
                traceRouteDataBean.validDistance = validDistance
                traceRouteDataBean.validTime = validDuration
                //保存GPS信息集合数据
                //添加GPS集合数据时间处理 小时分钟秒 毫秒直接抛弃 yyyy-MM-dd HH:mm:ss
                val gpsBean = GpsBean(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentLocTime), gpsInUse, gpsCount)
                gpsList.add(gpsBean)
                val gpsJson = GsonUtil.toJsonStr(gpsList)
                traceRouteDataBean.gpsCollection = gpsJson
                getMArcgisMapUtil()?.saveTrackToDb(traceRouteDataBean)
            } else {
                val newLoc = LatLng(bdLocation.latitude, bdLocation.longitude)
                // mLastLatLng is always set by the first fix, so it is non-null here. The distance
                // is computed before the equality check but used only when the point moved.
                val calculateDistance = DistanceUtil.getDistance(mLastLatLng, newLoc)
                val traceRouteDataBean = TraceRouteDateDbHelp.queryById(context, getCurrentTraceId())
                /**
                 * 判断当前定位点和上一次定位点是否相同
                 */
                val isEqualLatLng = newLoc.latitude == mLastLatLng!!.latitude && newLoc.longitude == mLastLatLng!!.longitude
                //两个点不相等 才更新轨迹
                if (!isEqualLatLng) {
                    currentLocTime = System.currentTimeMillis()
                    // Time and distance are added only when a fence exists and contains the point.
                    // lastLocTime still advances outside it, so time spent outside is never added
                    // later.
                    if (getFenceResult() != null) {
                        if (GeometryEngine.contains(getFenceResult(), point)) {
                            //有效巡查时长
                            validDuration += ((currentLocTime - lastLocTime).toDouble())
                            //有效巡查距离
                            validDistance += calculateDistance
                            Logger.e("范围内")
                        } else {
                            Logger.e("范围外")
                        }
                    }
                    // The distance origin moves only when the position changed, so repeated
                    // identical fixes add no distance.
                    mLastLatLng = newLoc
                    //更新最后定位时间
                    lastLocTime = currentLocTime

                    getMArcgisMapUtil()?.startPatrol(point, true)
                    getMArcgisMapUtil()?.setLocation(point, bdLocation.radius)
                    //缓存上次定位点
                    lastPoint = point
                    traceRouteDataBean.weather = ""
                    if (bdLocation.longitude == Double.MIN_VALUE) {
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
                    // For a repeated position, the clock and lastLocTime move only inside the
                    // fence. The next in-fence repeat therefore adds the whole gap since the last
                    // update.
                    if (getFenceResult() != null) {
                        if (GeometryEngine.contains(getFenceResult(), point)) {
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
                traceRouteDataBean.sdVailMemory = sdCardAvailMemory
                traceRouteDataBean.totalMemory = runTotalMemory
                val memoryBean = MemoryBean(DateUtil.currentTime, ramAvailableMemory)
                memoryList.add(memoryBean)
                // On a moving fix this is the second GpsBean for the same currentLocTime. On a
                // repeated fix outside the fence, currentLocTime is not refreshed, so an earlier
                // timestamp is logged again.
                gpsList.add(GpsBean(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentLocTime), gpsInUse, gpsCount))
                traceRouteDataBean.vailMemory = GsonUtil.toJsonStr(memoryList)
                // Rewrites the JSON after every append, so the stored collection includes the
                // entries added above.
                traceRouteDataBean.gpsCollection = GsonUtil.toJsonStr(gpsList)
                getMArcgisMapUtil()?.saveTrackToDb(traceRouteDataBean)
            }
            if (null != tvCurLonLat) {
                // Shows the projected WGS84 point to eight decimals, x as longitude and y as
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
                text = "${ManageStation.context.getString(R.string.string_altitude)}\n${bdLocation.altitude}"
                mAltidude = bdLocation.altitude.toString()
            }
            tvValidTime?.run {
                //有效巡查时长
                text = "${context.getString(R.string.string_valid_time)}\n${DateUtil.timeFormatter((validDuration / 60000).toInt(), context)}"
            }
            /**
             * 实时计算巡查距离
             */
            getMArcgisMapUtil()?.run {
                tvValidDistance?.run {
                    val resultPath = CoordinateConvert.lengthPolyline(currentPatrolDistance)
                    var valiDistanceTest = Math.abs(resultPath)
                    // Caps the in-fence distance at the length of the drawn path, so validDistance
                    // never exceeds the total patrol length. This only runs while both the map
                    // util and tvValidDistance are set.
                    validDistance = if (validDistance > valiDistanceTest) valiDistanceTest else validDistance
                    text = "${context.getString(R.string.string_valid_distance)}\n${TDevice.forMatDoubleUnit(Math.abs(validDistance))}"
                }
                tvPathLength?.run {
                    val resultPath = CoordinateConvert.lengthPolyline(currentPatrolDistance)
                    mPatrolDistance = TDevice.forMatDoubleUnit(Math.abs(resultPath))
                    text = "${ManageStation.context.getString(R.string.main_patrol_distance)}\n${mPatrolDistance}"
                }
                /**
                 * 刷新主页通知提示
                 */
                val messageNotification = NotificationUtils(App.instance).manager
                val utils = NotificationUtils(App.instance)
                val nb = utils.getNotification(ManageStation.context.getString(R.string.string_notice_title), ManageStation.context.getString(R.string.string_notice_content), logoId, true)
                // The fixed id 1 makes each fix replace the previous notification rather than
                // stack a new one.
                messageNotification.notify(1, nb)
            }
        } else {
            mMixSpeakUtil.speak("当前gps信号丢失")
        }
    }

    /**
     * 定位精度半径超过100米时返回null
     */
    fun getMostAccuracyLocation(location: BDLocation): LatLng? {
        // A radius of exactly 100 m is still accepted. Only an accepted fix replaces last.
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
        // An id of 0 enables foreground location unconditionally. Any other id needs an existing
        // trace row. The lookup uses the context field, not the content parameter.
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

        // Nothing is drawn while mArcgisMapUtil is null.
        mArcgisMapUtil?.run {
            // Expects "latitude,longitude", latitude first, matching the argument order used for
            // fixes. A missing comma or a non-numeric part throws.
            val latlonResult = discoveryPointLatlLon.split(",")
            //GCJ02到WGS84
            val result = CoordinateConvert.gcj2WGSExactly(latlonResult[0].toDouble(), latlonResult[1].toDouble())
            val pointLoc = GeometryEngine.project(Point(result[1], result[0]), SpatialReferences.getWgs84()) as Point
            val pointAttr = mutableMapOf<String, Any>()
            pointAttr.put("discoverypointId", dicoverypointId)
            // The icon file is chosen by type name, so each type needs a matching PNG under
            // ICON_PATH.
            addPointIcon(pointLoc, ManageStation.ICON_PATH + dicoverypointTypeName + ".png", pointAttr)
        }
    }

}
