/*
 * Wraps one Baidu LocationClient set up for repeated high-accuracy GPS fixes in gcj02 coordinates,
 * and shares it through a lazily created singleton. Every fix passes through one listener in a
 * fixed order: optional logging, then latitude, longitude and address written into ManageStation,
 * then a LocationEvent posted on RxBus, then the single registered onGetLoc, and finally
 * mBdLocation. The constructor configures the client and registers the listener without starting
 * it, so fixes arrive only between startClient and stopClient.
 */
package com.garririx.qlsmanagestation.tianditu.map

import android.annotation.SuppressLint
import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.LocationEvent
import com.garririx.qlsmanagestation.model.server.LogManager
import com.garririx.qlsmanagestation.util.SharedUtil

class LocationUtils(context: Context) {

    private var mListener: onGetLoc? = null
    /**
     * Assigned after the bus post and the onGetLoc call, so code running inside those callbacks
     * still sees the previous fix here.
     */
    var mBdLocation: BDLocation? = null
    /*获取*/
    var locClient: LocationClient? = null
        private set
    var isLocation = true
    /**
     * Read once from preferences in initLocation; setLogOutPrint overrides it later, and the
     * callback checks it on every fix.
     */
    private var isLogOutPrint = false

    init {
        initLocation(context)
    }

    private fun initLocation(context: Context) {
        // The request interval is the stored seconds value times 1000, so the default of 3 asks
        // for a fix every 3000 ms.
        val option = LocationClientOption()
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //可选，设置返回经纬度坐标类型，默认gcj02
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；
//该模式下定位sdk返回的坐标都为百度坐标
        option.setCoorType("gcj02")
        //可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.scanSpan = SharedUtil.read("sp_traffic_transportation", 3) * 1000
        //可选，设置是否使用gps，默认false
//使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setOpenGps(true)
        //可选，设置地址信息格式，默认为国测局标准格式
        option.addrType = "all"
        //可选，设置是否需要地址信息，默认不返回地址信息
        option.setIsNeedAddress(true)
        //可选，设置是否需要返回设备方向，目前只有定位结果为gps、wifi、离线才会有
        option.isNeedDeviceDirect = true
        option.setLocationNotify(false)
        //可选，定位SDK内部是一个service，并放到了独立进程。
//设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.isIgnoreKillProcess = true
        //可选，是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationDescribe(true)
        //可选，是否需要定位结果后的POI列表
        option.setIsNeedLocationPoiList(true)
        option.SetIgnoreCacheException(false)
        //可选，是否需要高于海平面的海拔
//可选，gps定位结果时有效，单位米
        option.setIsNeedAltitude(true)
        //可选，设置是否模拟gps定位，默认为false
        option.isEnableSimulateGps = false
        //上述常用参数设置
        isLogOutPrint = SharedUtil.read("sp_log_out_print", false)
        val loca = object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // When enabled, each fix is printed through Logger with its address, and also
                // written through LogManager without the address.
                if (isLogOutPrint) {
                    Logger.e(
                        "定位信息：" + location.addrStr + ";经度(longitude):" + location.longitude
                                + ";纬度(latitude):" + location.latitude + ";" + "速度:"
                                + location.speed + ";locType:" + location.locTypeDescription
                                + ";radius:" + location.radius + ";satelliteNumber:"
                                + location.satelliteNumber
                    )
                    LogManager.writeLog(
                        ("经度(lng):" + location.longitude
                                + ";纬度(lat):" + location.latitude + ";速度:"
                                + location.speed + ";locType:" + location.locTypeDescription
                                + ";radius:" + location.radius + ";satelliteNumber:"
                                + location.satelliteNumber)
                    )
                }
                ManageStation.latitude = location.latitude
                ManageStation.longitude = location.longitude
                // A fix without an address keeps the previous currentAddress, while latitude and
                // longitude are always replaced.
                if (location.addrStr != null) {
                    ManageStation.currentAddress = location.addrStr
                }
                RxBus.default.post(LocationEvent(1005, location))
                mListener?.handleLocData(location)
                mBdLocation = location
                if (!isLocation) {
                } else {
                }
            }
        }
        locClient = LocationClient(context)
        // The listener and options are set before any start call, so the first fix already follows
        // this configuration.
        if (locClient != null) {
            //注册监听函数
            locClient!!.registerLocationListener(loca)
            //设置定位选项
            locClient!!.locOption = option
        }
    }

    /**
     * Records isLoc even when the client is already running; start is called only if the client is
     * not running, so repeated calls never restart it.
     */
    fun startClient(isLoc: Boolean) {
        if (locClient != null) {
            isLocation = isLoc
            if (!locClient!!.isStarted) {
                locClient!!.start()
            }
        }
    }

    fun startClient() {
        if (locClient != null) {
            if (!locClient!!.isStarted) {
                locClient!!.start()
            }
        }
    }

    val isStarted: Boolean
        get() = locClient!!.isStarted

    /**
     * Holds one listener at a time; a new call replaces the previous one.
     */
    fun setListener(mListener: onGetLoc) {
        this.mListener = mListener
    }

    fun removeListener() {
        mListener = null
    }

    /**
     * Calls stop whether or not the client is running, and leaves the listener and options in
     * place, so startClient can be called again later.
     */
    fun stopClient() {
        if (locClient != null) {
            locClient!!.stop()
        }
    }

    fun setLogOutPrint(logOutPirnt: Boolean) {
        isLogOutPrint = logOutPirnt
    }

    interface onGetLoc {
        fun handleLocData(location: BDLocation)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var helper: LocationUtils? = null
        /**
         * Builds the instance on first use and returns that same instance afterwards; the context
         * argument of any later call is ignored.
         */
        fun getInstance(context: Context): LocationUtils {
            if (helper == null) {
                synchronized(LocationUtils::class.java) {
                    // The application context is kept instead of the caller's context, so the
                    // static instance does not hold an activity.
                    val app: Context = context.applicationContext
                    helper = LocationUtils(app)
                }
            }
            return helper as LocationUtils
        }
    }
}
