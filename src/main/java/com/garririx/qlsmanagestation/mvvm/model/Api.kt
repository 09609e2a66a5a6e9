/*
 * Declares the Retrofit endpoints of the station backend, each returning a Flowable of
 * BaseResponse wrapping the expected payload. Requests are built in four ways: form fields, URL
 * query maps, a raw RequestBody body, and multipart lists of file and data parts. Several paths
 * are shared between methods that differ only in how parameters are sent or in the payload type
 * they parse. One example is patrolTrack/add, which takes a raw body in addPatrolTrack and
 * multipart parts in patrolTrackUpload. Another is patrolTrack/search, which is parsed as
 * PatrolTrackList by one method and as PatrolBean by another.
 */
package com.garririx.qlsmanagestation.mvvm.model

import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.CulturalTypeBean
import com.garririx.qlsmanagestation.ui.bean.DaiBanDetailEntity
import com.garririx.qlsmanagestation.ui.bean.ExceptionTaskListBean
import com.garririx.qlsmanagestation.ui.bean.GardenCommentEntity
import com.garririx.qlsmanagestation.ui.bean.HandleExceptionList
import com.garririx.qlsmanagestation.ui.bean.IcondataBean
import com.garririx.qlsmanagestation.ui.bean.LzHlyList
import com.garririx.qlsmanagestation.ui.bean.MapBean
import com.garririx.qlsmanagestation.ui.bean.NewLoginInfo
import com.garririx.qlsmanagestation.ui.bean.OnLineProtector
import com.garririx.qlsmanagestation.ui.bean.PatrolBean
import com.garririx.qlsmanagestation.ui.bean.PatrolRecord
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList
import com.garririx.qlsmanagestation.ui.bean.StationMemberBean
import com.garririx.qlsmanagestation.ui.bean.TokenBean
import com.garririx.qlsmanagestation.ui.bean.UserInfo
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface Api {
    @FormUrlEncoded
    @POST("/api/")
    fun test(@FieldMap params: Map<String, String>): Flowable<BaseResponse<String>>

    /**
     * The caller builds the body and its media type, and Retrofit sends it unchanged.
     */
    @POST("/api/")
    fun upJsonTest(@Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 登录
     */
    @POST("/intellectual_forestry_qls/android/login")
    fun login(@QueryMap params: Map<String, String>): Flowable<BaseResponse<UserInfo>>

    /**
     *登出
     */
    @GET("/intellectual_forestry_qls/logout")
    fun loginOut(@QueryMap params: Map<String, String>): Flowable<BaseResponse<String>>

    //更高版本的登录接口
    @POST("/intellectual_forestry_qls/user/login")
    fun newlogin(@QueryMap params: Map<String, String>): Flowable<BaseResponse<NewLoginInfo>>

    @POST("/intellectual_forestry_qls/user/pushOfflineMessage")
    fun pushOfflineMessage(@QueryMap params: Map<String, String>): Flowable<BaseResponse<String>>

    /**
     *找到机构(管护站)的所有管护员的信息，取出id
     */
    @GET("/intellectual_forestry_qls/geoprotector/getProtectorsBySite")
    fun findStationMember(): Flowable<BaseResponse<List<StationMemberBean>>>

    /**
     *根据管护员id获取管护员常规信息，包括巡护的基本信息
     */
    @GET("/intellectual_forestry_qls/geoprotector/getStatisticById")
    fun getStatisticById(@QueryMap params: Map<String, String>): Flowable<BaseResponse<PatrolRecord>>

    /**
     *获取所有在线巡护员
     */
    @GET("/intellectual_forestry_qls/geoprotector/statisticCountOnLine")
    fun statisticCountOnLine(): Flowable<BaseResponse<OnLineProtector>>

    /**
     *上传巡护员状态
     */
    @POST("/intellectual_forestry_qls/user/update")
    fun upDataStatus(@Body params: RequestBody): Flowable<BaseResponse<String>>

    /**
     *上传巡护员定位
     */
    @POST("/intellectual_forestry_qls/geoprotector/update")
    fun updataLocation(@Body params: RequestBody): Flowable<BaseResponse<String>>

    /**
     *新增巡护轨迹
     */
    @POST("/intellectual_forestry_qls/patrolTrack/add")
    fun addPatrolTrack(@Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     *简单获取轨迹
     */
    @POST("/intellectual_forestry_qls/patrolTrack/searchNoPage")
    fun getPatrolTrackList(@Body params: RequestBody): Flowable<BaseResponse<PatrolTrackList>>


    /**
     * （多参数）巡护轨迹上传
     */
    @Multipart
    @POST("/intellectual_forestry_qls/patrolTrack/add")
    fun patrolTrackUpload(
        @Part filePaths: List<MultipartBody.Part>,
        @Part multiPart: List<MultipartBody.Part>
    ): Flowable<BaseResponse<String>>

    /**
     *树木点数据保存
     */
    @POST("/intellectual_forestry_qls/iconData/update")
    fun upDataIconData(@Body params: RequestBody): Flowable<BaseResponse<String>>

    /**
     *根据时间查找树木点数据
     */
    @POST("/intellectual_forestry_qls/iconData/searchByIdAndTimeInterval?page=1&rows=100")
    fun getAllIconDataByTime(@Body params: RequestBody): Flowable<BaseResponse<IcondataBean>>

    /**
     *根据时间查找轨迹数据
     */
    @POST("/intellectual_forestry_qls/patrolTrack/search")
    fun getPatrolTrackListByPage(
        @QueryMap params: Map<String, String>, @Body body: RequestBody
    ): Flowable<BaseResponse<PatrolTrackList>>

    /**
     *分页查找轨迹数据
     */
    @POST("/intellectual_forestry_qls/patrolTrack/search")
    fun findPatrolTrackByPage(
        @QueryMap params: Map<String, String>, @Body body: RequestBody
    ): Flowable<BaseResponse<PatrolBean>>

    /**
     *查找所有树木种类
     */
    @GET("/intellectual_forestry_qls/icon/findAll")
    fun findAllPatrolTemplate(): Flowable<BaseResponse<List<PatrolTemplateBean>>>

    /**
     *查找所有树木种类的子类
     */
    @GET("/intellectual_forestry_qls/icon/searchComponentById")
    fun findComponentById(@QueryMap params: Map<String, String>): Flowable<BaseResponse<List<Component>>>

    /**
     *修改密码
     */
    @POST("/intellectual_forestry_qls/user/updatePassword")
    fun changePwd(@Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 获取登记文化资源所有类别的类别
     */
    @POST("/intellectual_forestry_qls/collectType/searchNoPage")
    fun getCollectType(@Body body: RequestBody): Flowable<BaseResponse<CulturalTypeBean>>

    /**
     * 图片上传
     */
    @Multipart
    @POST("/intellectual_forestry_qls/common/retPath")
    fun pictureUpload(@Part filePaths: List<MultipartBody.Part>): Flowable<BaseResponse<String>>

    /**
     * 文化资源登记上传
     */
    @Multipart
    @POST("/intellectual_forestry_qls/collectData/add")
    fun commitCulture(
        @Part("params") params: RequestBody,
        @Part filePaths: List<MultipartBody.Part>
    ): Flowable<BaseResponse<String>>

    /**
     * 可获取任务列表
     */
    @GET("/intellectual_forestry_qls/task/findAll")
    fun findAllTask(): Flowable<BaseResponse<List<ExceptionTaskListBean>>>

    /**
     * 林长、护林员列表
     */
    @GET("/intellectual_forestry_qls/task/findLzList")
    fun findLzList(@QueryMap params: Map<String, String>): Flowable<BaseResponse<LzHlyList>>

    /**
     * Takes the same kind of query map as findLzList and parses its result into the same LzHlyList
     * type.
     */
    @GET("/intellectual_forestry_qls/task/findHlyList")
    fun findHlyList(@QueryMap params: Map<String, String>): Flowable<BaseResponse<LzHlyList>>

    /**
     * 下发任务
     */
    @POST("/intellectual_forestry_qls/task/addTask")
    fun addTask(@Body body: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 待处理/已处理的上报异常
     */
    @GET("/intellectual_forestry_qls/task/findOwnerHandleList")
    fun findOwnerHandleList(@QueryMap params: Map<String, String>): Flowable<BaseResponse<HandleExceptionList>>

    /**
     * 获取带办详情
     */
    @GET("/intellectual_forestry_qls/processManager/findBillByTaskId")
    @Headers("Accept: application/json;charset=UTF-8")
    fun findBillByTaskId(@QueryMap params: Map<String, String>): Flowable<BaseResponse<DaiBanDetailEntity>>

    /**
     * 获取评论信息
     */
    @GET("/intellectual_forestry_qls/commvisitor/getComment")
    @Headers("Accept: application/json;charset=UTF-8")
    fun getComment(@QueryMap params: Map<String, String>): Flowable<BaseResponse<List<GardenCommentEntity>>>

    /**
     *获取语音识别token
     */
    @GET("/intellectual_forestry_qls/voice/gettoken")
    fun getSpeechToken(): Flowable<BaseResponse<TokenBean>>

    /**
     *保存签到信息
     */
    @POST("/intellectual_forestry_qls/signIn/add")
    fun signIn(@Body params: RequestBody): Flowable<BaseResponse<String>>

    /**
     * 获取离线地图列表
     */
    @GET("/intellectual_forestry_qls/offlineMap/findAll")
    fun getOffLineMap(): Flowable<BaseResponse<List<MapBean>>>

    /**
     * Uses the same path as getPatrolTrackList but sends its filters as URL query parameters with
     * no body. The reply is read as PatrolBean, whereas getPatrolTrackList reads it as
     * PatrolTrackList.
     */
    @POST("/intellectual_forestry_qls/patrolTrack/searchNoPage")
    fun findAllPatrolTrack(
        @QueryMap params: Map<String, String>
    ): Flowable<BaseResponse<PatrolBean>>
}
