/*
 * Implements HttpModel by turning typed arguments into the request shapes the services expect,
 * returning the service's Flowable; only findStationMemberNew is a suspend call that returns the
 * response itself. Most calls go through ApiService and the rest through Api, both obtained from
 * RetrofitClient on every call. Parameters travel either as a String map, with numbers converted
 * by toString, or as a JSON RequestBody serialised by Gson. Several calls also add values read
 * from SharedUtil under u_d, departmentId or msite, so what they send depends on what was stored
 * there. The top-level subWithT functions attach a subscriber to any of these Flowables.
 */
package com.garririx.qlsmanagestation.model.api

import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.event.report.ReportResponse
import com.garririx.qlsmanagestation.mvvm.model.Api
import com.garririx.qlsmanagestation.mvvm.model.ApiService
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.ui.adapter.DiscoverPageBean
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.CulturalTypeBean
import com.garririx.qlsmanagestation.ui.bean.Disaster
import com.garririx.qlsmanagestation.ui.bean.DocProcessBean
import com.garririx.qlsmanagestation.ui.bean.DocStatistic
import com.garririx.qlsmanagestation.ui.bean.ExceptionTaskListBean
import com.garririx.qlsmanagestation.ui.bean.GardenStatistics
import com.garririx.qlsmanagestation.ui.bean.HandleExceptionList
import com.garririx.qlsmanagestation.ui.bean.HistoryVideo
import com.garririx.qlsmanagestation.ui.bean.HomeNews
import com.garririx.qlsmanagestation.ui.bean.IconDataList
import com.garririx.qlsmanagestation.ui.bean.IcondataBean
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean
import com.garririx.qlsmanagestation.ui.bean.LzHlyList
import com.garririx.qlsmanagestation.ui.bean.ManageSite
import com.garririx.qlsmanagestation.ui.bean.ManagerDocDetail
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.MangerDocBean
import com.garririx.qlsmanagestation.ui.bean.MapBean
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.bean.Message
import com.garririx.qlsmanagestation.ui.bean.MessageBean
import com.garririx.qlsmanagestation.ui.bean.NewLogin
import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.bean.OnLineProtector
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PatrolBean
import com.garririx.qlsmanagestation.ui.bean.PatrolByOrg
import com.garririx.qlsmanagestation.ui.bean.PatrolByTime
import com.garririx.qlsmanagestation.ui.bean.PatrolByUser
import com.garririx.qlsmanagestation.ui.bean.PatrolRecord
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.bean.QxzWeather
import com.garririx.qlsmanagestation.ui.bean.RedHeadBean
import com.garririx.qlsmanagestation.ui.bean.TokenBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.bean.VersionBean
import com.garririx.qlsmanagestation.ui.bean.WeatherStation
import com.garririx.qlsmanagestation.util.GsonUtil
import com.garririx.qlsmanagestation.util.RetrofitClient
import com.garririx.qlsmanagestation.util.SharedUtil
import io.reactivex.Flowable
import java.util.concurrent.CopyOnWriteArrayList
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.garririx.qlsmanagestation.util.RxUtil
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.ResourceSubscriber

/**
 * 让所有直接返回泛型的接口，都能在kt文件中扩展该传入泛型类型的方法，使用该泛型的observer
 */
fun <T : Any> Flowable<T>.subWithT(apiDisposableObserver: ResourceSubscriber<T>): Disposable {
    // RxUtil's shared transformer is applied before subscribing. subscribeWith returns the very
    // subscriber it was given, and a ResourceSubscriber is itself a Disposable, so disposing the
    // returned value cancels that request. The plain overload below delegates here; its JvmName
    // stops the two from compiling to the same static method signature on the JVM.
    return this.compose(RxUtil.rxSchedulerHelper())
        .subscribeWith(apiDisposableObserver)
}

/** The same subscription in the plain-function form that most callers use. */
@JvmName("subWithTPlain")
fun <T : Any> subWithT(flowable: Flowable<T>, apiDisposableObserver: ResourceSubscriber<T>): Disposable =
    flowable.subWithT(apiDisposableObserver)

/**
 * Holds no fields; each method builds its request only from its arguments, SharedUtil and
 * ManageStation, so calls do not affect one another.
 */
class HttpModelImp : HttpModel {
    override fun getApplyFlow(applyId: String): Flowable<BaseResponse<ApplyDetailBean>> {
        // applyId is sent unchanged as the only map entry.
        return RetrofitClient.create(ApiService::class.java).getApplyFlow(
            mapOf(Pair("applyId", applyId))
        )
    }

    override fun getDiscoverPage(
        userId: String,
        rptType: String,
        startDate: String,
        endDate: String,
        pageIndex: Int,
        pageSize: Int
    ): Flowable<BaseResponse<DiscoverPageBean>> {
        // Every value must be a String in this map, so the Int paging values are stringified:
        // pageIndex 2 and pageSize 20 go out as "2" and "20".
        return RetrofitClient.create(ApiService::class.java).getDiscoverPage(
            mapOf(
                Pair("userId", userId), Pair("rptType", rptType),
                Pair("startDate", startDate), Pair("endDate", endDate),
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", pageSize.toString())
            )
        )
    }

