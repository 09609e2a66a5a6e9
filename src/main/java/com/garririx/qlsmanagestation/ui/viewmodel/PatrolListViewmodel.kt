/*
 * Backs a patrol-track screen: it fetches patrol history lists from the HTTP model into LiveData,
 * uploads a recorded track with its discovery points, and updates map-grid features that a track
 * crosses. Uploading starts at upLoadFile, which reads discovery points and their components from
 * the local database, sends each photo file, and only then calls upLoadPatrol to post the track
 * and flag the local record as uploaded. The grid update starts at showManageGrid, which loads the
 * feature table, then a layer over it, and only after that runs queryMGridFeature. Results reach
 * callers only through the MediatorLiveData fields; nothing is returned.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.EquipmentUtil
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class PatrolListViewmodel(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {

    /**
     * Set to true when addPatrolTrack succeeds, and to false when any photo upload or the track
     * upload fails.
     */
    var upLoadPatrolTrack = MediatorLiveData<Boolean>()

    var patrolHistory = MediatorLiveData<PatrolTrackList>()
    /**
     * Receives the list from getPatrolTrackListByPage, or null when that request fails.
     */
    var patrolHistory2 = MediatorLiveData<List<PatrolTrackList2>>()
    /**
     * Receives one page of unevaluated tracks from selectAllUnEvaluateTrail, or null when that
     * request fails.
     */
    var patrolUnEv = MediatorLiveData<List<PatrolTrackList2>>()

    /**
     * The layer is built only inside the table's done-loading callback and loaded after its own
     * listener is attached, so the query runs only once both loads have finished. If the layer
     * does not reach LOADED, only a log line is written.
     */
    fun showManageGrid(layoutUrl: String, context: Context,traceRouteData: TraceRouteDataBean) {
        val myServiceFeatureTable = ServiceFeatureTable(layoutUrl)
        myServiceFeatureTable.loadAsync()
        myServiceFeatureTable.addDoneLoadingListener {
            val mFeatureLayer = FeatureLayer(myServiceFeatureTable)
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryMGridFeature(myServiceFeatureTable,context,traceRouteData)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
            mFeatureLayer.loadAsync()
        }
    }

    /**
     * Selects features that intersect the track's polyline; the "1=1" where clause applies no
     * attribute filter. The cast expects pointCollection to be polyline JSON.
     */
    fun queryMGridFeature(featureTable: ServiceFeatureTable,context: Context,traceRouteData: TraceRouteDataBean) {
        val queryParams = QueryParameters().apply {
            whereClause = "1=1"
            isReturnGeometry = true
            geometry = Geometry.fromJson(traceRouteData.pointCollection) as Polyline
            spatialRelationship = QueryParameters.SpatialRelationship.INTERSECTS
        }
        val queryResult = featureTable.queryFeaturesAsync(queryParams, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        // Runs once the query finishes; any exception, including a failed get(), is caught and
        // discarded, so no feature is changed and nothing reports failure.
        queryResult?.addDoneListener {
            try {
                val features = queryResult.get()
                for (i in features) {
                    val attributes = i.attributes
                    val geometry = i.geometry
                    // Features without geometry serialize to an empty string and are skipped.
                    val json = geometry?.toJson() ?: ""
                    if (json != "") {
                        if (i.attributes["TOTAL"] != null) {
                            // TOTAL is kept as a string counter: a stored "4" becomes "5", and a
                            // missing value starts at "1".
                            val total = attributes["TOTAL"].toString().toLong() + 1
                            attributes["TOTAL"] = total.toString()
                        } else {
                            attributes["TOTAL"] = "1"
                        }

                        val startTime = traceRouteData.startTime
                        val time = startTime.split(" ")
                        // XHR takes the part of startTime before the first space plus the user id,
                        // so "D T" with user 7 gives "D_7".
                        attributes["XHR"] = "${time[0]}_${ManageStation.getUserId()}"

                        // get() blocks until each local update finishes before moving on to the
                        // next feature.
                        featureTable.updateFeatureAsync(i).get()
                    }
                }

                // Sends all the accumulated feature edits to the service in one call.
                featureTable.applyEditsAsync()

            }catch (e:Exception){

            }

        }
    }

    fun getPatrolTrackList(id: String) {
        // On failure the LiveData is set to null, so observers see both success and failure
        // through the same field.
        excute(subWithT(mHttpModel.getPatrolTrackList(id),
                object : ApiDisposableObserver<BaseResponse<PatrolTrackList>>(this, 63) {
                    override fun onResult(t: BaseResponse<PatrolTrackList>) {
                        patrolHistory.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        patrolHistory.value = null
                    }
                }))
    }

    fun selectAllUnEvaluateTrail(pageIndex:Int) {
        // Requests the given page with a fixed page size of 10.
        excute(subWithT(mHttpModel.selectAllUnEvaluateTrail(pageIndex, 10),
                object : ApiDisposableObserver<BaseResponse<List<PatrolTrackList2>>>(this, 63) {
                    override fun onResult(t: BaseResponse<List<PatrolTrackList2>>) {
                        patrolUnEv.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        patrolUnEv.value = null
                    }
                }))
    }

    fun getPatrolTrackListByPage(id: String, page: String) {
        // The request covers the range from DateUtil.yearAgo to the current date.
        excute(subWithT(mHttpModel.getPatrolList(DateUtil.yearAgo, DateUtil.currentDate),
                object : ApiDisposableObserver<BaseResponse<List<PatrolTrackList2>>>(this, 63) {
                    override fun onResult(t: BaseResponse<List<PatrolTrackList2>>) {
                        patrolHistory2.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        patrolHistory2.value = null
                    }
                }))
    }

    //上轨迹
    fun upLoadFile(context: Context?, traceRouteData: TraceRouteDataBean) {
        // discoverList collects one bean per discovery point. photoDiscoveries holds only the
        // beans that have photos and is used to tell when every photo upload has finished.
        val discoverList = ArrayList<OnlineDiscoveryBean>()
        val photoDiscoveries = ArrayList<OnlineDiscoveryBean>()
        val discoverypointmodels = DiscoveryPointDbHelp.queryByMissionId(context, traceRouteData.id.toString())

        // Without discovery points the track is uploaded at once with an empty discovery list.
        if (discoverypointmodels.isNullOrEmpty()) {
            upLoadPatrol(context, traceRouteData, discoverList)
            return
        }

        discoverypointmodels.forEach { item ->
            val discovery = OnlineDiscoveryBean().apply {
                iconId = item.iconId
                rptLatitude = item.latitude
                rptLongitude = item.logitude
                rptTypeId = item.iconId
                rptDatetime = item.addTime
                rptUserId = ManageStation.getUserId().toInt()
                val list = DiscoveryPointComponentDbHelp.queryByDiscoveryId(context, item.id.toString())

                // Each component row fills one field of the bean according to its type; rows with
                // an empty value are ignored, except for photos.
                list?.forEach { discoverypointcomponentmodel ->
                    when (discoverypointcomponentmodel.type) {
                        "remark" -> if (!discoverypointcomponentmodel.value.isNullOrEmpty()) remark1 = discoverypointcomponentmodel.value
                        "address" -> if (!discoverypointcomponentmodel.value.isNullOrEmpty()) remark2 = discoverypointcomponentmodel.value
                        "num" -> if (!discoverypointcomponentmodel.value.isNullOrEmpty()) rptNumber = discoverypointcomponentmodel.value!!.toInt()
                        "photeo" -> {
                            // 检查图片路径是否有效
                            if (discoverypointcomponentmodel.value.isNullOrEmpty()) {
                                ToastUtil.showShort("添加的明细照片已被删除，明细无法上传")
                                // This return leaves upLoadFile itself, because forEach and apply
                                // are inline, so no track upload is started from here.
                                return
                            }
                            // 上传图片
                            photoDiscoveries.add(this)
                            val rptIcons = StringBuffer()
                            // A photo value can hold several file paths joined by "|", and each
                            // path is uploaded as a separate request.
                            val paths = discoverypointcomponentmodel.value!!.split("|")
                            var size = 0
                            paths.forEach { path ->
                                val file = File(path)
                                excute(subWithT(mHttpModel.fileUpload(TDevice.fileToMultipartBodyPart(file)),
                                        object : ApiDisposableObserver<BaseResponse<String>>(this@PatrolListViewmodel, 50) {
                                            override fun onResult(t: BaseResponse<String>) {
                                                // rptIcons collects the returned names in the order
                                                // the responses arrive, which need not match the
                                                // path order.
                                                rptIcons.append(t.data).append("|")
                                                size++

                                                if (discoverList.size == discoverypointmodels.size && size == paths.size) {
                                                    val icon = rptIcons.substring(0, rptIcons.length - 1) // 去掉最后一个“|”
                                                    rptPicture = icon

                                                    // 所有图片都成功
                                                    if (photoDiscoveries.all { it.rptPicture?.isNotBlank() == true }) {
                                                        upLoadPatrol(context, traceRouteData, discoverList)
                                                    }
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                super.onError(e)
                                                upLoadPatrolTrack.value = false
                                            }
                                        }))
                            }
                        }
                    }
                }
            }
            discoverList.add(discovery)
        }
        // When no bean has photos, no upload callback will ever call upLoadPatrol, so the track is
        // posted here.
        if (photoDiscoveries.isEmpty()) {
            upLoadPatrol(context, traceRouteData, discoverList)
        }
    }

    fun upLoadPatrol(context: Context?, traceRouteData: TraceRouteDataBean, discoverList: ArrayList<OnlineDiscoveryBean>) {

        // Builds partner ids from the comma-separated string and skips empty entries, so "3,,5"
        // gives [3, 5].
        val partners = ArrayList<Int>()
        val peopelIdStr = traceRouteData.peopelIdStr
        val split = peopelIdStr.split(",")
        split.forEach {
            if (it != ""&&it.isNotEmpty()) {
                partners.add(it.toInt())
            }
        }

        val patrolPeoples = ArrayList<String?>()
        patrolPeoples.add(traceRouteData.peopelNameStr)

        // Null altitude and placeName are replaced by "" before being sent.
        if (traceRouteData.altitude == null) {
            traceRouteData.altitude = ""
        }
        if (traceRouteData.placeName == null) {
            traceRouteData.placeName = ""
        }

        // A track with no end time is closed now: its duration, distance and end time are computed
        // from the current moment and its own points.
        if (traceRouteData.endTime == null || traceRouteData.endTime == "") {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val startDate = sdf.parse(traceRouteData.startTime)
            val endDate = Date(System.currentTimeMillis())
            // Whole minutes between start and now; a start of 10:00:00 and a current time of
            // 11:30:40 give 90.
            val patrolDuration: Long = (endDate.time - startDate.time) / (1000 * 60)
            traceRouteData.patrolDuration = context?.let { DateUtil.timeFormatter(patrolDuration.toInt(), it) }
            traceRouteData.patrolDistance = TDevice
                    .forMatDoubleUnitNoDanWei(abs(CoordinateConvert
                    .lengthPolyline(Geometry
                            .fromJson(traceRouteData.pointCollection) as Polyline)))
            traceRouteData.endTime = DateUtil.formatAccurateMinute(endDate.time)
        }

        // This map holds the same values as the request below and is turned into JSON only for the
        // log line.
        val map = mapOf(
            Pair("discovers", discoverList),
            Pair("altitude", traceRouteData.altitude),
            Pair("distance", traceRouteData.patrolDistance?:""),
            Pair("duration", traceRouteData.patrolDuration),
            Pair("startTime", traceRouteData.startTime?:""),
            Pair("endTime", traceRouteData.endTime?:DateUtil.formatAccurateMinute(System.currentTimeMillis())),
            Pair("partners", partners),
            Pair("pointColl", traceRouteData.pointCollection?:""),
            Pair("remark1", traceRouteData.remark?:""),
            Pair("remark2", "Manual--" + EquipmentUtil.getVersionName(context)),
            Pair("speed", traceRouteData.speed?:""),
            Pair("trackName", traceRouteData.routeName?:""),
            Pair("trackPlaceName", traceRouteData.placeName?:""),
            Pair("trackUserId", ManageStation.getUserId().toInt()),
            Pair("transectId", traceRouteData.routeId?:""),
            Pair("validDistance", traceRouteData.validDistance),
            Pair("validDuration", traceRouteData.validTime),
            Pair("weather", traceRouteData.weather?:"")
        )

        val toJson = GsonUtil.gson.toJson(map)
        Logger.e("上传轨迹1111：$toJson")

        // The arguments follow the map's key order; remark2 tags the track as manual along with
        // the app version name.
        excute(subWithT(mHttpModel.addPatrolTrack(
            discoverList,
            traceRouteData.altitude,
            traceRouteData.patrolDistance?:"",
            traceRouteData.patrolDuration?:"",
            traceRouteData.startTime?:"",
            traceRouteData.endTime?:DateUtil.formatAccurateMinute(System.currentTimeMillis()),
            partners,
            traceRouteData.pointCollection?:"",
            traceRouteData.remark?:"",
            "Manual--" + EquipmentUtil.getVersionName(context),
            traceRouteData.speed?:"",
            traceRouteData.routeName?:"",
            traceRouteData.placeName?:"",
            ManageStation.getUserId().toInt(),
            traceRouteData.routeId?:"",
            traceRouteData.validDistance,
            traceRouteData.validTime,
            traceRouteData.weather?:""
        ),
                object : ApiDisposableObserver<BaseResponse<String>>(this@PatrolListViewmodel, 53) {
                    override fun onResult(t: BaseResponse<String>) {
                        // Marks the local record with isupdate "1" and saves it, so the stored
                        // record shows that the upload succeeded.
                        upLoadPatrolTrack.value = true
                        // 轨迹上传完后更新数据库
                        traceRouteData.apply {
                            isupdate = "1"
                        }
                        TraceRouteDateDbHelp.saveData(context, traceRouteData)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        upLoadPatrolTrack.value = false
                    }
                }))
    }

}
