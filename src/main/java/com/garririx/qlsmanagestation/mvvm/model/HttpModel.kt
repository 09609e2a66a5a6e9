/*
 * Declares the data-access contract that view models and presenters use to reach the backend,
 * covering login and passwords, messages, applications, document handling, patrol tracks and
 * statistics, uploads and check-ins. Each method states its inputs as plain parameters and hands
 * back an RxJava Flowable whose item is a BaseResponse wrapping a typed bean, so callers subscribe
 * and unwrap the same envelope everywhere. There are three exceptions: getQxzWeather emits a bare
 * list, findStationMemberNew is a suspend function that returns the envelope directly, and
 * eventReport may return null instead of a Flowable. File and photo uploads take okhttp3
 * MultipartBody parts that the caller has already built. Several statistics methods return a
 * CopyOnWriteArrayList inside the envelope rather than a plain List. The interface itself does not
 * enforce any order of calls between methods.
 */
package com.garririx.qlsmanagestation.mvvm.model

import com.garririx.qlsmanagestation.event.report.ReportResponse
import com.garririx.qlsmanagestation.model.api.BaseResponse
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

import io.reactivex.Flowable

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.MultipartBody

/**
 * Model层接口,用于请求数据(可以是网络数据或者是本地数据或者是缓存数据)
 */
interface HttpModel {

    /**
     * 测试
     */
    fun test(params: String): Flowable<BaseResponse<String>>

    /**
     * 获取基础信息（版本号，app下载地址等）
     */
    fun getNewVersion(): Flowable<BaseResponse<VersionBean>>

    /**
     * 登录
     */
    fun login(username: String, password: String): Flowable<BaseResponse<NewLogin>>

    /**
     * 修改密码
     */
    fun changePwd(
        oldPwd: String,
        newPwd: String,
        accountNumber: String
    ): Flowable<BaseResponse<String>>

    /**
     * 登出
     */
    fun logout(): Flowable<BaseResponse<String>>

    /**
     * 指定用户登出
     */
    fun loginOut(logout: String, userId: Int): Flowable<BaseResponse<String>>

    /**
     * 推送离线消息 当服务重启时每个账号下发对应的消息
     * @param username
     * @param password
     * @return ok
     */
    fun pushOfflineMessage(
        username: String,
        password: String,
    ): Flowable<BaseResponse<String>>


    /**
     * 获取通知消息列表
     * @param pageIndex
     * @param pageSize
     * @param userId
     * @return MessageBean
     */
    fun getMessageByPage(
        pageIndex: Int,
        pageSize: Int,
        userId: Long
    ): Flowable<BaseResponse<MessageBean>>


    /**
     * 获取通知消息详情
     * @param msgId
     * @return Message
     */

    fun getMessageDetail(msgId: String): Flowable<BaseResponse<Message>>

    /**
     * 标记消息已读
     * @param msgId
     */

    fun readMessage(msgId: String): Flowable<BaseResponse<String>>

    /**
     * 删除消息
     * @param msgId
     */

    fun removeMessage(msgId: String): Flowable<BaseResponse<String>>

    /**
     * 重置密码
     */

    fun resetPassowrd(newPassword: String, oldPassowrd: String): Flowable<BaseResponse<String>>


    /**
     * 获取语音识别token
     */

    fun getSpeechToken(): Flowable<BaseResponse<TokenBean>>


    /**
     * 获取离线地图列表
     */

    fun getOffLineMap(): Flowable<BaseResponse<List<MapBean>>>

    /**
     * 更新位置
     */
    fun updateLoc(): Flowable<BaseResponse<String>>

    /**
     *获取气象站列表
     */

    fun getWeatherStation(): Flowable<BaseResponse<List<WeatherStation>>>

    /**
     *首页顶部灾害信息
     */

    fun getDisaster(
        endTime: String,
        startTime: String
    ): Flowable<BaseResponse<List<Disaster>>>

    /**
     *首页加载气象站天气
     */

    fun getQxzWeather(
        startTime: String,
        endTime: String, idfac: String
    ): Flowable<List<QxzWeather>>

    /**
     *单个文件上传
     */
    fun fileUpload(
        filePaths: MultipartBody.Part
    ): Flowable<BaseResponse<String>>

    /**
     *微信单个文件上传
     */
    fun fileUploadWechat(
        filePaths: MultipartBody.Part
    ): Flowable<BaseResponse<String>>


    /**
     *公出申请查询
     */

