/*
 * Backs the home screen with LiveData for permissions, version info, menus, notices, hot news,
 * online discoveries, messages and the organisation person tree. Each network method pairs an
 * HttpModel call with a new observer that receives this view model, wraps the pair in subWithT and
 * passes it to excute. A five-minute RxJava timer can end the app while it sits in the background
 * outside a patrol. Resource loading runs six loaders at once in a lazily created coroutine scope;
 * ArcGIS queries add to a shared counter on success, and failures are posted to
 * resouceDownloadFail. onCleared disposes the timer and cancels the scope, so a later
 * getResoucePackege call creates a new scope.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MediatorLiveData
import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.Internals
import com.garririx.qlsmanagestation.bus.UnPeekLiveData
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.model.api.download.FileDownload
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.model.db.ComponentDbHelp
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.bean.MessageBean
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import com.garririx.qlsmanagestation.ui.bean.VersionBean
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.util.AppJsonFileReader
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.DialogHelp
import com.garririx.qlsmanagestation.widget.NumberProgressBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The two models are passed unchanged to BaseViewModel; every request method below reads responses
 * through an observer object built with this instance.
 */
class HomeViewModel constructor(httpModel: HttpModel, dbModel: DbModel) : BaseViewModel(httpModel, dbModel) {

    /**
     * 打电话权限状态
     */
    var callStatus: MediatorLiveData<Boolean> = MediatorLiveData()


    /**
     * 应用权限状态
     */
    var permissonStatus: MediatorLiveData<Boolean> = MediatorLiveData()


    /**
     * 版本来源
     */
    var versionBeanList: MediatorLiveData<VersionBean> = MediatorLiveData()

    /**
     * 菜单列表
     */
    var menuList: MediatorLiveData<List<MenuInfoBean>> = MediatorLiveData()

    /**
     * 公告列表
     */
    var newsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()

    /**
     * 热点
     */
    var hotNewsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()

    /**
     * 在线发现
     */
    var obv_discovers: MediatorLiveData<List<OnlineDiscoveryBean>> = MediatorLiveData()

    /**
     * 消息详情
     */
    var msgs: MediatorLiveData<MessageBean> = MediatorLiveData()


    /**
     * 消息详情--Socket
     */
    var socketMsgs: MediatorLiveData<MessageBean> = MediatorLiveData()

    /*--------------------------------------------人员树-----------------------------------------------------*/

    /**
     * 人员树
     */
    var obv_org_tree: MediatorLiveData<List<ManagerTree>> = MediatorLiveData()

    /*-------------------------------------------下载工作区----------------------------------------------------*/
    //文件下载成功数量
    var resouceDownloadSuccess: UnPeekLiveData<AtomicInteger> = UnPeekLiveData()

    //文件下载失败
    var resouceDownloadFail: UnPeekLiveData<Boolean> = UnPeekLiveData()


    //文件下载进度
    val isResouceDownLoadProgress by lazy { AtomicInteger(0) }

