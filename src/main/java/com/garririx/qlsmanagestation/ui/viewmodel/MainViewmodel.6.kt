package com.garririx.qlsmanagestation.ui.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.GpsBean
import com.garririx.qlsmanagestation.ui.bean.MemoryBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.EquipmentUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class MainViewmodel : BaseViewModel() {
    private var mStartTime: String? = null
    var lastPoint: Point? = null
    private var mSignalSource: TextView?=null//信号来源
    private var mPatrolProtectWay:ImageView?= null//巡护出行方式
    private var activity: BaseActivity? = null
    var context:Context?=null

    private var tvTrackTime: TextView? = null
    private var tvPathLength: TextView? = null
    private var tvCurLonLat: TextView? = null
    private var tvValidTime: TextView? = null
    private var tvValidDistance: TextView? = null
    private var tvAltitude: TextView? = null
    var count = 0
    private var mPatrolTime: String?="0分钟"
    private var mPatrolDistance:String?=null
    private var mPatrolDistanceEndQianMi:String?=""
    private var validDuration = 0.0//有效记录时长
    private var validDistance = 0.0//有效记录的距离

    private var lastLocTime: Long = 0//上一次定位位置获取系统时间
    private var currentLocTime: Long = 0//当前的时间
    private var fastLocTime: Long = 0//最先的时间
    /**
     * When no id has been saved yet, the id starts at 1.
     */
    private var currentTraceId: Long =  SharedUtil.read("sp_trace_id",1L)//当前的轨迹ID,默认给1

    private var sdCardToatalMemory: String?=""//sd卡
    private var sdCardAvailMemory: String?=""//sd卡
    private var runTotalMemory: String?=""//运行内存
    private lateinit var memoryList: MutableList<MemoryBean>
    var mArcgisMapUtil: ArcgisMapUtil?=null
    private lateinit var gpsList: MutableList<GpsBean>
    private var isFirstLoc: Boolean = false
    lateinit var subscribe: Disposable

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
        mArcgisMapUtil?.run {
            lastPoint?.let {
                // The returned point collection is what gets uploaded. lastPoint is then cleared,
                // so a repeated endTrack call does nothing.
                val pointCollection = mArcgisMapUtil!!.drawEndPatrol(lastPoint!!)
                this@MainViewmodel.lastPoint = null
                // These null checks keep the !! below from throwing. startTime, endTime, routId
                // and memberId have no such fallback and throw NullPointerException when null.
                if(mPatrolTime==null)
                    mPatrolTime = ""
                if(mPatrolDistanceEndQianMi==null)
                    mPatrolDistanceEndQianMi = ""
                if(mPatrolDistance==null)
                    mPatrolDistance = "0"
                upDataTrack(context,mPatrolTime!!,startTime!!,endTime!!,pointCollection,mPatrolDistanceEndQianMi!!,weather,trackName,patrolRemark,routId!!,memberId!!)

                // The map track is cleared only after upDataTrack is called, so it is still drawn
                // while the upload is built.
                mArcgisMapUtil?.trackClear()
            }
        }
    }

    fun setTraceId(currentTraceId: Long) {
        this.currentTraceId = currentTraceId
    }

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
       this.sdCardToatalMemory = EquipmentUtil.getSdCardToatalMemory(ManageStation.getContext())
       this.sdCardAvailMemory = EquipmentUtil.getSdCardAvailMemory(ManageStation.getContext())
       this.runTotalMemory = EquipmentUtil.getRunTotalMemory(ManageStation.getContext())
        // A new track starts its minute count at 0. A resumed one sets count to the elapsed
        // minutes instead.
        count = 0
        mStartTime = startTime
        tvCurLonLat = view.findViewById(R.id.tv_cur_run_lon_lat)
        tvAltitude = view.findViewById(R.id.tv_altitude)
        tvPathLength = view.findViewById(R.id.pathLengthTv)
        tvTrackTime = view.findViewById(R.id.trackTimeTv)
        tvValidTime = view.findViewById(R.id.validTimeTv)
        tvValidDistance = view.findViewById(R.id.validDistanceTv)
        mPatrolProtectWay = view.findViewById(R.id.iVPatrolProtectWay)
        mSignalSource = view.findViewById(R.id.tvSignalSource)
        mPatrolProtectWay?.let {
            // When no preference is stored, 3 applies and the walk icon shows. Any value other
            // than 1 to 3 leaves the current image as it is.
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
        // Interval first emits after 60 seconds, so the track-time label keeps its old text for
        // the first minute of a new track.
        val subscribe = Observable.interval(60, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.functions.Consumer<Long> {
                @SuppressLint("DefaultLocale", "SetTextI18n")
                @Throws(Exception::class)
                override fun accept(aLong: Long) {
                    // mStartTime must match "yyyy-MM-dd HH:mm:ss", or parse throws ParseException
                    // inside the consumer.
                    val parse = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mStartTime)
                    val currentTime: Long = Date(System.currentTimeMillis()).time - parse.time
                    // Whole minutes since the start, truncated. For example, 299999 ms gives 4, so
                    // the first spoken report comes at 300000 ms.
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
        // stopTime disposes this reference. It is lateinit, so stopTime throws if neither start
        // method has run.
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
        // gpsList and memoryList are lateinit and must be assigned before this call, or Kotlin
        // throws UninitializedPropertyAccessException.
        gpsList.addAll(GsonUtil.toList(lastNotEndTraceData.getGpsCollection(), GpsBean::class.java))
        // Everything below, including the view binding and the timer, runs only when the stored
        // memory JSON is non-null. Otherwise nothing is restored and no timer starts.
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
            // Unlike startTime, this fills the label at once from the elapsed minutes, so a
            // resumed track does not show a blank time until the first tick.
            tvTrackTime?.let {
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
                // The stored pointCollection JSON must describe a polyline, or this cast throws
                // ClassCastException.
                val poly = fromJson as Polyline
                mPatrolDistance = TDevice.forMatDoubleUnit(Math.abs(CoordinateConvert.lengthPolyline(poly)))//巡护距离
                it.text =
                    String.format("%s\n%s", ManageStation.getContext().getString(R.string.main_patrol_distance), mPatrolDistance)
            }
            tvValidDistance?.let {
                val fromJson = Geometry.fromJson(lastNotEndTraceData.pointCollection)
                val poly = fromJson as Polyline
                val validDistanceTemp = CoordinateConvert.lengthPolyline(poly)
                // Valid distance is capped at the recomputed path length, so it never shows more
                // than the whole route. For example, a stored 1200 against a polyline of 1000
                // gives 1000.
                validDistance = if (lastNotEndTraceData.validDistance>validDistanceTemp){
                      validDistanceTemp
                }else{
                    lastNotEndTraceData.validDistance
                }
                it.text = String.format("%s\n%s", context.getString(R.string.string_valid_distance),
                    TDevice.forMatDoubleUnit(Math.abs(validDistance)))
            }
            tvValidTime?.let {
                validDuration = lastNotEndTraceData.validTime
                it.text = String.format(
                    "%s\n%s", context.getString(R.string.string_valid_time),
                    DateUtil.timeFormatter((validDuration/60000).toInt(), context)
                )
            }
            // The resumed distance becomes the end distance that endTrack uploads.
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
        subscribe.dispose()
        this.count = count
        isFirstLoc = true
        // All three location timestamps are reset to 0 through chained assignment.
        lastLocTime = 0.toLong()
        currentLocTime = lastLocTime
        fastLocTime = currentLocTime
        validDistance = 0.0
        validDuration = 0.0
        // Clearing these lists ends the stored point and memory data for the finished track, so
        // the next track starts empty.
        memoryList.clear()
        gpsList.clear()
        // The labels are reset to a literal 0 rather than passed through the distance or time
        // formatters.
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
}