    fun getApplyFlow(
        applyId: String
    ): Flowable<BaseResponse<ApplyDetailBean>>

    /**
     *公出申请详情
     */

    fun getApplyDetail(taskId: String): Flowable<BaseResponse<ApplyDetailBean>>

    /**
     *公出自动代填
     */

    fun applyProxy(applyId: Int, ids: String): Flowable<BaseResponse<String>>


    /**
     *公出申请回退
     */

    fun applyBack(
        applyId: Int, attachment: String,
        limitTime: String,
        remark: String
    ): Flowable<BaseResponse<String>>


    /**
     *公出申请审批
     */


    fun approval(
        applyId: Int, attachment: String,
        limitTime: String,
        remark: String
    ): Flowable<BaseResponse<String>>

    /**
     * 发起人公出申请处理
     */

    fun drafterCheckDoc(
        agree: Int,
        docId: Int
    ): Flowable<BaseResponse<String>>

    /**
     *加载任务信息用于异常任务修改
     */
    fun findAllTask(): Flowable<BaseResponse<List<ExceptionTaskListBean>>>

    /**
     *任务下发：林长、护林员列表（按姓名搜索，分页）
     */
    fun findLzList(name: String, page: Int): Flowable<BaseResponse<LzHlyList>>

    /**
     * This is the second list described in the comment above findLzList, and it has the same
     * signature and result type. The caller passes a name filter and a page number and gets back
     * an LzHlyList, so one adapter or bean type can show either list. Because the name is a
     * non-null String, a caller that wants no filter still has to pass some value. The two list
     * ids that come from these lookups can be passed on to addTask as its lzIds and hlyIds.
     */
    fun findHlyList(name: String, page: Int): Flowable<BaseResponse<LzHlyList>>

    /**
     *下发任务
     */
    fun addTask(
        userId: String, title: String, content: String, urgency: String, createTime: String,
        endTime: String, lzIds: List<String>, hlyIds: List<String>
    ): Flowable<BaseResponse<String>>

    /**
     *待处理（type 1）/已处理（type 2）的上报异常
     */
    fun findOwnerHandleList(page: String, size: String, type: String, status: String): Flowable<BaseResponse<HandleExceptionList>>

    /**
     *按id查询组件
     */
    fun findComponentById(id: String): Flowable<BaseResponse<List<Component>>>

    /**
     *添加巡更信息
     */

    fun addPatrolTrack(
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
    ): Flowable<BaseResponse<String>>

    /**
     *按年份查询入园统计
     */
    fun entryParkStatistic(
        year: Int
    ): Flowable<BaseResponse<GardenStatistics>>

    /**
     * 获取文档详情
     */
    fun getDocDetail(id: Int): Flowable<BaseResponse<ManagerDocDetail>>

    /**
     * 查询已完成申请
     */

    fun getCompleteApply(
        pageIndex: Int
    ): Flowable<BaseResponse<IntoApplyBean>>

    /**
     * This method and getCompleteApply and getAlreadyAduio form a group. Each takes only a page
     * index and returns an IntoApplyBean, so one paging screen can switch between them by changing
     * the call and nothing else. No page size or search filter is passed, so the caller cannot
     * control how many rows a page holds through this method. Whether paging starts at 0 or 1 is
     * not set here, and the caller has to pass the first page the same way for all three methods.
     */
    fun getUnAdudioApply(
        pageIndex: Int
    ): Flowable<BaseResponse<IntoApplyBean>>

    /**
     * This method has the same shape as getUnAdudioApply and getCompleteApply: a page index in and
     * an IntoApplyBean out. That means its results can go into the same list bean and adapter. It
     * adds no filter or page-size parameter, so a caller that switches between the three methods
     * only changes which method it calls. When the caller moves to another method, it should reset
     * the page index, because each method pages its own set of results.
     */
    fun getAlreadyAduio(
        pageIndex: Int
    ): Flowable<BaseResponse<IntoApplyBean>>


    /**
     * 查询待阅文档
     */
    fun getFileDai(pageIndex: Int, title: String): Flowable<BaseResponse<MangerDocBean>>

    /**
     * 查询已阅文档
     */
    fun getFileYi(pageIndex: Int, title: String): Flowable<BaseResponse<MangerDocBean>>

    /**
     * 查询全部文档
     */
    fun getFileAll(pageIndex: Int): Flowable<BaseResponse<MangerDocBean>>

    /**
     * 查询超期文档
     */
    fun getFileQi(pageIndex: Int, title: String): Flowable<BaseResponse<MangerDocBean>>