    /*---------------------------------------权限检查------------------------------------  --------*/
    /**
     * 检查应用权限
     */
    fun checkPermisson(): Boolean {
        // True only when all eight runtime permissions are granted; the && chain stops at the
        // first one denied. CALL_PHONE is not part of this set and is handled by callPermission.
        val permissionState: Boolean =
            ((ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.ACCESS_WIFI_STATE
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(
                App.instance,
                android.Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED))
        // Writing permissonStatus as well as returning the result lets both the caller and any
        // observers see it; the value setter must run on the main thread.
        permissonStatus.value = permissionState
        return permissionState
    }

    /**
     * Requests only CALL_PHONE, separately from the permission group in permissoning.
     */
    fun callPermission(activiy: FragmentActivity) {
        val rxPermissions = RxPermissions(activiy)
        rxPermissions.request(
            android.Manifest.permission.CALL_PHONE
        ).subscribe { aBoolean ->
            callStatus.value = aBoolean
            // A denial still writes false to callStatus before the toast, so observers can tell it
            // apart from "not asked yet".
            if (!aBoolean) {
                ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_permission_fail))
            }
        }
    }

    /**
     * 请求应用权限
     */
    fun permissoning(activiy: FragmentActivity) {
        // Asks for the same eight permissions that checkPermisson tests.
        val rxPermissions = RxPermissions(activiy)
        rxPermissions
            .request(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO
            ) // ask single or multiple permission once
            .subscribe(object : Consumer<Boolean> {
                // RxPermissions emits a single Boolean for the whole request, which is true only
                // if every listed permission was granted.
                override fun accept(aBoolean: Boolean) {
                    if (aBoolean) {
                        ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_permission_success))
                        permissonStatus.value = true
                    } else {
                        // On denial permissonStatus is left untouched, so it keeps its earlier
                        // value; only checkPermisson writes false to it.
                        ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_permission_fail))
                    }
                }
            })
    }


    /**
     * 每5分钟检查一次，非巡护状态且应用处于后台时退出程序
     *
     */
    private var killProcessDisposable: Disposable? = null

    fun initKillProcessTimer() {
        // Disposing the previous subscription first means repeated calls replace the timer rather
        // than stacking extra ones.
        killProcessDisposable?.dispose()
        // interval fires first after 300 s and then every 300 s, so the app may stay in the
        // background for up to five minutes before the check runs; observeOn moves appExit onto
        // the main thread.
        killProcessDisposable = Observable.interval(
            300L,
            TimeUnit.SECONDS
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                if (!ManageStation.isPatrol && AppManager.isApplicationBroughtToBackground()) {
                    // Exits only when both conditions hold, so the app is never closed during a
                    // patrol.
                    AppManager.appExit()
                }
            }
    }


    //获得app版本号
    private var versionCode: Int = 0
    /**
     * versionCode is cached in a field, so a failed lookup returns the last good value, or 0 if no
     * lookup has succeeded.
     */
    fun getAppVersionCode(activity: Activity): Int {
        try {
            val packageManager = activity.packageManager
            val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 请求版本号
     */
    fun upVersion() {
        // The response is handled by UpVersionObserver, which is given this view model.
        excute(subWithT(mHttpModel.getNewVersion(), UpVersionObserver(this)))
    }


    /**
     * 下载新版本安装包
     */
    fun downLoadApk(apkUrl: String, context: Context) {
        // The view is inflated with no parent because it only serves as the dialog's content.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.update_progress_layout, null)
        val numberProgress =
            view.findViewById<View>(R.id.number_progress) as NumberProgressBar
        val builder = DialogHelp.getPopoutDialog(context, view)
        // The dialog cannot be cancelled and nothing in this method closes it; it is passed to the
        // download handler along with the progress bar.
        val mNumberPorgressDialog = builder.create()
        mNumberPorgressDialog.setCancelable(false)
        mNumberPorgressDialog.show()

        // Any earlier file with the same fixed name is deleted first, so the download starts from
        // nothing and cannot leave an old package behind.
        val apkFile = File(ManageStation.APK_PATH, "巡护终端.apk")
        if (apkFile.exists()) {
            apkFile.delete()
        }


        // The directory and file name match apkFile above, so the new package lands where the old
        // one was removed.
        FileDownload.downloadFile(
            DownloadRetrofit.downloadFile(apkUrl),
            ManageStation.APK_PATH,
            "巡护终端.apk",
            ApkDownloadProgressHandler(
                numberProgress,
                mNumberPorgressDialog,
                context
            )
        )
    }

    fun getMenu() {
        excute(subWithT(mHttpModel.getMenu(), MenuObserver(this)))

    }

    fun getDiscovers() {
        excute(
            subWithT(
                mHttpModel.getDiscovers(79),
                DiscoversObserver(this)
            )
        )
    }

    /**
     * Same request as refreshMsg; the two differ only in the observer that receives the page.
     */
    fun getMessages(pageIndex: Int, pageSize: Int, userId: Long) {
        excute(
            subWithT(
                mHttpModel.getMessageByPage(pageIndex, pageSize, userId),
                MessagesObserver(this)
            )
        )
    }

    fun refreshMsg(pageIndex: Int, pageSize: Int, userId: Long) {
        excute(
            subWithT(
                mHttpModel.getMessageByPage(pageIndex, pageSize, userId),
                RefreshMsgObserver(this)
            )
        )

    }

    fun readMessage(msgId: String) {
        excute(subWithT(mHttpModel.readMessage(msgId), ReadMessageObserver(this)))
    }

    fun removeMessage(msgId: String) {
        excute(
            subWithT(
                mHttpModel.removeMessage(msgId),
                RemoveMessageObserver(this)
            )
        )
    }

    fun getNews(page: Int, rows: Int, moduleId: Int) {
        // Notices and getHotNews call the same endpoint, passing 1 here and 2 there.
        excute(subWithT(mHttpModel.getNews(page, rows, 1), NewsObserver(this)))
    }

    /**
     * Nulling the scope after cancelling it lets getResoucePackege build a fresh one, because a
     * cancelled Job cannot launch new coroutines.
     */
    override fun onCleared() {
        super.onCleared()
        killProcessDisposable?.dispose()
        killProcessDisposable = null
        if (scope != null) {
            scope?.cancel()
            scope = null;
        }
    }

    //协程作用域
    var scope: CoroutineScope? = null


    fun getResoucePackege() {
        if (scope == null) {
            // The scope runs on Main with a plain Job; the try/catch inside launch stops a loader
            // failure from cancelling the scope itself.
            scope = CoroutineScope(Job() + Dispatchers.Main)
        }

        scope?.launch {
            try {
                // coroutineScope ties the six async children together: if one throws, the others
                // are cancelled and the exception is rethrown to the catch below.
                coroutineScope {
                val deferreds = listOf(
                    async {
                        loadManageGridWithAppContext()
                    },
                    async {
                        showManageAreaWithAppContext()
                    },
                    async {
                        loadDiggingArea()
                    },
                    async {
                        loadPatrolLineLayoutFromServer()
                    },
                    async {
                        loadAllPatrolTemplatesFromApp()
                    },
                    async {
                        loadStationMembers()
                    }
                )
                // awaitAll returns only once every loader has finished, or throws the first
                // failure.
                deferreds.awaitAll()
                }
            } catch (e: Exception) {
                // postValue can be called from any thread; false is the same value the ArcGIS
                // listener posts when a query fails.
                resouceDownloadFail.postValue(false)
            }
        }

    }

    suspend fun getStationMember(context: Context) {
        // withContext(Dispatchers.IO) moves the fetch off the main thread, and the caller resumes
        // on its own dispatcher when it finishes.
        withContext(Dispatchers.IO) {
            fetchStationMembers(context)
        }
    }

    fun showLogin() {
        // The builder is given the current top activity directly, while the exit action below uses
        // ?. and skips starting LoginActivity if there is no top activity.
        val builder: QMUIDialog.MessageDialogBuilder =
            QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity())
        builder.setTitle("提示")
            .setMessage("用户信息失效，请重新登录")
            .addAction("退出") { dialog, index ->
                dialog.dismiss()
                // Logout runs before LoginActivity is started, and AppManager.killAll is called
                // with the LoginActivity class only after that start.
                ManageStation.logout()
                AppManager.getTopActivity()?.apply {
                    Internals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
                }
                AppManager.killAll(LoginActivity::class.java)
            }
        builder.create(R.style.DialogTheme2).show()
    }

    suspend fun loadManageGrid(layoutUrl: String, context: Context) {
        withContext(Dispatchers.IO) {
            loadManageGridLayer(context, layoutUrl)
        }
    }

    //加载管护区图层
    suspend fun showManageArea(layoutUrl: String, context: Context) {
        withContext(Dispatchers.IO) {
            // This three-argument call takes the context first, so it resolves to a different
            // showManageArea overload and does not recurse into this two-argument suspend
            // function.
            showManageArea(context, this@HomeViewModel, layoutUrl)
        }
    }

    //加载管道图层
    suspend fun showDiggingArea(layoutUrl: String, context: Context) {
        withContext(Dispatchers.IO) {
            showDiggingAreaLayer(layoutUrl, this@HomeViewModel, context)
        }
    }

    //加载巡护线路图层
    suspend fun loadPatrolLineLayout(layoutUrl: String, context: Context) {
        withContext(Dispatchers.IO) {
            loadPatrolLineLayer(context, layoutUrl)
        }
    }


    /*-----------------------------加载arcgis服务图层-------------------------------*/
    /**
     * 加载管道数据，按站点过滤后存入数据库
     *
     */
    fun loadDiggingArea(
        layoutUrl: String,
        context: Context
    ) {
        val query = QueryParameters()
        // "1=1" matches every feature, which is the default for all positions other than 8 and 9.
        query.whereClause = "1=1"
        val msite: String = SharedUtil.read("msite", "")
        val pos_id: Int = SharedUtil.read("pos_id", 0)
        if (pos_id == 8 || pos_id == 9) {
            // The filter keeps the part of msite before "管护站" and doubles any single quote to
            // escape the SQL literal; for example "X管护站" gives SITENAME='X'. If msite lacks that
            // text, split returns the whole string unchanged.
            query.whereClause = "SITENAME='${msite.split("管护站")[0].replace("'", "''")}'"
        }
        query.returnGeometry = true

        // Stored digging data is cleared before the query is sent, so the table holds only this
        // load's results; if the query fails, the table stays empty.
        DiggingBeanDbHelp.deleteAllData(context)
        // DiggingAreaFeatureHandler serves as the per-feature callback and is called once for each
        // returned feature.
        loadArcgisMapData(layoutUrl, query, DiggingAreaFeatureHandler(context))
    }

    /**
     * 加载arcgis地图服务数据
     */
    fun loadArcgisMapData(
        layoutUrl: String,
        query: QueryParameters,
        method: (feature: Feature) -> Unit
    ) {
        // A new ServiceFeatureTable is created for each call; LOAD_ALL requests every field of
        // each feature along with the geometry asked for by the query.
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        val queryFeaturesFuture: ListenableFuture<FeatureQueryResult> = serviceFeatureTable.queryFeaturesAsync(
            query,
            ServiceFeatureTable.QueryFeatureFields.LOAD_ALL
        )

        queryFeaturesFuture?.addDoneListener {
            // The listener runs only once the future has completed, so get() returns at once. If
            // the query failed, get() throws here, the failure is posted to resouceDownloadFail, and
            // this layer neither adds to the counter nor posts success.
            val elements: MutableIterator<Feature> = try {
                queryFeaturesFuture.get().iterator()
            } catch (e: Exception) {
                resouceDownloadFail.postValue(false)
                return@addDoneListener
            }
            // Features are passed to the callback one at a time, in the order the result iterates
            // them.
            while (elements.hasNext()) {
                val feature = elements.next()
                method.invoke(feature)
            }

            // The counter is shared by every layer load. Each successful query adds one and posts
            // the same AtomicInteger instance, so an observer reading it after three successful
            // layers sees 3. Since postValue may merge posts made close together, the count read
            // gives the number completed so far, not one event per layer.
            isResouceDownLoadProgress.incrementAndGet()
            resouceDownloadSuccess.postValue(isResouceDownLoadProgress)
        }
    }



    /*---------------------------------------巡护模板------------------------------------------*/
    suspend fun getAllPatrolTemplate(context: Context) {
        withContext(Dispatchers.IO) {
            loadAllPatrolTemplates(context)
        }
    }

    /**
     * 下载表单图标
     */
    fun downLoadFormIcon(patrolTemplateBean: PatrolTemplateBean, context: Context) {
        // iconPath must be non-null; the !! throws otherwise.
        val fileUrl = patrolTemplateBean.iconPath
        // The icon is saved in ICON_PATH as "<template name>.png".
        FileDownload.downloadFile(
            DownloadRetrofit.downloadFile(fileUrl!!),
            ManageStation.ICON_PATH,
            "${patrolTemplateBean.name}.png",
            FormIconDownloadProgressHandler()
        )
    }

    fun getAllComponetById(componetIdList: String, id: String, context: Context) {
        // A blank id list leaves the database unchanged.
        if (!componetIdList.isBlank()) {
            // Only the exact string "1,3,5,7" selects id1357.json; any other non-blank list, such
            // as "1,3,7" or "2", loads id137.json.
            val patrolComponentTemp = AppJsonFileReader.getPatrolComponentTemp(
                AppJsonFileReader.getJson(
                    context,
                    if (componetIdList == "1,3,5,7") "id1357.json" else "id137.json"
                )
            )
            for (item in patrolComponentTemp) {
                // Each bundled component is tagged with the given id before it is saved, so the
                // saved rows can be matched to that id.
                item.setIconId(id)
                ComponentDbHelp.saveData(context, item)
            }
        }
    }

    fun getOrgPersonTree() {
        // The tree response goes to OrgPersonTreeObserver along with this view model.
        excute(subWithT(mHttpModel.getOrgPersonTree(), OrgPersonTreeObserver(this)))
    }

    fun getHotNews(page: Int, rows: Int) {
        // Uses the same news endpoint as getNews, with 2 in place of 1.
        excute(subWithT(mHttpModel.getNews(page, rows, 2), HotNewsObserver(this)))
    }
}
