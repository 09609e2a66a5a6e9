package com.garririx.qlsmanagestation.ui.viewmodel

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import androidx.lifecycle.MediatorLiveData
import cn.jpush.android.api.JPushInterface
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.model.api.download.FileDownload
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiscoveryPointDbHelp
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.Component
import com.garririx.qlsmanagestation.ui.bean.IconDataList
import com.garririx.qlsmanagestation.ui.bean.ImagePathBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.ui.bean.TokenBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.util.AppJsonFileReader
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.DialogHelp
import com.garririx.qlsmanagestation.widget.NumberProgressBar
import com.garririx.qlsmanagestation.widget.OnLineProtectorDialog
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.absoluteValue

class MainViewmodel : BaseViewModel() {
    private var onLineProtectorDialog: OnLineProtectorDialog? = null
    private var context: Context? = null
    var upLoadPatrolTrack = MediatorLiveData<Boolean>()
    lateinit var tokenBean: MediatorLiveData<TokenBean>
    private var mAltidude: String? = null
    private var mArcgisMapUtil: ArcgisMapUtil? = null
    private var mapView: MapView? = null

    /**
     * 更新追踪信息数据库
     */
    fun upDataTrack(context: Context, duration: String, startTime: String, endTime: String, pointCollection: String, patrolDistance: String, weather: String, trackName: String, patrolRemark: String, routId: String?, memberId: String?) {
        var bean = TraceRouteDateDbHelp.queryById(context, SharedUtil.read("sp_trace_id", 1L))
        //计算总巡查时长
        val patrolCalendar = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startDate = patrolCalendar.parse(startTime)
        val nowDate = Date(System.currentTimeMillis())
        val difference = ((nowDate.time - startDate.time) / 60000).toInt()//转化为分钟
        bean.patrolDuration = DateUtil.timeFormatter(difference, context)
        val polyline = Geometry.fromJson(pointCollection) as Polyline
        val lengthPolyline = TDevice.forMatDoubleUnitNoDanWei(CoordinateConvert.lengthPolyline(polyline).absoluteValue)
        bean.patrolDistance = lengthPolyline
        bean.endTime = endTime
        bean.startTime = startTime
        bean.pointCollection = pointCollection
        bean.placeName = trackName
        bean.weather = weather
        bean.remark = patrolRemark
        bean.altitude = mAltidude
        if (mArcgisMapUtil != null) {
            if (difference > 0) {
                bean.speed = TDevice.getAverageVelocity(lengthPolyline.toDouble(), difference)
            } else {
                bean.speed = ""
            }

        }
        val discoveryPointModels = DiscoveryPointDbHelp.queryByMissionId(context, bean.id.toString())
        if (discoveryPointModels != null) {
            bean.discoverypointcount = discoveryPointModels.size
        }
        TraceRouteDateDbHelp.saveData(context, bean)
        ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_patrol_save))
    }

    fun upLoadPatrolTrack(context: Context?, traceRouteData: TraceRouteDataBean) {
        val peopleIdList = mutableListOf<Long>()
        traceRouteData.peopelIdStr.split(",").forEach {
            if (it != "") peopleIdList.add(it.toLong())
        }
        var imageFilesList = mutableListOf<ImagePathBean>()
        val fields = mutableMapOf<String, String>()
        var iconDataList = mutableListOf<IconDataList>()
        val discoveryPointModels = DiscoveryPointDbHelp.queryByMissionId(context, traceRouteData.id.toString())
        if (discoveryPointModels != null) {
            // only discovery points that have components get an index
            var index = 0
            for (model in discoveryPointModels) {
                val componentList = DiscoveryPointComponentDbHelp.queryByDiscoveryId(context, model.id.toString())
                if (componentList != null) {
                    var sb = StringBuffer()
                    sb.append("{")
                    sb.append("\"")
                    for (component in componentList) {

                        sb.append(component.key)
                        sb.append("\":\"")
                        sb.append(component.`value`)
                        sb.append("\",\"")
                        if (component.type == "photeo" && component.`value`.isNotEmpty()) {
                            for (path in component.`value`.split("|")) {
                                imageFilesList.add(ImagePathBean(index, File(path)))
                            }
                        }
                    }
                    sb.deleteCharAt(sb.length - 1)
                    sb.deleteCharAt(sb.length - 1)
                    sb.append("}")
                    fields.put("iconDataList[$index].content", sb.toString())
                    fields.put("iconDataList[$index].createPersonId", ManageStation.getUserId().toString())
                    fields.put("iconDataList[$index].createTime", model.addTime)
                    fields.put("iconDataList[$index].iconId", model.iconId.toString())
                    iconDataList.add(IconDataList(sb.toString(), model.iconId.toString(), model.addTime, ManageStation.getUserId().toString()))
                    index++
                }
            }
        }
        excute(subWithT(mHttpModel.patrolTrackUpload(traceRouteData.patrolDuration, traceRouteData.startTime, traceRouteData.endTime,
                traceRouteData.patrolDistance, traceRouteData.placeName, traceRouteData.altitude, traceRouteData.speed,
                traceRouteData.routeName, traceRouteData.weather, traceRouteData.pointCollection, traceRouteData.remark, peopleIdList, fields, iconDataList, TDevice.filesMapToMultipartBodyPart(imageFilesList), traceRouteData),
                UpLoadPatrolTrackSubscriber(this, traceRouteData, context)))
    }

    /**
     * 获得版本号
     */
    private var versionCode: Int = 0
    fun getAppVersionCode(activity: Activity): Int {
        try {
            val packageManager: PackageManager = activity.packageManager
            // 获取版本信息
            val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
            // 获取版本号
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * 升级apk
     */
    fun upVersion() {
        excute(subWithT(mHttpModel.getNewVersion(),
                UpVersionSubscriber(this)))
    }

    /**
     * 进行apk的下载
     */
    fun downLoadApk(apkUrl: String, context: Context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.update_progress_layout, null)
        val progress = rootView.findViewById<NumberProgressBar>(R.id.number_progress)
        val alertDialog = DialogHelp.getPopoutDialog(context, rootView).create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        val downloadPath = ManageStation.APK_PATH
        val patrolFile = File(downloadPath, "巡护终端.apk")
        if (patrolFile.exists()) {
            patrolFile.delete()
        }
        FileDownload.downloadFile(DownloadRetrofit.downloadFile(apkUrl), downloadPath, "巡护终端.apk", DownloadApkProgressHandler(progress, alertDialog, context))
    }

    fun getAllPatrolTemplate(context: Context?) {
        val patrolTemplate = AppJsonFileReader.getJson(context, "patroltemp.json")
        val readValue = AppJsonFileReader.getPatrolTemp(patrolTemplate)
        for (bean in readValue) {
            PatrolTemplateDbHelp.deleteDataByTemplateName(context, bean.name)
            PatrolTemplateDbHelp.saveData(context, bean)
            getAllComponetById(bean.componetIdList.toString(), bean.id.toString(), context)
            downLoadFormIcon(bean, context!!)

        }
    }

    fun downLoadFormIcon(patrolTemplateBean: PatrolTemplateBean, context: Context) {
        Observable.create(DownLoadFormIconOnSubscribe(context, patrolTemplateBean))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(DownLoadFormIconConsumer(patrolTemplateBean, context))
    }

    public fun getAllComponetById(componetIdList: String, id: String, context: Context?) {
        if (!componetIdList.isNullOrBlank()) {
            var patrolComponetTemplate: String = ""
            var componentList = listOf<Component>()
            if (componetIdList.equals("1,3,5,7")) {
                patrolComponetTemplate = AppJsonFileReader.getJson(context, "id1357.json")
                componentList = AppJsonFileReader.getPatrolComponentTemp(patrolComponetTemplate)
            } else {
                patrolComponetTemplate = AppJsonFileReader.getJson(context, "id137.json")
                componentList = AppJsonFileReader.getPatrolComponentTemp(patrolComponetTemplate)
            }
            ComponentDbHelp.deleteDataById(context, id)
            for (component in componentList) {
                component.iconId = id
                ComponentDbHelp.saveData(context, component)
            }
        }
    }

    fun getStationMember(context: Context?) {
        StationProtectorDbHelp.deleteAllData(context)
        excute(subWithT(mHttpModel.findStationMember(SharedUtil.read("departmentId", 1)),
                GetStationMemberSubscriber(context, this)
        ))
    }

    fun login(account: String, password: String, equipmentId: String) {
        excute(subWithT(mHttpModel.newlogin(account, password, equipmentId),
                LoginSubscriber(this, password, account)))
    }

    fun showOnLineProtector(isShow: Boolean) {
        graphicsOverlayOnlineProtector?.isVisible = isShow
    }

    private var graphicsOverlayOnlineProtector: GraphicsOverlay? = null
    fun getOnLineProtector() {
        excute(subWithT(mHttpModel.getOnlineProtector(), OnLineProtectorSubscriber(this)))
    }

    fun showattributes(attr: Map<String, *>) {
        if (attr?.isNotEmpty() == true && attr.containsKey("objectid")) {
            if (onLineProtectorDialog == null) {
                onLineProtectorDialog = OnLineProtectorDialog(context!!, attr)
            } else {
                onLineProtectorDialog!!.setData(attr)
            }
            onLineProtectorDialog!!.show()
        }
    }

    /**
     * 添加覆盖物并返回覆盖物对象
     */
    fun addGraphicsOverlay(): GraphicsOverlay {
        val graphicsOverlay = GraphicsOverlay()
        mapView!!.graphicsOverlays.add(graphicsOverlay)
        return graphicsOverlay
    }

    fun upDateStatus(userId: String, status: String) {
        excute(subWithT(mHttpModel.updateLoc(), UpDateStatusSubscriber(this)))
    }

    fun pushOfflineMessage(username: String, password: String) {
        excute(subWithT(mHttpModel.pushOfflineMessage(username, password),
                PushOfflineMessageSubscriber(this)))
    }

    public fun saveAuthData(userId: Int, userName: String, alias: String, msite: String, accountNumber: String, pwd: String, imagePath: String, appToken: String, position: String) {
        JPushInterface.setAlias(App.instance as Context, userId, alias)
        SharedUtil.save("u_d", userId)
        SharedUtil.save("u_n", userName)
        SharedUtil.save("u_a_n", accountNumber)
        SharedUtil.save("u_p_w", pwd)
        SharedUtil.save("msite", msite)
        SharedUtil.save("alias", alias)
        SharedUtil.save("u_i", imagePath)
        SharedUtil.save("t_k", "Bearer $appToken")
        SharedUtil.save("mposition", position)
        ManageStation.refreshLoginState()
    }

    fun getSpeechToken() {
        excute(subWithT(mHttpModel.getSpeechToken(),
                GetSpeechTokenSubscriber(this)))
    }

}
