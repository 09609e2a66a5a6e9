/*
 * Reacts to connectivity broadcasts by posting the online or offline state on the RxBus. While
 * lastTime is still zero and no patrol is running, it also pushes locally stored offline records
 * to the server. Offline sign-ins are sent one request each and are marked uploaded on success.
 * Stored tracks that pass the distance, track and weather checks go through upLoadFile, which
 * uploads discovery photos first. The track upload then sends the assembled discovery list, saves
 * the record on success, and calls showManageGrid, which updates TOTAL and XHR on the
 * feature-service features that intersect the track.
 */
package com.garririx.qlsmanagestation.model.brodcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.HttpModelImp
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.EquipmentUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 网络状态监听
 */
class NetworkReceiver : BroadcastReceiver() {
    /**
     * Zero means no connected broadcast has been handled yet outside a patrol. Only that state
     * starts the offline uploads, so later reconnections on the same instance just refresh the
     * time.
     */
    private var lastTime = 0L
    /**
     * One HTTP model is shared by the sign-in, photo and track requests issued from this receiver.
     */
    private val mHttpModel = HttpModelImp()
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // The device counts as offline only when neither mobile nor wifi reports a connection, and
        // a null info counts as not connected. For example, wifi connected with mobile info null
        // goes to the online branch.
        if ((mobileInfo == null || !mobileInfo.isConnected) && (wifiInfo == null || !wifiInfo.isConnected)) {
            ToastUtil.showShort("网络失去连接...")
            // Subscribers get the same event code in both branches and tell the states apart by
            // the "offLine" or "onLine" text.
            RxBus.default.post(MessageEvent(104,"offLine"))
        }else{
            RxBus.default.post(MessageEvent(104,"onLine"))
            // While ManageStation.isPatrol is set, lastTime is left untouched, so the first
            // connected broadcast after the patrol ends can still start the uploads.
            if (!ManageStation.isPatrol){
                if (lastTime == 0L ){
                    lastTime = System.currentTimeMillis()
                    // 首次恢复网络时上传离线数据
                    upLoadPatrol(App.instance)
                    // Both uploads only issue asynchronous requests, so their network calls may
                    // finish in any order.
                    upLoadSign(App.instance)
                }else{
                    // Nothing else reads lastTime besides the zero check above.
                    lastTime = System.currentTimeMillis()
                }
            }

        }
    }

    /**
     * 上传签到
     */
    private fun upLoadSign(mContext: Context?) {
        //先去数据库中查询未上传的
        val beans = SignInDbHelp.queryAllOffLine(mContext)
        // A null or empty query result sends nothing, and null entries in the list are skipped.
        if (beans != null && beans.size > 0) {
            for (bean in beans) {
                if (bean == null) {
                    continue
                }
                val protectId: String = bean.getProtectId()
                val signAddress: String = bean.getSignAddress()
                val signCreateTime: String = bean.getSignCreateTime()
                val type: String = bean.getType()
                val remark: String = bean.getRemark()
                val msite: String = bean.getMsite()
                val longitude: String = bean.getLongitude()
                val latitude: String = bean.getLatitude()


                // Each record gets its own request, with an empty string as the sixth argument.
                // The flag is set only in onResult, so a failed request leaves the record in the
                // offline set for the next queryAllOffLine call.
                subWithT(mHttpModel.singIn(protectId, signAddress, signCreateTime, type, remark, "", msite, longitude, latitude),
                        object : ApiDisposableObserver<BaseResponse<String>>(null,51) {
                            override fun onResult(baseResponse: BaseResponse<String>) {
                                //接口上传完修改字段
                                bean.setIsUpload(1)
                                SignInDbHelp.updateData(mContext,bean)
                            }
                            // Errors are left to the base observer, and the record stays
                            // unflagged.
                            override fun onError(e: Throwable) {
                                super.onError(e)

                            }
                        })
            }
        }
    }

    /**
     * 上传巡护
     */
    private fun upLoadPatrol(mContext: Context) {

        // Every record returned by queryByStatus is filtered here before any upload starts.
        val list = TraceRouteDateDbHelp.queryByStatus(mContext)
        if (list != null && list.size > 0) {
            for (traceRouteData in list) {
                val distance_ = traceRouteData.patrolDistance
                // Records with a null or empty distance string are skipped.
                if (distance_ == null || distance_ == null || "" == distance_) {
                    continue
                }
                // The stored distance text is turned into metres by stripping 千 and 米 and scaling
                // by 1000 when 千 was present. For example, "1.5千米" becomes 1.5 × 1000 = 1500.0 and
                // "800米" becomes 800.0. Text that is still not a number after stripping throws
                // NumberFormatException.
                val distance:Double = distance_.replace("千", "").replace("米", "").toDouble() * (if (distance_.contains("千")) 1000 else 1)
                val collection = traceRouteData.pointCollection
                //超过1000米并且有图  上传
                val weather = traceRouteData.weather
                // Only tracks strictly longer than 1000 m with a non-blank point collection and
                // weather continue. A track of exactly 1000 m is skipped.
                if (distance <= 1000 || collection == null || collection.isBlank() || weather.isBlank()) {
                    continue
                }
                //先把发现信息上传  在上传巡护
                upLoadFile(mContext,traceRouteData)

            }
        }
    }

    /**
     * Builds one OnlineDiscoveryBean per stored discovery point of the track and uploads its
     * photos. The track upload runs directly when there are no discoveries or no photos, and
     * otherwise from the callback of the last photo to finish.
     */
    fun upLoadFile(
        mContext: Context?,
        traceRouteData: TraceRouteDataBean
    ) {
        //先把发现信息上传  在上传巡护
        val discovers = ArrayList<OnlineDiscoveryBean>()
        // Holds every bean that has a non-empty photo component, so the photo callbacks can check
        // that all of them have their picture string. A bean with several photo components is
        // added more than once.
        val photoBeans = ArrayList<OnlineDiscoveryBean>()
        val discoveryModelList = DiscoveryPointDbHelp.queryByMissionId(mContext, traceRouteData.id.toString())
        if (discoveryModelList == null || discoveryModelList!!.isEmpty()){
            // With no discovery points, the track is uploaded with an empty discovery list.
            upLoadPatrol(mContext,traceRouteData,discovers)
        }else{
            for (i in discoveryModelList!!.indices) {
                val onlineDiscoveryBean = OnlineDiscoveryBean()
                onlineDiscoveryBean.iconId = discoveryModelList!![i].iconId
                onlineDiscoveryBean.rptLatitude = discoveryModelList!![i].latitude
                onlineDiscoveryBean.rptLongitude = discoveryModelList!![i].logitude
                onlineDiscoveryBean.rptTypeId = discoveryModelList!![i].iconId
                onlineDiscoveryBean.rptDatetime = discoveryModelList!![i].addTime
                onlineDiscoveryBean.rptUserId = ManageStation.getUserId().toInt()
                //查询  图片 文字 组装数据
                val discoveryModels = DiscoveryPointComponentDbHelp.queryByDiscoveryId(mContext, discoveryModelList!![i].id.toString())
                if (discoveryModels != null) {
                    for (discoveryModel in discoveryModels) {
                        // Components are matched by type "remark", "address" and "photeo" and by
                        // key "num". A later component of the same kind overwrites an earlier
                        // value.
                        if (discoveryModel.getType() == "remark") {
                            //remark
                            if (discoveryModel.getValue().length > 0) {
                                onlineDiscoveryBean.remark1 = discoveryModel.getValue()
                            }
                        }
                        if (discoveryModel.getType() == "address") {
                            //地址
                            if (!discoveryModel.getValue().isNullOrEmpty()) {
                                // The address is stored with "--" appended, so "X" becomes "X--".
                                onlineDiscoveryBean.remark2 = discoveryModel.getValue() + "--"
                            }
                        }
                        if (discoveryModel.getKey() == "num") {
                            //num
                            if (discoveryModel.getValue().length > 0) {
                                // A count that is not an integer throws NumberFormatException
                                // here.
                                onlineDiscoveryBean.rptNumber = discoveryModel.getValue().toInt()
                            }
                        }
                        if (discoveryModel.getType() == "photeo") {
                            if (discoveryModel.getValue().length > 0) {
                                photoBeans.add(onlineDiscoveryBean)
                                val  buffer = StringBuffer()
                                // The photo value is a "|"-separated list of local paths, split
                                // literally. Each file is uploaded in its own request.
                                val paths = discoveryModel.getValue().split("|")
                                var picSize = 0
                                for (path in paths) {
                                    //发现上传图片
                                    subWithT(mHttpModel.fileUpload(TDevice.fileToMultipartBodyPart(File(path))), object : ApiDisposableObserver<BaseResponse<String>>(null,50) {
                                        override fun onResult(baseResponse: BaseResponse<String>) {
                                            // Returned data values are collected in completion
                                            // order, not path order, each followed by a "|"
                                            // separator.
                                            buffer.append(baseResponse.data + "|")
                                            picSize++
                                            if (  discovers.size == discoveryModelList!!.size &&  picSize == paths.size ) {
                                                // Drops the trailing separator, so "a|b|" becomes
                                                // "a|b".
                                                val substring = buffer.substring(0, buffer.length - 1)
                                                onlineDiscoveryBean.setRptPicture(substring)
                                                var isUpdata = true
                                                //再次判断  此时检查数组里面是否有未接口上传
                                                for (bean in photoBeans){
                                                    if (bean.rptPicture == null || bean.rptPicture.isBlank()){
                                                        isUpdata = false
                                                        break
                                                    }
                                                }
                                                if (isUpdata){
                                                    upLoadPatrol(mContext,traceRouteData,discovers)
                                                }
                                            }
                                        }
                                        // A failed photo upload leaves picSize short. That bean
                                        // then never gets rptPicture, so the track is not uploaded
                                        // through this path.
                                        override fun onError(e: Throwable) {

                                        }
                                    })
                                }
                            }
                        }
                    }
                }
                discovers.add(onlineDiscoveryBean)
            }
            // When no discovery had photos, nothing waits on callbacks, so the track is uploaded
            // right after the loop.
            if (photoBeans.isEmpty()) {
                upLoadPatrol(mContext,traceRouteData,discovers)
            }
        }

    }

    /**
     * 上传巡护轨迹
     */
    fun upLoadPatrol(mContext: Context?, traceRouteData: TraceRouteDataBean, discovers: ArrayList<OnlineDiscoveryBean>) {
        // Partner ids come from the comma-separated peopelIdStr with empty pieces skipped, so
        // "3,,7" gives [3, 7]. A non-numeric piece throws.
        val partnersId = ArrayList<Int>()
        val partners = traceRouteData.peopelIdStr.split(",")
        for (partner in partners) {
            if ("" != partner) {
                partnersId.add(partner.toInt())
            }
        }
        val peopelNameStr = ArrayList<String?>()
        peopelNameStr.add(traceRouteData.peopelNameStr)
        // Null altitude and placeName are replaced on the bean itself, so the later save stores
        // the empty strings too.
        if (traceRouteData.altitude == null) traceRouteData.altitude = ""
        if (traceRouteData.placeName == null) traceRouteData.placeName = ""
        // If the patrol was never ended, the duration runs from startTime to now. Distance is
        // measured from the polyline and endTime is set to now. For example, a start 95 minutes
        // ago gives diff 5,700,000 ms and m = 95.
        if ((traceRouteData.endTime == null || traceRouteData.endTime == "")) {
            //如果没有点击结束  使用公式 估算

            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(traceRouteData.startTime)
            val curDate = Date(System.currentTimeMillis())
            val diff: Long = curDate.getTime() - time.getTime()
            var m = (diff / (60 * 1000)).toInt()
            // A null context leaves patrolDuration null.
            traceRouteData.patrolDuration = mContext?.let { DateUtil.timeFormatter(m, it) }
            // pointCollection has to be polyline JSON, or this cast throws.
            val polyline = Geometry.fromJson(traceRouteData.pointCollection) as Polyline
            val d = CoordinateConvert.lengthPolyline(polyline)
            // The length is made non-negative before formatting.
            traceRouteData.patrolDistance = TDevice.forMatDoubleUnitNoDanWei(Math.abs(d))
            traceRouteData.endTime = (DateUtil.formatAccurateMinute(curDate.getTime()))
        }

        val map = mapOf(
            "discovers"  to discovers,
            "altitude"  to (traceRouteData.altitude ),
            "distance" to (traceRouteData.patrolDistance ?: "") ,
            "duration"  to (traceRouteData.patrolDuration ),
            "startTime"  to (traceRouteData.startTime ?: "" ),
            "endTime"  to (traceRouteData.endTime ?:  DateUtil.formatAccurateMinute(System.currentTimeMillis())),
            "partners"  to (partnersId),
            "pointColl"  to (traceRouteData.pointCollection ?: "" ),
            "remark1"  to (traceRouteData.remark ?: "" ),
            "remark2"  to ("Auto--" + EquipmentUtil.getVersionName(mContext)),
            "speed"  to (traceRouteData.speed ?: "" ),
            "trackName"  to (traceRouteData.routeName ?: "" ),
            "trackUserId"  to (ManageStation.getUserId().toInt()),
            "transectId"  to (traceRouteData.routeId ?: "" ),
            "validDistance"  to (traceRouteData.validDistance ),
            "validDuration"  to (traceRouteData.validTime ),
            "weather"  to (traceRouteData.weather ?: "" )
        )
        GsonUtil.gson.toJson(map)

        // The request arguments use the same fallbacks: null text becomes an empty string and a
        // null endTime becomes the current time.
        val altitude = traceRouteData.altitude
        val distance = traceRouteData.patrolDistance ?: ""
        val duration = traceRouteData.patrolDuration
        val startTime = traceRouteData.startTime ?: ""
        val endTime =  traceRouteData.endTime ?: DateUtil.formatAccurateMinute(System.currentTimeMillis())
        val pointColl = traceRouteData.pointCollection ?: ""
        val remark1 = traceRouteData.remark ?: ""
        // remark2 is "Auto--" followed by the app version name.
        val remark2 =  "Auto--" + EquipmentUtil.getVersionName(mContext)
        val speed = traceRouteData.speed ?: ""
        val trackName =  traceRouteData.routeName ?: ""
        val name = traceRouteData.placeName ?: ""
        val id = ManageStation.getUserId().toInt()
        val transectId = traceRouteData.routeId ?: ""
        val validDistance = traceRouteData.validDistance
        val validDuration = traceRouteData.validTime
        val weather = traceRouteData.weather ?: ""


        // The grid update starts only after the track request succeeds.
        val layoutUrl = "http://gis.example:9080/arcgis//GEO_MANAGEGRID_TEST/FeatureServer/0"
        subWithT(mHttpModel.addPatrolTrack(discovers, altitude, distance, duration, startTime, endTime, partnersId, pointColl, remark1, remark2, speed, trackName, name, id, transectId, validDistance, validDuration, weather),
                object : ApiDisposableObserver<BaseResponse<String>>(null,53) {
                    override fun onResult(baseResponse: BaseResponse<String>) {
                        // The record is flagged with isupdate "1" and saved before the grid steps
                        // start, so a failure in those steps does not undo the upload flag.
                        traceRouteData.isupdate = "1"
                        TraceRouteDateDbHelp.saveData(mContext, traceRouteData)
                        // The grid update needs a context and is skipped without one.
                        if (mContext != null) {
                            showManageGrid(layoutUrl, mContext, traceRouteData)
                        }
                    }
                    // On failure, isupdate and the stored record are left unchanged.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })

    }

    /**
     * 查询专地图 并更新信息
     */
    fun showManageGrid(layoutUrl: String, mContext: Context, traceRouteData: TraceRouteDataBean) {
        //“所在管理站”信息
        val myServiceFeatureTable = ServiceFeatureTable(layoutUrl)
        // The table load is started first, and the layer is built only in the table's done-loading
        // callback.
        myServiceFeatureTable.loadAsync()
        myServiceFeatureTable.addDoneLoadingListener {
            val mFeatureLayer = FeatureLayer(myServiceFeatureTable)
            // The layer listener is registered before its loadAsync call. The query runs only when
            // the layer status is LOADED, and any other status just logs.
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryMGridFeature(myServiceFeatureTable, mContext, traceRouteData)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
            mFeatureLayer.loadAsync()
        }
    }

    /**
     * 巡护数据与专地图相交 更新专地图信息
     */
    fun queryMGridFeature(featureTable: ServiceFeatureTable, mContext: Context, traceRouteData: TraceRouteDataBean) {
        /*巡护线与专地图相交  并更新相交数据的 XHR  TOTAL 两字段*/
        // make search request
        val params = QueryParameters()
        // With the "1=1" filter, the geometry test decides which features match. Every feature
        // intersecting the track polyline is returned with all fields loaded, so its attributes
        // can be edited.
        params.whereClause = "1=1"
        params.isReturnGeometry = true
        val geometry = traceRouteData.pointCollection
        val polyline = Geometry.fromJson(geometry) as Polyline
        params.geometry = polyline
        params.spatialRelationship = QueryParameters.SpatialRelationship.INTERSECTS
        val future: ListenableFuture<FeatureQueryResult>? = featureTable.queryFeaturesAsync(params, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        // add done loading listener to fire when the selection returns
        future?.addDoneListener {
            try {
                // call get on the future to get the result
                val result = future.get()
                val iterator: Iterator<Feature> = result.iterator()
                while (iterator.hasNext()) {
                    // get the feature
                    val feature: Feature = iterator.next()
                    // Get the attribute value
                    val attr = feature.attributes
                    val featureGeometry = feature.geometry
                    val geom = if (featureGeometry != null) featureGeometry.toJson() else ""
                    // Features without geometry are left unchanged.
                    if (geom == "") {
                        continue
                    }
                    // TOTAL is stored as text and incremented, so "4" becomes "5", and a missing
                    // TOTAL starts at "1". A non-numeric TOTAL throws and ends the loop.
                    if (feature.attributes["TOTAL"] != null) {
                        val total = attr["TOTAL"].toString().toLong()
                        attr.put("TOTAL", (total + 1).toString())
                    } else {
                        attr.put("TOTAL", "1")
                    }
                    val time = traceRouteData.startTime
                    // XHR becomes the date part of startTime, before the first space, followed by
                    // "_" and the user id.
                    attr.put("XHR", time.split(" ")[0] + "_" + ManageStation.getUserId())
                    // Each feature update is waited on with get(). applyEditsAsync then sends all
                    // pending edits to the service once, after the loop, and its result is not
                    // awaited.
                    featureTable.updateFeatureAsync(feature).get()
                }
                featureTable.applyEditsAsync()
            } catch (e: Exception) {
                Logger.e(e, "专地图更新失败")
            }
        }
    }
}