    /**
     * 根据时间获取调查数量
     */
    override fun getDiscoverCount(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<List<OnlineDiscoveryBean>>> {
        // Both dates are forwarded as given; no format check happens here.
        return RetrofitClient.create(ApiService::class.java).getDiscoverCount(
            mapOf(Pair("startDate", startDate), Pair("endDate", endDate))
        )
    }

    /**
     * 根据项目类型获取调查数量
     */
    override fun getDiscovers(rptType: Int): Flowable<BaseResponse<List<OnlineDiscoveryBean>>> {
        // The Int project type is sent as its decimal string, for example 3 becomes "3".
        return RetrofitClient.create(ApiService::class.java)
            .getDiscovers(mapOf(Pair("rptType", rptType.toString())))
    }

    //查询全部
    override fun getFileAll(pageIndex: Int): Flowable<BaseResponse<MangerDocBean>> {

        // Page size is fixed at "10" here, while docCount takes it from the caller.
        return RetrofitClient.create(ApiService::class.java).getFileAll(
            mapOf(
                Pair("pageIndex", pageIndex.toString()), Pair("pageSize", "10")
            )
        )
    }

    override fun docCount(
        pageIndex: Int,
        pageSize: Int,
        id: Int,
        type: Int
    ): Flowable<BaseResponse<DocStatistic>> {
        // All four Ints are stringified, so the request carries four text entries: pageIndex,
        // pageSize, id and type.
        return RetrofitClient.create(ApiService::class.java).docCount(
            mapOf(
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", pageSize.toString()),Pair("id",id.toString()),Pair("type",type.toString())
            )
        )
    }
    override fun trackAllFile(id: Int): Flowable<BaseResponse<List<DocProcessBean>>> {
        // trackAllFile sends its id under the key docId, while trackFile below sends the same kind
        // of Int under id.
        return RetrofitClient.create(ApiService::class.java).trackAllFile(
            mapOf(Pair("docId",id.toString()))
        )
    }
    override fun trackFile(id: Int): Flowable<BaseResponse<List<DocProcessBean>>> {
        return RetrofitClient.create(ApiService::class.java).trackFile(
            mapOf(Pair("id",id.toString()))
        )
    }
    //查询已办
    override fun getFileYi(
        pageIndex: Int,
        title: String
    ): Flowable<BaseResponse<MangerDocBean>> {

        // The same fixed paging as getFileAll plus the title filter, passed unchanged; getFileDai
        // and getFileQi build the identical map for their own endpoints.
        return RetrofitClient.create(ApiService::class.java).getFileYi(
            mapOf(
                Pair("pageIndex", pageIndex.toString()), Pair("pageSize", "10"),Pair("title",title)
            )
        )
    }

    //查询待办
    override fun getFileDai(
        pageIndex: Int,
        title: String
    ): Flowable<BaseResponse<MangerDocBean>> {
        return RetrofitClient.create(ApiService::class.java).getFileDai(
            mapOf(
                Pair("pageIndex", pageIndex.toString()), Pair("pageSize", "10"),Pair("title",title)
            )
        )
    }

    override fun getFileQi(
        pageIndex: Int,
        title: String
    ): Flowable<BaseResponse<MangerDocBean>> {
        return RetrofitClient.create(ApiService::class.java).getFileQi(
            mapOf(
                Pair("pageIndex", pageIndex.toString()), Pair("pageSize", "10"),Pair("title",title)
            )
        )
    }
    override fun getDocDetail(id:Int): Flowable<BaseResponse<ManagerDocDetail>> {
        // The Int id is sent under the key docId.
        return  RetrofitClient.create(ApiService::class.java).getDocDetail(
            mapOf(
                Pair("docId", id.toString())
            )
        )
    }

    override fun shenFile(
        content: String,
        documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>> {
        // The map is serialised into a JSON object. The Ints are stringified first, so documentId
        // 7 and handleResult 1 appear as "7" and "1", not as JSON numbers. mapOf keeps insertion
        // order, so the keys appear in the order written.
        return  RetrofitClient.create(ApiService::class.java).shenFile(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("content",content),
                        Pair("documentId",documentId.toString()),Pair("handleResult",handleResult.toString()),
                        Pair("remark",remark)
                    )
                )
            )
        )
    }

    override fun heFile(
        content: String,
        documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>> {
        // Builds exactly the same body as shenFile; only the service method that receives it
        // differs.
        return  RetrofitClient.create(ApiService::class.java).heFile(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("content",content),
                        Pair("documentId",documentId.toString()),Pair("handleResult",handleResult.toString()),
                        Pair("remark",remark)
                    )
                )
            )
        )
    }

    override fun qianFile(
        content: String,
        documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>> {
        // Also the same body as shenFile and heFile, sent to the qianFile endpoint.
        return  RetrofitClient.create(ApiService::class.java).qianFile(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("content",content),
                        Pair("documentId",documentId.toString()),Pair("handleResult",handleResult.toString()),
                        Pair("remark",remark)
                    )
                )
            )
        )
    }

    override fun serialNumberFile(
        docJyNum: String,
        id: Int
    ): Flowable<BaseResponse<String>> {
        // id is stringified next to docJyNum, so both values appear as JSON strings.
        return  RetrofitClient.create(ApiService::class.java).serialNumberFile(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("docJyNum",docJyNum),
                        Pair("id",id.toString())
                    )
                )
            )
        )
    }

    override fun drafterCheckDoc(
        agree: Int,
        docId: Int
    ): Flowable<BaseResponse<String>> {
        // agree is sent as a string, for example 1 becomes "1", together with the stringified
        // docId.
        return  RetrofitClient.create(ApiService::class.java).drafterCheckDoc(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("agree",agree.toString()),
                        Pair("docId",docId.toString())
                    )
                )
            )
        )
    }
    override fun setDocRed(id: Int, thId: Int): Flowable<BaseResponse<String>> {
        // Both ids go out as JSON strings under id and thId.
        return  RetrofitClient.create(ApiService::class.java).setDocRed(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id",id.toString()),
                        Pair("thId",thId.toString())
                    )
                )
            )
        )
    }
    override fun waterMarkerDoc(id: Int, waterMarker: String): Flowable<BaseResponse<String>> {
        // The watermark text is sent unchanged next to the stringified id.
        return  RetrofitClient.create(ApiService::class.java).waterMarkerDoc(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id",id.toString()),
                        Pair("waterMarker",waterMarker)
                    )
                )
            )
        )
    }
    override fun redHeadList(): Flowable<BaseResponse<List<RedHeadBean>>> {
        // Takes no parameters, so the request carries nothing from this side.
        return  RetrofitClient.create(ApiService::class.java).redHeadList()
    }

    override fun getWeatherStation(): Flowable<BaseResponse<List<WeatherStation>>> {
        return RetrofitClient.create(ApiService::class.java).getWeatherStation()
    }

    override fun getMonitors(
        beginDate: String,
        endDate: String,
        pageIndex: Int,
        pageSize: Int
    ): Flowable<BaseResponse<HistoryVideo>> {
        // Registers a host under the key lsjc_DOMAIN with RetrofitUrlManager each time this is
        // called, overwriting any earlier entry for that key. RetrofitUrlManager sends requests
        // tagged with that key to this host instead of the default base URL.
        RetrofitUrlManager.getInstance().putDomain("lsjc_DOMAIN", "http://station.example:9080")
        return RetrofitClient.create(ApiService::class.java).getMonitors(
            mapOf(
                Pair("beginDate", beginDate), Pair("endDate", endDate),
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", pageSize.toString())
            )
        )
    }

    override fun getDisaster(
        startTime: String,
        endTime: String
    ): Flowable<BaseResponse<List<Disaster>>> {
        // The same kind of registration for ZHYJ_DOMAIN. districtid is a fixed value, not a
        // parameter, so only the time range comes from the caller.
        RetrofitUrlManager.getInstance().putDomain("ZHYJ_DOMAIN", "http://203.0.113.13:8089")
        return RetrofitClient.create(ApiService::class.java).getDisaster(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("districtid", "630000"),
                        Pair("startTime", startTime), Pair("endTime", endTime)
                    )
                )
            )
        )
    }

    override fun getQxzWeather(
        startTime: String,
        endTime: String,
        idfac: String
    ): Flowable<List<QxzWeather>> {
        // QXZ_DOMAIN is registered the same way and type is fixed at "0". Unlike the other calls
        // here, the result is a bare List<QxzWeather>, so the response is parsed without the
        // BaseResponse envelope.
        RetrofitUrlManager.getInstance().putDomain("QXZ_DOMAIN", "http://station.example:18889")
        return RetrofitClient.create(ApiService::class.java).getQxzWeather(
            mapOf(
                Pair("type", "0"),
                Pair("idfac", idfac),
                Pair("startTime", startTime),
                Pair("endTime", endTime)
            )
        )
    }

    override fun getOrgPersonTree(): Flowable<BaseResponse<List<ManagerTree>>> {
        // Takes no parameters and returns the whole tree in one response.
        return RetrofitClient.create(ApiService::class.java).getOrgPersonTree()
    }

    override fun updateLoc(): Flowable<BaseResponse<String>> {
        // Sends the u_d value, read with 1 as the second argument, and whatever latitude and
        // longitude ManageStation holds when this runs. Those two are placed in the map as they
        // are, without conversion.
        return RetrofitClient.create(ApiService::class.java).updateLoc(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id", SharedUtil.read("u_d", 1).toString()),
                        Pair("latitude", ManageStation.latitude),
                        Pair("longitude", ManageStation.longitude)
                    )
                )
            )
        )
    }

    override fun getMenu(): Flowable<BaseResponse<List<MenuInfoBean>>> {
        // The u_d value, read with 1 as the second argument, is sent as id, and type is fixed at
        // "3".
        return RetrofitClient.create(ApiService::class.java).getMenu(
            mapOf(
                Pair("id", SharedUtil.read("u_d", 1).toString()),
                Pair("type", "3")
            )
        )
    }

    override fun getNews(
        pageIndex: Int,
        rows: Int,
        moduleId: Int
    ): Flowable<BaseResponse<HomeNews>> {
        // The caller's pageIndex is sent under the key page, next to rows and moduleId.
        return RetrofitClient.create(ApiService::class.java).getNews(
            mapOf(
                Pair("page", pageIndex.toString()),
                Pair("rows", rows.toString()),
                Pair("moduleId", moduleId.toString())
            )
        )
    }

    override fun entryParkStatistic(year: Int): Flowable<BaseResponse<GardenStatistics>> {
        // The Int year is sent as its decimal string.
        return RetrofitClient.create(ApiService::class.java).entryParkStatistic(
            mapOf(
                Pair("year", year.toString())
            )
        )
    }

    override fun countByDeptAll(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<PatrolRecord>> {
        // Adds departmentId from SharedUtil, read with 1 as its second argument. countByDate and
        // countByDeptPersonStatistics add it the same way, while countByDept sends only the two
        // dates.
        return RetrofitClient.create(ApiService::class.java).countByDeptAll(
            mapOf(
                Pair("startDate", startDate), Pair("endDate", endDate),
                Pair("departmentId", SharedUtil.read("departmentId", 1).toString())
            )
        )
    }

    override fun countByDate(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByTime>>> {
        return RetrofitClient.create(ApiService::class.java).countByDate(
            mapOf(
                Pair("startDate", startDate), Pair("endDate", endDate),
                Pair("departmentId", SharedUtil.read("departmentId", 1).toString())
            )
        )
    }

    override fun countByDept(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByOrg>>> {
        // Only the date range is sent; no departmentId is added here.
        return RetrofitClient.create(ApiService::class.java).countByDept(
            mapOf(Pair("startDate", startDate), Pair("endDate", endDate))
        )
    }

    override fun countByDeptPersonStatistics(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByUser>>> {
        return RetrofitClient.create(ApiService::class.java).countByDeptPersonStatistics(
            mapOf(
                Pair("startDate", startDate), Pair("endDate", endDate),
                Pair("departmentId", SharedUtil.read("departmentId", 1).toString())
            )
        )
    }

    override fun getUnAdudioApply(pageIndex: Int): Flowable<BaseResponse<IntoApplyBean>> {
        // Page size is fixed at "10" and id comes from u_d, read with 1 as the second argument.
        // getAlreadyAduio and getCompleteApply build the identical map for their own endpoints.
        return RetrofitClient.create(ApiService::class.java).getUnAdudioApply(
            mapOf(
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", "10"),
                Pair("id", SharedUtil.read("u_d", 1).toString())
            )
        )
    }

    override fun getAlreadyAduio(pageIndex: Int): Flowable<BaseResponse<IntoApplyBean>> {
        return RetrofitClient.create(ApiService::class.java).getAlreadyAduio(
            mapOf(
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", "10"),
                Pair("id", SharedUtil.read("u_d", 1).toString())
            )
        )
    }

    override fun getCompleteApply(pageIndex: Int): Flowable<BaseResponse<IntoApplyBean>> {
        return RetrofitClient.create(ApiService::class.java).getCompleteApply(
            mapOf(
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", "10"),
                Pair("id", SharedUtil.read("u_d", 1).toString())
            )
        )
    }

    override fun applyBack(
        applyId: Int,
        attachment: String,
        limitTime: String,
        remark: String
    ): Flowable<BaseResponse<String>> {
        // The JSON body mixes the stringified applyId and the caller's strings with id taken from
        // u_d. approval builds the identical body for its own endpoint.
        return RetrofitClient.create(ApiService::class.java).applyBack(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("applyId", applyId.toString()),
                        Pair("attachment", attachment),
                        Pair("limitTime", limitTime),
                        Pair("remark", remark),
                        Pair("id", SharedUtil.read("u_d", 1).toString())
                    )
                )
            )
        )
    }

    override fun approval(
        applyId: Int,
        attachment: String,
        limitTime: String,
        remark: String
    ): Flowable<BaseResponse<String>> {
        return RetrofitClient.create(ApiService::class.java).approval(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("applyId", applyId.toString()),
                        Pair("attachment", attachment),
                        Pair("limitTime", limitTime),
                        Pair("remark", remark),
                        Pair("id", SharedUtil.read("u_d", 1).toString())
                    )
                )
            )
        )
    }

    override fun applyProxy(applyId: Int, ids: String): Flowable<BaseResponse<String>> {
        // ids goes out as a single JSON string, not as an array, beside the stringified applyId.
        return RetrofitClient.create(ApiService::class.java).applyProxy(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(mapOf(Pair("applyId", applyId.toString()), Pair("ids", ids)))
            )
        )
    }

    override fun getNewVersion(): Flowable<BaseResponse<VersionBean>> {
        // Takes no parameters; the result is the response's VersionBean.
        return RetrofitClient.create(ApiService::class.java).getNewVersion()
    }

    override fun fileUpload(filePath: MultipartBody.Part): Flowable<BaseResponse<String>> {
        // The prepared part is passed straight through, so its field name, file name and media
        // type are all set by the caller.
        return RetrofitClient.create(ApiService::class.java).fileUpload(filePath)
    }

    override fun fileUploadWechat(filePath: MultipartBody.Part): Flowable<BaseResponse<String>> {
        // Same pass-through as fileUpload, sent to the separate fileUploadWechat endpoint.
        return RetrofitClient.create(ApiService::class.java).fileUploadWechat(filePath)
    }

    override fun getOnlineProtector(): Flowable<BaseResponse<List<ProtectorBean>>> {
        // Takes no parameters; the whole protector list comes back in one response.
        return RetrofitClient.create(ApiService::class.java).getOnlineProtector()
    }

    override fun getManageSite(): Flowable<BaseResponse<List<ManageSite>>> {
        // Takes no parameters and returns every ManageSite in one list.
        return RetrofitClient.create(ApiService::class.java).getManageSite()
    }

    override fun findStationMember(deptId: Int): Flowable<BaseResponse<List<ProtectorBean>>> {
        // The department id is sent under the key id.
        return RetrofitClient.create(ApiService::class.java).findStationMember(
            mapOf(
                Pair("id", deptId.toString())
            )
        )
    }

    override suspend fun findStationMemberNew(dept: Int): BaseResponse<List<ProtectorBean>> {
        // Suspend counterpart of findStationMember that sends the same map. It returns the
        // response itself, so it must be called from a coroutine, and a failure reaches the caller
        // as a thrown exception rather than through a subscriber.
        return RetrofitClient.create(ApiService::class.java).findStationMemberNew(
            mapOf(
                Pair("id", dept.toString()),
            )
        )
    }

    override fun signIn(position: String): Flowable<BaseResponse<String>> {
        // departmentId is read with 1 as the second argument and uid with 0, while updateLoc and
        // getMenu pass 1 for u_d. stype is always "0" and position is passed unchanged.
        return RetrofitClient.create(ApiService::class.java).signIn(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair(
                            "departmentId",
                            SharedUtil.read("departmentId", 1).toString()
                        ), Pair("position", position), Pair("stype", "0"),
                        Pair("uid", SharedUtil.read("u_d", 0).toString())
                    )
                )
            )
        )
    }

    override fun resetPassowrd(
        newPassword: String,
        oldPassowrd: String
    ): Flowable<BaseResponse<String>> {
        // Both passwords are sent under keys spelled exactly like the parameters.
        return RetrofitClient.create(ApiService::class.java).resetPassowrd(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(Pair("newPassword", newPassword), Pair("oldPassowrd", oldPassowrd))
                )
            )
        )
    }

    /*评价*/
    override fun evaluate(
        evaluate: Int,
        suggest: String,
        id: Int
    ): Flowable<BaseResponse<String>> {
        // The Int rating and the id are stringified, and the suggestion text is sent unchanged.
        return RetrofitClient.create(ApiService::class.java).evaluate(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("evaluate", evaluate.toString()), Pair("suggest", suggest),
                        Pair("id", id.toString())
                    )
                )
            )
        )
    }

    override fun getPatrolTrack(id: String): Flowable<BaseResponse<String>> {
        // The id string is forwarded unchanged under the key id.
        return RetrofitClient.create(ApiService::class.java).getPatrolTrack(
            mapOf(Pair("id", id))
        )
    }

    override fun getMonthPatrol(): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolRecord>>> {
        // Takes no parameters; the list type comes from the response declaration.
        return RetrofitClient.create(ApiService::class.java).getMonthPatrol()
    }

    override fun getCountDistanceDistanceById(): Flowable<BaseResponse<PatrolRecord>> {
        // Sends only the u_d value, read with 0 as the second argument, under the key id.
        return RetrofitClient.create(ApiService::class.java).getCountDistanceDistanceById(
            mapOf(Pair("id", SharedUtil.read("u_d", 0).toString()))
        )
    }

    override fun selectAllUnEvaluateTrail(
        pageIndex: Int,
        pageSize: Int
    ): Flowable<BaseResponse<List<PatrolTrackList2>>> {

        // Both paging values are stringified into the query map.
        return RetrofitClient.create(ApiService::class.java)
            .selectAllUnEvaluateTrail(
                mapOf(
                    Pair("pageIndex", pageIndex.toString()), Pair(
                        "pageSize",
                        pageSize.toString()
                    )
                )
            )
    }

    /*巡护列表*/
    override fun getPatrolList(
        startDate: String, endDate: String
    ): Flowable<BaseResponse<List<PatrolTrackList2>>> {
        // Adds userId from u_d, read with 0 as the second argument, to the caller's date range.
        return RetrofitClient.create(ApiService::class.java)
            .getPatrolList(
                mapOf(
                    Pair("startDate", startDate), Pair("endDate", endDate),
                    Pair("userId", SharedUtil.read("u_d", 0).toString())
                )
            )
    }

    /**
     * 上传巡护轨迹
     */

    override fun addPatrolTrack(
        discovers: List<OnlineDiscoveryBean>,
        altitude: String,
        distance: String,
        duration: String,
        startTime: String,
        endTime: String,
        partners: List<Int>,
        pointColl: String,
        remark1: String,
        remark2: String,
        speed: String,
        trackName: String,
        trackPlaceName: String,
        trackUserId: Int,
        transectId: String,
        validDistance: Double,
        validDuration: Double,
        weather: String
    ): Flowable<BaseResponse<String>> {
        // Unlike most bodies here, the values keep their Kotlin types. Gson therefore writes
        // discovers as an array of objects, partners as an array of numbers, and trackUserId,
        // validDistance and validDuration as JSON numbers; validDistance 1.5 appears as 1.5, not
        // "1.5".
        return RetrofitClient.create(ApiService::class.java).addPatrolTrack(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        //调查
                        Pair("discovers", discovers),
                        //轨迹属性
                        Pair("altitude", altitude), Pair("distance", distance),
                        Pair("duration", duration), Pair("startTime", startTime),
                        Pair("endTime", endTime), Pair("partners", partners),
                        Pair("pointColl", pointColl), Pair("remark1", remark1),
                        Pair("remark2", remark2), Pair("speed", speed),
                        Pair("trackName", trackName), Pair("trackPlaceName", trackPlaceName),
                        Pair("trackUserId", trackUserId), Pair("transectId", transectId),
                        Pair("validDistance", validDistance), Pair("validDuration", validDuration),
                        Pair("weather", weather)
                    )
                )
            )
        )
    }

    override fun getDiscoveryByPatrolId(id: String): Flowable<BaseResponse<List<OnlineDiscoveryBean>>> {
        // The id is sent under the key patrolId.
        return RetrofitClient.create(ApiService::class.java).getDiscoveryByPatrolId(
            mapOf(Pair("patrolId", id))
        )
    }

    override fun login(username: String, password: String): Flowable<BaseResponse<NewLogin>> {
        // clientType is always "3"; username and password are sent unchanged in the JSON body.
        return RetrofitClient.create(ApiService::class.java).login(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("username", username), Pair("password", password),
                        Pair("clientType", "3")
                    )
                )
            )
        )
    }

    override fun logout(): Flowable<BaseResponse<String>> {
        // Takes no parameters and sends no body.
        return RetrofitClient.create(ApiService::class.java).logout()
    }

    override fun getApplyDetail(taskId: String): Flowable<BaseResponse<ApplyDetailBean>> {
        // taskId is sent as id, with userId read from u_d with 0 as the second argument.
        return RetrofitClient.create(ApiService::class.java).getApplyDetail(
            mapOf(Pair("id", taskId), Pair("userId", SharedUtil.read("u_d", 0).toString()))
        )
    }

    override fun incomePark(id: String): Flowable<BaseResponse<String>> {
        // Sends the given id plus uid from u_d; leavePark builds the same body for its own
        // endpoint.
        return RetrofitClient.create(ApiService::class.java).incomePark(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id", id),
                        Pair("uid", SharedUtil.read("u_d", 0).toString())
                    )
                )
            )
        )
    }

    override fun leavePark(id: String): Flowable<BaseResponse<String>> {
        // Identical body to incomePark: the id and the stored uid.
        return RetrofitClient.create(ApiService::class.java).leavePark(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id", id),
                        Pair("uid", SharedUtil.read("u_d", 0).toString())
                    )
                )
            )
        )
    }

    override fun upDataIconData(iconDataList: OnlineDiscoveryBean): Flowable<BaseResponse<String>> {
        // Goes through Api rather than ApiService and copies only five fields of the bean, so any
        // other field of the bean is not sent. imageList is serialised with whatever type the bean
        // declares.
        return RetrofitClient.create(Api::class.java).upDataIconData(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("id", iconDataList.id), Pair("iconId", iconDataList.iconId),
                        Pair("createTime", iconDataList.createTime),
                        Pair("createPersonId", iconDataList.createPersonId),
                        Pair("imageList", iconDataList.imageList)
                    )
                )
            )
        )
    }

    override fun upDataStatus(userId: String, status: String): Flowable<BaseResponse<String>> {
        // userId is sent under the key id, next to status.
        return RetrofitClient.create(Api::class.java).upDataStatus(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(mapOf(Pair("status", status), Pair("id", userId)))
            )
        )
    }

    override fun getSpeechToken(): Flowable<BaseResponse<TokenBean>> {
        // Takes no parameters; the response wraps a TokenBean.
        return RetrofitClient.create(Api::class.java).getSpeechToken()
    }

    /*事件上报上传*/
    override fun eventReport(response: ReportResponse): Flowable<BaseResponse<String>>? {
        // Copies responseMap into a new LinkedHashMap, so the keys keep their order and the sign
        // branch can add entries without changing response.responseMap.
        val map = LinkedHashMap<String, String>()
        for (v in response.responseMap) {
            map[v.key] = v.value
        }
        // Each of the four matched types posts to ApiService.signIn, and only sign alters the map.
        // Any other eventType falls through to null, which is why the return type is nullable.
        when (response.eventType) {
            "task" -> {
                return RetrofitClient.create(ApiService::class.java).signIn(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        GsonUtil.gson.toJson(map)
                    )
                )
            }

            "exception" -> {
                return RetrofitClient.create(ApiService::class.java).signIn(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        GsonUtil.gson.toJson(map)
                    )
                )
            }

            "sign" -> {
                //签到上传
                map["departmentId"] = SharedUtil.read("departmentId", 1).toString()
                // Together with departmentId above, these writes replace any entries with the same
                // keys copied from responseMap; a uid already in the map is overwritten by the
                // stored u_d.
                map["stype"] = "0"
                map["uid"] = SharedUtil.read("u_d", 0).toString()
                return RetrofitClient.create(ApiService::class.java).signIn(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        GsonUtil.gson.toJson(map)
                    )
                )
            }

            "feedback" -> {
                return RetrofitClient.create(ApiService::class.java).signIn(
                    RequestBody.create(
                        MediaType.parse("application/json; charset=utf-8"),
                        GsonUtil.gson.toJson(map)
                    )
                )
            }
        }
        // Reached only when eventType matches none of the four branches.
        return null
    }

    override fun getMessageByPage(
        pageIndex: Int,
        pageSize: Int,
        userId: Long
    ): Flowable<BaseResponse<MessageBean>> {
        // The Long userId is sent under the key receiver, and both paging values are stringified.
        return RetrofitClient.create(ApiService::class.java).getMessageByPage(
            mapOf(
                Pair("pageIndex", pageIndex.toString()),
                Pair("pageSize", pageSize.toString()),
                Pair("receiver", userId.toString())
            )
        )
    }

    override fun readMessage(msgId: String): Flowable<BaseResponse<String>> {
        // readMessage, removeMessage and getMessageDetail each send only the message id, under the
        // key id.
        return RetrofitClient.create(ApiService::class.java).readMessage(
            mapOf(Pair("id", msgId))
        )
    }

    override fun removeMessage(msgId: String): Flowable<BaseResponse<String>> {
        return RetrofitClient.create(ApiService::class.java).removeMessage(
            mapOf(Pair("id", msgId))
        )
    }

    override fun getMessageDetail(msgId: String): Flowable<BaseResponse<Message>> {
        return RetrofitClient.create(ApiService::class.java).getMessageDetail(
            mapOf(Pair("id", msgId))
        )
    }

    /*-----------------------------------调查------------------------------------------------------------------*/

    fun statisticCountOnLine(): Flowable<BaseResponse<OnLineProtector>> {
        // Has no override, so it is not part of HttpModel and can only be reached through an
        // HttpModelImp reference.
        return RetrofitClient.create(Api::class.java).statisticCountOnLine()
    }


    /**
     * 根据时间获取项所有调查数据
     */
    override fun getAllIconDataByTime(
        starttime: String,
        endtime: String
    ): Flowable<BaseResponse<IcondataBean>> {
        // The two times are sent in a JSON body under the all-lowercase keys starttime and
        // endtime.
        return RetrofitClient.create(Api::class.java).getAllIconDataByTime(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("starttime", starttime), Pair("endtime", endtime)
                    )
                )
            )
        )
    }

    /**
     * 更新人员分布
     */
    override fun updataLocation(
        userId: String,
        shape: String,
        lon: String,
        lat: String
    ): Flowable<BaseResponse<String>> {
        // userId is sent under the key objectid; shape, lon and lat are passed unchanged.
        return RetrofitClient.create(Api::class.java).updataLocation(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("shape", shape), Pair("objectid", userId), Pair("lon", lon),
                        Pair("lat", lat)
                    )
                )
            )
        )
    }

    /**
     * 根据用户id获取轨迹
     */
    override fun getPatrolTrackListByPage(
        id: String,
        page: String,
        rows: String
    ): Flowable<BaseResponse<PatrolTrackList>> {
        // The parameters are split: page and a fixed rows of "8" go in the map, and protectorId
        // goes in the JSON body. findPatrolTrackByPage sends the same split.
        return RetrofitClient.create(Api::class.java).getPatrolTrackListByPage(
            mapOf(
                Pair("page", page), Pair("rows", "8")
            ),
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(mapOf(Pair("protectorId", id)))
            )
        )
    }

    /**
     * 获取离线地图
     */
    override fun getOffLineMap(): Flowable<BaseResponse<List<MapBean>>> {
        // Takes no parameters; the response lists every available MapBean.
        return RetrofitClient.create(Api::class.java).getOffLineMap()
    }

    override fun getPatrolTrackList(id: String): Flowable<BaseResponse<PatrolTrackList>> {
        // An unpaged version of getPatrolTrackListByPage: only the protectorId body is sent.
        return RetrofitClient.create(Api::class.java)
            .getPatrolTrackList(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtil.gson.toJson(
                        mapOf(
                            Pair("protectorId", id)
                        )
                    )
                )
            )
    }

    override fun getStatisticById(id: String): Flowable<BaseResponse<PatrolRecord>> {
        // The id string is forwarded unchanged under the key id.
        return RetrofitClient.create(Api::class.java).getStatisticById(
            mapOf(
                Pair("id", id)
            )
        )
    }

    override fun patrolTrackUpload(
        duration: String,
        starttime: String,
        endtime: String,
        distance: String,
        placeName: String,
        altitudeRange: String,
        speed: String,
        trackName: String,
        weather: String,
        pointCollection: String,
        remarks: String,
        protectorIdList: List<Long>,
        discoveryPointMap: Map<String, Any>,
        iconDataLists: List<IconDataList>,
        filePaths: List<MultipartBody.Part>,
        traceRouteDataBean: TraceRouteDataBean
    ): Flowable<BaseResponse<String>> {

        // Each form field becomes one text part whose name carries the patrolTrackRecord prefix,
        // and the files travel in their own list. createFormData needs a non-null String, which is
        // why the nullable bean fields below fall back to an empty string.
        val listPatrolTrack = ArrayList<MultipartBody.Part>()
        listPatrolTrack.add(MultipartBody.Part.createFormData("patrolTrackRecord.remarks", remarks))
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.duration",
                duration
            )
        )
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.distance",
                distance
            )
        )
        // The bean's routeId is sent as transectName; when it is null, the field is sent empty.
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.transectName",
                traceRouteDataBean.routeId ?: ""
            )
        )
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.altitudeRange",
                altitudeRange
            )
        )
        listPatrolTrack.add(MultipartBody.Part.createFormData("patrolTrackRecord.speed", speed))
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.trackName",
                trackName
            )
        )
        listPatrolTrack.add(MultipartBody.Part.createFormData("patrolTrackRecord.trackPlaceName", placeName))
        listPatrolTrack.add(MultipartBody.Part.createFormData("patrolTrackRecord.weather", weather))
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.pointCollection",
                pointCollection
            )
        )
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.starttime",
                starttime
            )
        )
        listPatrolTrack.add(MultipartBody.Part.createFormData("patrolTrackRecord.endtime", endtime))
        // msite is read from SharedUtil at upload time; a missing value is sent as an empty
        // string.
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.msite",
                SharedUtil.read("msite") ?: ""
            )
        )
        // Both protector fields take the bean's prepared strings, and each is sent empty when
        // null.
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.protectorIdList",
                traceRouteDataBean.peopelIdStr ?: ""
            )
        )
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.protectorNameList",
                traceRouteDataBean.peopelNameStr ?: ""
            )
        )
        // protectorId comes from u_d, read with 0 as the second argument.
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.protectorId",
                SharedUtil.read("u_d", 0).toString()
            )
        )
        // 有效时长由毫秒换算为分钟
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.validTime",
                (traceRouteDataBean.validTime / 60000.0).toString()
            )
        )
        // validTime above is divided by 60000.0, so 90000 is sent as "1.5". validDistance, by
        // contrast, is sent unconverted through toString.
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.validDistance",
                traceRouteDataBean.validDistance.toString()
            )
        )
        listPatrolTrack.add(
            MultipartBody.Part.createFormData(
                "patrolTrackRecord.gpsCollection",
                traceRouteDataBean.gpsCollection ?: ""
            )
        )

        // Each icon entry adds four parts named with its index, for example
        // iconDataList[1].content for the second entry, so the server can bind them as a list. An
        // empty list adds no parts.
        for (i in iconDataLists.indices) {
            listPatrolTrack.add(
                MultipartBody.Part.createFormData(
                    "iconDataList[$i].content", iconDataLists[i].content
                )
            )
            listPatrolTrack.add(
                MultipartBody.Part.createFormData(
                    "iconDataList[$i].iconId", iconDataLists[i].iconId
                )
            )
            listPatrolTrack.add(
                MultipartBody.Part.createFormData(
                    "iconDataList[$i].createTime", iconDataLists[i].createTime
                )
            )
            listPatrolTrack.add(
                MultipartBody.Part.createFormData(
                    "iconDataList[$i].createPersonId", iconDataLists[i].createPersonId
                )
            )
        }
        // Files and fields go to Api.patrolTrackUpload as two separate part lists in one request.
        return RetrofitClient.create(Api::class.java).patrolTrackUpload(
            filePaths, listPatrolTrack
        )
    }

    override fun singIn(
        protectorId: String,
        address: String,
        createTime: String,
        type: String,
        remark: String,
        imagePath: String,
        msite: String,
        longitude: String,
        latitude: String
    ): Flowable<BaseResponse<String>> {

        // Posts to Api.signIn, not to the ApiService.signIn used by signIn and eventReport. Every
        // value is the caller's string, sent unchanged.
        return RetrofitClient.create(Api::class.java).signIn(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("protectorId", protectorId), Pair("address", address),
                        Pair("createTime", createTime),
                        Pair("type", type),
                        Pair("remark", remark), Pair("imagePath", imagePath),
                        Pair("msite", msite), Pair("longitude", longitude),
                        Pair("latitude", latitude)
                    )
                )
            )
        )
    }

    override fun pictureUpload(filePaths: List<MultipartBody.Part>): Flowable<BaseResponse<String>> {
        // The caller's part list is passed through unchanged, so part names and media types are
        // set by the caller.
        return RetrofitClient.create(Api::class.java).pictureUpload(filePaths)
    }

    override fun findComponentById(id: String): Flowable<BaseResponse<List<Component>>> {
        // The id string is forwarded unchanged under the key id.
        return RetrofitClient.create(Api::class.java).findComponentById(
            mapOf(
                Pair("id", id)
            )
        )
    }

    override fun findAllPatrolTemplate(): Flowable<BaseResponse<List<PatrolTemplateBean>>> {
        // Takes no parameters and returns every template in one list.
        return RetrofitClient.create(Api::class.java).findAllPatrolTemplate()
    }

    override fun findPatrolTrackByPage(
        protectorId: String,
        page: String
    ): Flowable<BaseResponse<PatrolBean>> {
        return RetrofitClient.create(Api::class.java).findPatrolTrackByPage(
            mapOf(
                Pair("page", page), Pair("rows", "8")
            ),
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(mapOf(Pair("protectorId", protectorId)))
            )
        )
    }

    override fun findAllPatrolTrack(protectorId: String): Flowable<BaseResponse<PatrolBean>> {
        // The unpaged form of findPatrolTrackByPage, but here protectorId goes in the map, not in
        // a body.
        return RetrofitClient.create(Api::class.java).findAllPatrolTrack(
            mapOf(
                Pair("protectorId", protectorId)
            )
        )
    }

    override fun pushOfflineMessage(
        username: String,
        password: String
    ): Flowable<BaseResponse<String>> {
        // Both credentials are placed in a plain String map rather than in a JSON body.
        return RetrofitClient.create(Api::class.java).pushOfflineMessage(
            mapOf(
                Pair("username", username),
                Pair("password", password)
            )
        )
    }

    override fun changePwd(
        oldPwd: String,
        newPwd: String,
        accountNumber: String
    ): Flowable<BaseResponse<String>> {

        // The new password is sent under the key password and the old one under oldPassword.
        return RetrofitClient.create(Api::class.java).changePwd(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("oldPassword", oldPwd), Pair("password", newPwd),
                        Pair("accountNumber", accountNumber)
                    )
                )
            )
        )
    }

    override fun commitCulture(
        collectTypeId: String,
        collectPerson: String,
        address: String,
        logitude: String,
        latitude: String,
        content: String,
        isPatrol: String,
        time: String,
        pathType: String,
        isDevelop: String,
        protectLevel: String,
        filePaths: List<MultipartBody.Part>
    ): Flowable<BaseResponse<String>> {
        // The fields are sent as one JSON body and the files as a separate part list in the same
        // call. Keys such as logitude are sent exactly as spelled.
        return RetrofitClient.create(Api::class.java).commitCulture(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("collectTypeId", collectTypeId),
                        Pair("collectPerson", collectPerson),
                        Pair("address", address), Pair("logitude", logitude),
                        Pair("latitude", latitude), Pair("content", content),
                        Pair("isPatrol", isPatrol), Pair("time", time),
                        Pair("pathType", pathType), Pair("isDevelop", isDevelop),
                        Pair("protectLevel", protectLevel)
                    )
                )
            ),
            filePaths
        )

    }

    override fun newlogin(
        account: String,
        password: String,
        equipmentId: String
    ): Flowable<BaseResponse<NewLoginInfo>> {
        // account is sent under accountNumber, beside password and equipmentId, all unchanged.
        return RetrofitClient.create(Api::class.java).newlogin(
            mapOf(
                Pair("accountNumber", account), Pair("password", password),
                Pair("equipmentId", equipmentId)
            )
        )
    }

    override fun loginOut(logout: String, userId: Int): Flowable<BaseResponse<String>> {
        // The Int userId is stringified under the key objectid.
        return RetrofitClient.create(Api::class.java).loginOut(
            mapOf(
                Pair("logout", logout),
                Pair("objectid", userId.toString())
            )
        )
    }

    override fun findAllTask(): Flowable<BaseResponse<List<ExceptionTaskListBean>>> {
        // Takes no parameters and returns every task in one list.
        return RetrofitClient.create(Api::class.java).findAllTask()
    }

    override fun findLzList(name: String, page: Int): Flowable<BaseResponse<LzHlyList>> {
        // rows is fixed at "10" and page is stringified; findHlyList builds the same map for its
        // own endpoint.
        return RetrofitClient.create(Api::class.java).findLzList(
            mapOf(Pair("name", name), Pair("page", page.toString()), Pair("rows", "10"))
        )
    }

    override fun findHlyList(name: String, page: Int): Flowable<BaseResponse<LzHlyList>> {
        return RetrofitClient.create(Api::class.java).findHlyList(
            mapOf(Pair("name", name), Pair("page", page.toString()), Pair("rows", "10"))
        )
    }

    override fun addTask(
        userId: String, title: String, content: String, urgency: String, createTime: String,
        endTime: String, lzIds: List<String>, hlyIds: List<String>
    ): Flowable<BaseResponse<String>> {
        // Several parameters are renamed on the wire: userId becomes creatorId, title becomes
        // taskTitle and createTime becomes startTime. lzIds and hlyIds are serialised as JSON
        // arrays of strings.
        return RetrofitClient.create(Api::class.java).addTask(
            RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.gson.toJson(
                    mapOf(
                        Pair("creatorId", userId), Pair("taskTitle", title), Pair("taskContent", content),
                        Pair("urgencyDegree", urgency), Pair("startTime", createTime), Pair("endTime", endTime),
                        Pair("lzIds", lzIds), Pair("hlyIds", hlyIds)
                    )
                )
            )
        )
    }

    override fun findOwnerHandleList(page: String, size: String, type: String, status: String): Flowable<BaseResponse<HandleExceptionList>> {
        // The caller's size is sent under the key rows.
        return RetrofitClient.create(Api::class.java).findOwnerHandleList(
            mapOf(Pair("page", page), Pair("rows", size), Pair("type", type), Pair("status", status))
        )
    }

    override fun getCollectType(type: Long): Flowable<BaseResponse<CulturalTypeBean>> {
        // type is a Long and is not stringified, so Gson writes it as a JSON number under the key
        // pareentId.
        return RetrofitClient.create(Api::class.java)
            .getCollectType(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    GsonUtil.gson.toJson(
                        mapOf(
                            Pair("pareentId", type)
                        )
                    )
                )
            )
    }

    override fun test(params: String): Flowable<BaseResponse<String>> {
        return RetrofitClient.create(Api::class.java).test(
            mapOf(
                Pair("alal", "dadad")
            )
        )
    }
}