    /**
     * 查询文档办理流程
     */
    fun trackFile(id: Int): Flowable<BaseResponse<List<DocProcessBean>>>

    /**
     * 查询文档全部办理流程
     */
    fun trackAllFile(id: Int): Flowable<BaseResponse<List<DocProcessBean>>>

    /**
     * 设置文档水印
     */
    fun waterMarkerDoc(id: Int, waterMarker: String): Flowable<BaseResponse<String>>

    /**
     * 文档办理
     */
    fun shenFile(
        content: String, documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>>


    /**
     * 核稿文档
     */
    fun heFile(
        content: String,
        documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>>

    /**
     * 文档统计
     */
    fun docCount(
        pageIndex: Int,
        pageSize: Int,
        id: Int,
        type: Int
    ): Flowable<BaseResponse<DocStatistic>>

    /**
     * 为文档分配流水号
     */
    fun serialNumberFile(docJyNum: String, id: Int): Flowable<BaseResponse<String>>

    /**
     * 文档签阅（领导签阅）
     */
    fun qianFile(
        content: String, documentId: Int,
        handleResult: Int,
        remark: String
    ): Flowable<BaseResponse<String>>

    /**
     * 设置文档红头
     */
    fun setDocRed(id: Int, thId: Int): Flowable<BaseResponse<String>>


    //上传巡逻轨迹
    fun patrolTrackUpload(
        duration: String,//统计巡更时间
        starttime: String,  //开始时间
        endtime: String,   //结束时间
        distance: String,//巡更总长度
        transectName: String, //巡更任务编号与任务名称
        altitudeRange: String,//轨迹点集中海拔范围，绘制曲线图
        speed: String, //速度集合 绘制曲线图横坐标 点集合里点对点间 轨迹总距离/有效巡更时间
        trackName: String, //巡更任务编号与任务名称
        weather: String,//天气情况
        pointCollection: String, //轨迹点集合
        remarks: String,       //备注
        protectorIdList: List<Long>,//协同人员id
        discoveryPointMap: Map<String, Any>,   //巡更现场发现点 包含照片  备注 地址(经纬度）；用于后台数据存储
        iconDataLists: List<IconDataList>,
        filePaths: List<MultipartBody.Part>,
        traceRouteDataBean: TraceRouteDataBean
    ):
            Flowable<BaseResponse<String>>

    /**
     * 现场发现点上报
     */
    fun upDataIconData(
        iconDataList: OnlineDiscoveryBean
    ):
            Flowable<BaseResponse<String>>


    /**
     *人员状态修改
     */
    fun upDataStatus(userId: String, status: String): Flowable<BaseResponse<String>>

    /**
     *上报实时定位
     */
    fun updataLocation(
        userId: String,
        shape: String,
        lon: String,
        lat: String
    ): Flowable<BaseResponse<String>>

    /**
     *获取在线人员信息
     */
    fun getOnlineProtector(): Flowable<BaseResponse<List<ProtectorBean>>>


    /**
     * 获取巡逻轨迹
     */
    fun getPatrolTrack(id: String): Flowable<BaseResponse<String>>


    /**
     * 分页获取巡逻轨迹
     */
    fun getPatrolTrackListByPage(
        id: String,
        page: String,
        rows: String
    ): Flowable<BaseResponse<PatrolTrackList>>

    /**
     *获取名录树
     */

    fun getOrgPersonTree(): Flowable<BaseResponse<List<ManagerTree>>>

    /**
     *查询未评价巡更记录
     */
    fun selectAllUnEvaluateTrail(
        pageIndex: Int,
        pageSize: Int
    ): Flowable<BaseResponse<List<PatrolTrackList2>>>

    /**
     *查询单个巡更记录
     */
    fun getPatrolTrackList(id: String): Flowable<BaseResponse<PatrolTrackList>>

    /**
     *评价单个巡更记录
     */

    fun evaluate(
        evaluate: Int,
        suggest: String,
        id: Int
    ): Flowable<BaseResponse<String>>

    /**
     *查询巡逻发现点
     */

    fun getDiscoveryByPatrolId(id: String): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>


    /**
     *查询统计信息
     */

    fun getStatisticById(
        id: String
    ): Flowable<BaseResponse<PatrolRecord>>

    /**
     *获取站点成员
     */
    fun findStationMember(dept: Int): Flowable<BaseResponse<List<ProtectorBean>>>

    /**
     *获取站点成员 新
     */
    suspend fun findStationMemberNew(dept: Int): BaseResponse<List<ProtectorBean>>

    /**
     *获取巡更轨迹
     */
    fun findAllPatrolTrack(protectorId: String): Flowable<BaseResponse<PatrolBean>>

    /**
     *分页获取巡更轨迹
     */
    fun findPatrolTrackByPage(
        protectorId: String,
        page: String
    ): Flowable<BaseResponse<PatrolBean>>

    /**
     *按时间段查询巡逻轨迹列表
     */
    fun getPatrolList(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<List<PatrolTrackList2>>>


    /**
     *获取月度巡更统计
     */
    fun getMonthPatrol(): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolRecord>>>

    /**
     *根据部门获取巡更统计
     */
    fun countByDept(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByOrg>>>

    /**
     *获取全部部门巡更统计汇总
     */
    fun countByDeptAll(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<PatrolRecord>>

    /**
     *按人员获取巡更统计
     */
    fun countByDeptPersonStatistics(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByUser>>>

    /**
     *按日期获取巡更统计
     */
    fun countByDate(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<CopyOnWriteArrayList<PatrolByTime>>>


    /**
     *巡更任务列表
     */

    fun findAllPatrolTemplate(): Flowable<BaseResponse<List<PatrolTemplateBean>>>

    /**
     * 上传照片
     */
    fun pictureUpload(
        filePaths: List<MultipartBody.Part>
    ): Flowable<BaseResponse<String>>

    /**
     * 安全事件上报
     */
    fun eventReport(
        response: ReportResponse
    ): Flowable<BaseResponse<String>>?

    /**
     * 获取用户所管理站点
     */
    fun getManageSite(): Flowable<BaseResponse<List<ManageSite>>>

    /**
     * 提交普查采集信息
     */
    fun commitCulture(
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
    ): Flowable<BaseResponse<String>>

    /**
     * 获取普查类型
     */
    fun getCollectType(type: Long): Flowable<BaseResponse<CulturalTypeBean>>

    /**
     * 签到
     */
    fun singIn(
        protectorId: String,
        address: String,
        createTime: String,
        type: String,
        remark: String,
        imagePath: String,
        msite: String,
        longitude: String,
        latitude: String,
    ): Flowable<BaseResponse<String>>

    /**
     * 入园签到
     */
    fun incomePark(
        id: String,
    ): Flowable<BaseResponse<String>>

    /**
     *
     * 离园签退
     */

    fun leavePark(id: String): Flowable<BaseResponse<String>>


    /**
     *
     * 签到
     */

    fun signIn(position: String): Flowable<BaseResponse<String>>

    /**
     *按时间获取地图图标数据
     */
    fun getAllIconDataByTime(
        starttime: String,
        endtime: String
    ): Flowable<BaseResponse<IcondataBean>>

    /**
     * 查询巡更距离统计
     */
    fun getCountDistanceDistanceById(): Flowable<BaseResponse<PatrolRecord>>

    /**
     *
     * 查询监控历史录像
     */

    fun getMonitors(
        beginDate: String,
        endDate: String, pageIndex: Int, pageSize: Int
    ): Flowable<BaseResponse<HistoryVideo>>

    /**
     *
     * 分页查询发现记录
     */

    fun getDiscoverPage(
        userId: String,
        rptType: String,
        startDate: String,
        endDate: String,
        pageIndex: Int,
        pageSize: Int
    ):
            Flowable<BaseResponse<DiscoverPageBean>>

    /**
     *
     * 获取菜单列表
     */

    fun getMenu(): Flowable<BaseResponse<List<MenuInfoBean>>>

    /**
     *
     * 获取新闻列表
     */
    fun getNews(
        pageIndex: Int,
        rows: Int,
        moduleId: Int
    ): Flowable<BaseResponse<HomeNews>>

    /**
     *
     * 获取红头模板列表
     */
    fun redHeadList(): Flowable<BaseResponse<List<RedHeadBean>>>

    /**
     *
     * 新加登录接口
     */
    fun newlogin(
        account: String,
        password: String,
        equipmentId: String
    ): Flowable<BaseResponse<NewLoginInfo>>

    /**
     *
     * 按上报类型查询发现记录
     */

    fun getDiscovers(rptType: Int): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>


    /**
     *
     * 按时间段查询发现记录
     */

    fun getDiscoverCount(
        startDate: String,
        endDate: String
    ): Flowable<BaseResponse<List<OnlineDiscoveryBean>>>
}
