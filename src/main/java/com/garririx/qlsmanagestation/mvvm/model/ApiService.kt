/*
 * Declares the HTTP endpoints the app calls: login and logout, sign-in and patrol tracks,
 * messages, patrol and discovery statistics, the document drafting and approval flow, attachment
 * uploads, weather, disaster and camera data, and park entry applications. Each method maps to one
 * request: query parameters go in as string maps, bodies as caller-built RequestBody objects, and
 * files as multipart parts. Most results are cold Flowables of BaseResponse wrapping the payload,
 * so nothing is sent until a subscriber attaches, and the caller unwraps the envelope. Paths that
 * start with a slash resolve from the host root of the base URL, and the rest resolve below its
 * path.
 */
package com.garririx.qlsmanagestation.mvvm.model

import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.adapter.DiscoverPageBean
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean
import com.garririx.qlsmanagestation.ui.bean.Disaster
import com.garririx.qlsmanagestation.ui.bean.DocProcessBean
import com.garririx.qlsmanagestation.ui.bean.DocStatistic
import com.garririx.qlsmanagestation.ui.bean.GardenStatistics
import com.garririx.qlsmanagestation.ui.bean.HistoryVideo
import com.garririx.qlsmanagestation.ui.bean.HomeNews
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean
import com.garririx.qlsmanagestation.ui.bean.ManageSite
import com.garririx.qlsmanagestation.ui.bean.ManagerDocDetail
import com.garririx.qlsmanagestation.ui.bean.ManagerListBean
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.MangerDocBean
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.bean.Message
import com.garririx.qlsmanagestation.ui.bean.MessageBean
import com.garririx.qlsmanagestation.ui.bean.NewLogin
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PatrolByOrg
import com.garririx.qlsmanagestation.ui.bean.PatrolByTime
import com.garririx.qlsmanagestation.ui.bean.PatrolByUser
import com.garririx.qlsmanagestation.ui.bean.PatrolRecord
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.ui.bean.QxzWeather
import com.garririx.qlsmanagestation.ui.bean.RedHeadBean
import com.garririx.qlsmanagestation.ui.bean.SignManager
import com.garririx.qlsmanagestation.ui.bean.VersionBean
import com.garririx.qlsmanagestation.ui.bean.WeatherStation

import io.reactivex.Flowable

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

@Suppress("HasPlatformType")
interface ApiService {

    /**
     * Credentials travel in a body built by the caller; the NewLogin payload comes back wrapped in
     * BaseResponse.
     */
    @POST("qls-mgt-system/home/login")
    fun login(@Body requestBody: RequestBody): Flowable<BaseResponse<NewLogin>>

    /**
     * signIn, addPatrolTrack and updateLoc each post a body built by the caller and get back a
     * String payload. The body's media type, chosen where the RequestBody is created, decides how
     * the server parses it.
     */
    @POST("qls-mgt-protection/signin/add")
    fun signIn(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @POST("qls-mgt-protection/patrol/add")
    fun addPatrolTrack(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @POST("qls-mgt-system/user/dynamic")
    fun updateLoc(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * Each map entry becomes one URL-encoded query parameter, and an empty map sends the bare
     * path. Retrofit rejects a QueryMap with null keys or values, which the non-null Kotlin types
     * here already rule out.
     */
    @GET("qls-mgt-protection/patrol/track")
    fun getPatrolTrack(@QueryMap map: Map<String, String>): Flowable<BaseResponse<String>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL. For example, with a base ending in api/, this request goes to the root-level
     * qls-mgt-message path, while the unslashed login path lands under api/.
     */
    @GET("/qls-mgt-message/messagePush/selectPage")
    fun getMessageByPage(@QueryMap map: Map<String, String>): Flowable<BaseResponse<MessageBean>>

    @GET("/qls-mgt-message/messagePush/selectOne")
    fun getMessageDetail(@QueryMap map: Map<String, String>): Flowable<BaseResponse<Message>>

    /**
     * This is a POST with no body: the map goes into the query string and the request body stays
     * empty.
     */
    @POST("/qls-mgt-message/messagePush/read")
    fun readMessage(@QueryMap map: Map<String, String>): Flowable<BaseResponse<String>>

    /**
     * It has the same shape as readMessage, with parameters in the URL and an empty body.
     */
    @POST("/qls-mgt-message/messagePush/remove")
    fun removeMessage(@QueryMap map: Map<String, String>): Flowable<BaseResponse<String>>

    /**
     * It shares its path and map with findStationMemberNew, but this variant is Rx-based and the
     * other is a suspend call.
     */
    @GET("qls-mgt-system/user/getByDeptId")
    fun findStationMember(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<ProtectorBean>>>

    @GET("qls-mgt-system/home/getNewVersion")
    fun getNewVersion(): Flowable<BaseResponse<VersionBean>>

    @GET("qls-mgt-system/user/getMenusByUid")
    fun getMenu(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<MenuInfoBean>>>

    /**
     * Sending the data as a body rather than a query map keeps the new password out of the URL.
     */
    @POST("qls-mgt-system/home/resetPassowrd")
    fun resetPassowrd(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @GET("qls-mgt-system/user/getOnlineTerminals")
    fun getOnlineProtector(): Flowable<BaseResponse<List<ProtectorBean>>>

    /**
     * 专题统计：
     */

    @GET("qls-cms/message/androidSearch")
    fun getNews(@QueryMap map: Map<String, String>): Flowable<BaseResponse<HomeNews>>

    @GET("qls-mgt-system/dept/selectProtectStation")
    fun getManageSite(): Flowable<BaseResponse<List<ManageSite>>>

    /**
     * The three statistics calls declare CopyOnWriteArrayList rather than List, so the
     * deserializer must build that concrete class. The result can then be changed while being
     * iterated without a ConcurrentModificationException, at the cost of copying the array on
     * every write.
     */
    @GET("qls-mgt-protection/patrol/countByDeptPersonStatistics")
    fun countByDeptPersonStatistics(@QueryMap map: Map<String, String>): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByUser>>>

    @GET("qls-mgt-protection/patrol/countByDept")
    fun countByDept(@QueryMap map: Map<String, String>): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByOrg>>>

    @GET("qls-mgt-protection/patrol/countByDate")
    fun countByDate(@QueryMap map: Map<String, String>): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByTime>>>

    @GET("qls-mgt-protection/patrol/getByUserId")
    fun getPatrolList(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<PatrolTrackList2>>>

    @GET("qls-mgt-protection/discover/pageList")
    fun getDiscoverPage(@QueryMap map: Map<String, String>): Flowable<BaseResponse<DiscoverPageBean>>

    //用户徒步数据分析
    @GET("/qls-mgt-protection/patrol/getCountDistanceDistanceById")
    fun getCountDistanceDistanceById(@QueryMap map: Map<String, String>): Flowable<BaseResponse<PatrolRecord>>

    /**
     * 查询区域内巡护轨迹
     */
    @GET("qls-mgt-protection/patrol/selectAllUnEvaluateTrailPage")
    fun selectAllUnEvaluateTrail(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<PatrolTrackList2>>>

    /**
     * 发现
     */
    @GET("qls-mgt-protection/discover/count")
    fun getDiscoverCount(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>

    @GET("qls-mgt-protection/discover/detail")
    fun getDiscovers(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>

    /**
     * 巡护评价记录
     */
    @GET("qls-mgt-protection/patrol/countByDeptAll")
    fun countByDeptAll(@QueryMap map: Map<String, String>): Flowable<BaseResponse<PatrolRecord>>

    @POST("qls-mgt-protection/patrol/evaluate")
    fun evaluate(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @GET("qls-mgt-protection/discover/detailByPatrolId")
    fun getDiscoveryByPatrolId(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>

    /**
     * 获取公文
     */


    // 传id就是我起草的
    @GET("qls-mgt-integrate/document/receive/myDraft")
    fun getFileQi(@QueryMap map: Map<String, String>): Flowable<BaseResponse<MangerDocBean>>

    // 待审核
    @GET("qls-mgt-integrate/document/receive/myAudio")
    fun getFileDai(@QueryMap map: Map<String, String>): Flowable<BaseResponse<MangerDocBean>>

    // 传id是抄送我的
    @GET("qls-mgt-integrate/document/receive/sendList")
    fun getFileAll(@QueryMap map: Map<String, String>): Flowable<BaseResponse<MangerDocBean>>

    // 传id是已审核
    @GET("qls-mgt-integrate/document/receive/alreadyAudio")
    fun getFileYi(@QueryMap map: Map<String, String>): Flowable<BaseResponse<MangerDocBean>>

    /**
     * 获取公文审核的一些详情内容
     */

    @GET("qls-mgt-integrate/office/manager/list")
    fun getManagerList(): Flowable<BaseResponse<List<ManagerListBean>>>

    @GET("qls-mgt-integrate/document/manager/currentDocSatatus")
    fun getDocDetail(@QueryMap map: Map<String, String>): Flowable<BaseResponse<ManagerDocDetail>>

    /**
     * 业务 annex
     */
    @Multipart
    @POST("qls-mgt-wechat/attachment/upload")
    fun fileUploadWechat(@Part file: MultipartBody.Part): Flowable<BaseResponse<String>>

    @Multipart
    @POST("qls-mgt-system/attachment/upload")
    fun fileUpload(@Part file: MultipartBody.Part): Flowable<BaseResponse<String>>

    /**
     * 获取近半年统计信息
     */
    @GET("qls-mgt-protection/patrol/countByMonth")
    fun getMonthPatrol(): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolRecord>>>


    //修改文档抄送---网站
    @POST("qls-mgt-integrate/document/manager/drafterCheckDoc")
    fun drafterCheckDoc(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //获取所有人所在的组以及下属（相当于一个完整的树）
    @GET("qls-mgt-integrate/document/manager/getOrgPersonTree")
    fun getOrgPersonTree(): Flowable<BaseResponse<List<ManagerTree>>>

    //公文流转过程查询
    @GET("qls-mgt-integrate/document/manager/tracking")
    fun trackFile(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<DocProcessBean>>>

    //整个流转过程
    @GET("qls-mgt-integrate/document/manager/processExamp")
    fun trackAllFile(@QueryMap map: Map<String, String>): Flowable<BaseResponse<List<DocProcessBean>>>

    //获取统计
    @GET("qls-mgt-integrate/document/manager/docCount")
    fun docCount(@QueryMap map: Map<String, String>): Flowable<BaseResponse<DocStatistic>>

    //获取红头文件的内容
    @GET("qls-mgt-integrate/doc/redhead/list")
    fun redHeadList(): Flowable<BaseResponse<List<RedHeadBean>>>

    //获取自定义编号
    @POST("qls-mgt-integrate/document/manager/serialNumber")
    fun serialNumberFile(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //公文核稿
    @POST("qls-mgt-integrate/document/manager/audioDoc")
    fun heFile(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //公文审核
    @POST("qls-mgt-integrate/document/manager/checkDoc")
    fun shenFile(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //公文签发
    @POST("qls-mgt-integrate/document/manager/issueDoc")
    fun qianFile(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //套红头
    @POST("qls-mgt-integrate/document/manager/setRed")
    fun setDocRed(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    //加水印
    @POST("qls-mgt-integrate/document/manager/waterMarker")
    fun waterMarkerDoc(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 发现气象站
     */
    @GET("qls-mgt-system/equip/station/list")
    fun getWeatherStation(): Flowable<BaseResponse<List<WeatherStation>>>

    //大疆视频
    @GET("/plugin-camera/history/search")
    @Headers("Domain-Name: lsjc_DOMAIN")
    fun getMonitors(@QueryMap map: Map<String, String>): Flowable<BaseResponse<HistoryVideo>>

    //灾害接口
    @Headers("Domain-Name: ZHYJ_DOMAIN")
    @POST("/zrzh/list?row=10000&page=1")
    fun getDisaster(@Body requestBody: RequestBody): Flowable<BaseResponse<List<Disaster>>>

    /**
     * Unlike the calls that wrap their result in BaseResponse, this body is parsed as a bare JSON
     * list with no envelope, so there is no status field to check, and a non-2xx reply arrives as
     * an error in the stream. Its leading slash places it at the host root, and the annotation
     * adds a fixed Domain-Name header to every call.
     */
    @GET("/weather/selectWeatherInformationByTime")
    @Headers("Domain-Name: QXZ_DOMAIN")
    fun getQxzWeather(@QueryMap map: Map<String, String>): Flowable<List<QxzWeather>>

    /**
     * 园区出入
     */
    @GET("qls-mgt-wechat/entryPark/getOneDataAndProcess")
    fun getApplyDetail(@QueryMap map: Map<String, String>): Flowable<BaseResponse<ApplyDetailBean>>

    @GET("qls-mgt-wechat/entryPark/getOneData")
    fun getApplyFlow(@QueryMap map: Map<String, String>): Flowable<BaseResponse<ApplyDetailBean>>

    @POST("qls-mgt-wechat/entryPark/approval")
    fun approval(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    /**
     * The four list queries from here on share IntoApplyBean as their result and the same map
     * shape, and differ only in path.
     */
    @GET("qls-mgt-wechat/entryPark/completeApply")
    fun getCompleteApply(@QueryMap map: Map<String, String>): Flowable<BaseResponse<IntoApplyBean>>

    @GET("qls-mgt-wechat/entryPark/copyAndSend")
    fun getCopyAndSend(@QueryMap map: Map<String, String>): Flowable<BaseResponse<IntoApplyBean>>

    @GET("qls-mgt-wechat/entryPark/alreadyAduio")
    fun getAlreadyAduio(@QueryMap map: Map<String, String>): Flowable<BaseResponse<IntoApplyBean>>

    @GET("qls-mgt-wechat/entryPark/unAudioApply")
    fun getUnAdudioApply(@QueryMap map: Map<String, String>): Flowable<BaseResponse<IntoApplyBean>>

    /**
     * incomePark, applyBack, applyProxy and leavePark each post a body built by the caller and
     * return a String payload; only the path tells them apart.
     */
    @POST("qls-mgt-wechat/entryPark/incomePark")
    fun incomePark(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @POST("qls-mgt-wechat/entryPark/applyBack")
    fun applyBack(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @POST("qls-mgt-wechat/entryPark/applyProxy")
    fun applyProxy(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @POST("qls-mgt-wechat/entryPark/leavePark")
    fun leavePark(@Body requestBody: RequestBody): Flowable<BaseResponse<String>>

    @GET("qls-mgt-wechat/entryPark/entryParkStatistic")
    fun entryParkStatistic(@QueryMap map: Map<String, String>): Flowable<BaseResponse<GardenStatistics>>

    @GET("qls-mgt-system/home/logout")
    fun logout(): Flowable<BaseResponse<String>>

    @GET("qls-mgt-protection/signin/count")
    fun signCount(@QueryMap map: Map<String, String>): Flowable<BaseResponse<SignManager>>

    /**
     * As a suspend function it returns the BaseResponse directly instead of a Flowable. It can
     * only be called from a coroutine, and it throws on network or HTTP failure instead of
     * emitting an error.
     */
    @GET("qls-mgt-system/user/getByDeptId")
    suspend fun findStationMemberNew(@QueryMap map: Map<String, String>): BaseResponse<List<ProtectorBean>>

}
