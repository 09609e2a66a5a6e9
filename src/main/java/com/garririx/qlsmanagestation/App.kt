/*
 * Bootstraps the application process and acts as an app-wide ViewModel owner, so shared ViewModels
 * such as EventViewModel live as long as the process. onCreate runs the startup steps in order:
 * crash handling, the ViewModel store, lifecycle callbacks, LeakCanary, logging, Koin dependency
 * injection with appModel, the EasyHttp network client, and screen adaptation. Third-party SDKs
 * start at once only if the stored privacy flag is already true; otherwise they wait for an RxBus
 * MessageEvent. Locale and font scale are applied in attachBaseContext and getResources, which
 * override system settings for every component.
 */
package com.garririx.qlsmanagestation

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.baidu.mapapi.SDKInitializer
import com.bulong.rudeness.RudenessScreenHelper
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.crashreport.CrashReport
import com.garririx.qlsmanagestation.base.ActivityLifecycle
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.server.LogManager
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.viewmodel.AnimalViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.EventViewModel
import com.garririx.qlsmanagestation.ui.viewmodel.HandleExceptionViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.MySignViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.OffLineMapViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolListViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolTemplateViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.SignInViewmodel
import com.garririx.qlsmanagestation.ui.viewmodel.TaskViewmodel
import com.garririx.qlsmanagestation.util.ConfigurationWrapper
import com.garririx.qlsmanagestation.util.CrashHandler
import com.garririx.qlsmanagestation.util.SharedUtil
import com.volkswagen.padserver.model.db.DbModelImp
import com.zhouyou.http.EasyHttp
import com.zhouyou.http.cache.converter.SerializableDiskConverter
import com.zhouyou.http.cache.model.CacheMode
import com.zhouyou.http.cookie.CookieManger
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import org.koin.android.ext.android.startKoin
import org.koin.androidx.viewmodel.ext.koin.viewModel
import org.koin.dsl.module.module

/**
 * Implements ViewModelStoreOwner, so getAppViewModelProvider can keep ViewModels in one store that
 * is never cleared by an activity.
 */
class App : Application(), ViewModelStoreOwner {

    /**
     * Static handles that the rest of the app reads; the lateinit ones throw if they are read
     * before attachBaseContext or onCreate assigns them.
     */
    companion object {
        lateinit var instance: Application
        lateinit var mHandler: Handler
        const val MILLISECONDS = 6 * 1000L
        /**
         * Stays null until initThirdPartSDK creates it, either at startup or after the consent
         * event, so callers must handle null.
         */
        var mLocationUtils: LocationUtils? = null
        /**
         * Assigned in onCreate from the app-wide store, so every reader shares one EventViewModel
         * instance.
         */
        lateinit var eventViewModelInstance: EventViewModel
    }

    /**
     * Created in onCreate before getAppViewModelProvider is first used; getViewModelStore would
     * throw if it were called earlier.
     */
    private lateinit var mAppViewModelStore: ViewModelStore
    private var mFactory: ViewModelProvider.Factory? = null
    /**
     * Koin module registered by startKoin in onCreate. DbModel and HttpModel are singletons, and
     * each viewModel block builds a new instance when it is requested. Every get() is resolved by
     * Koin from the type of the matching constructor parameter.
     */
    var appModel = module {
        single<DbModel> {
            DbModelImp()
        }
        single<HttpModel>(HttpModelFactory)
        viewModel(LoginViewmodelDefinition(this))
        viewModel(HomeViewModelFactory(this))
        viewModel(SystemViewmodelDefinition(this))
        viewModel(MainViewmodelDefinition(this))
        viewModel(SettingViewmodelFactory(this))
        viewModel(ChangePwdViewmodelDefinition(this))
        viewModel(SystemPermissionViewModelFactory(this))
        viewModel(MainPatrolViewModelFactory(this))
        viewModel(PatrolDetailViewmodelFactory(this))
        viewModel(PatrolHistoryViewmodelFactory(this))
        viewModel(ExceptionReportViewmodelDefinition(this))
        viewModel(TaskDetailViewmodelDefinition(this))
        viewModel(PatrolStatisticViewmodelFactory(this))
        viewModel(DocumentManagerViewmodelFactory(this))
        viewModel(GardenManagerlViewmodelFactory(this))
        viewModel(MsgDetailViewmodelDefinition(this))
        viewModel(CulturalSitesViewmodelDefinition(this))
        viewModel(AliRingingViewModelFactory(this))
        viewModel {
            MySignViewmodel(get(), get())
        }
        viewModel {
            PatrolTemplateViewmodel(get(), get())
        }
        viewModel {
            PatrolListViewmodel(get(), get())
        }
        viewModel {
            AnimalViewmodel(get(), get())
        }
        viewModel {
            SignInViewmodel(get(), get())
        }
        viewModel {
            OffLineMapViewmodel(get(), get())
        }
        viewModel {
            TaskViewmodel(get(), get())
        }
        viewModel {
            HandleExceptionViewmodel(get(), get())
        }
    }

    override fun onCreate() {
        super.onCreate()
        CrashHandler.getInstance().init(this)
        mAppViewModelStore = ViewModelStore()
        registerActivityLifecycleCallbacks(ActivityLifecycle())
        instance = this
        // Handler() binds to the looper of the calling thread, which is the main thread because
        // onCreate runs there.
        mHandler = Handler()
        ManageStation.initialize(this)
        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return
        }
        LeakCanary.install(this)
        Logger.addLogAdapter(AndroidLogAdapter())
        com.luck.picture.lib.config.PictureSelectionConfig.imageEngine = com.garririx.qlsmanagestation.util.GlideEngine
        eventViewModelInstance = getAppViewModelProvider().get(EventViewModel::class.java)
        startKoin(this, listOf(appModel))
        initOkGo()
        val rudenessScreenHelper = RudenessScreenHelper(this, 1280F)
        rudenessScreenHelper.activate()
        RxJavaPlugins.setErrorHandler {
            //空实现
        }
        initThirdPartSDK()
    }


    private fun initCloudChannel(applicationContext: Context) {
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {}
            override fun onFailed(errorCode: String, errorMessage: String) {}
        })
    }

    /**
     * Branches on the stored privacy flag, which defaults to false when it was never written. With
     * consent, the SDKs start right away. Without it, an RxBus subscription keyed on this App runs
     * the same setup when the consent event arrives.
     */
    fun initThirdPartSDK() {
        if (SharedUtil.read("sp_privacy_permission", false)) {
            initCloudChannel(this)
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
            SDKInitializer.initialize(applicationContext)
            JPushInterface.setDebugMode(true)
            JPushInterface.init(this)
            //初始化定位sdk
            mLocationUtils = LocationUtils.getInstance(this)
        } else {
            // Third-party SDKs wait until the privacy consent event arrives
            RxBus.default.addSubscription(this,
                RxBus.default.toDefaultFlowable(MessageEvent::class.java,
                    Consumer {
                        when {
                            // Only a MessageEvent with type 113 and msg "third_sdk_init" triggers
                            // setup; every other event is ignored.
                            it.type == 113 -> {
                                when (it.msg) {
                                    "third_sdk_init" -> {
                                        initCloudChannel(this)
                                        CrashReport.initCrashReport(applicationContext,
                                            "YOUR_BUGLY_APP_ID",
                                            false)
                                        SDKInitializer.initialize(applicationContext)
                                        JPushInterface.setDebugMode(true)
                                        JPushInterface.init(this)
                                        //初始化定位sdk
                                        mLocationUtils = LocationUtils.getInstance(this)
                                        // Unlike the immediate branch above, this branch also
                                        // starts the location client once it is created.
                                        mLocationUtils?.startClient()
                                    }
                                }
                            }
                        }
                    }))
        }
    }

    /**
     * Builds a new provider on each call. Because it is backed by the same store and cached
     * factory, repeated calls for one class return the same ViewModel.
     */
    fun getAppViewModelProvider(): ViewModelProvider {
        return ViewModelProvider(this, getAppFactory())
    }

    /**
     * Creates the AndroidViewModelFactory lazily on first use, then reuses it.
     */
    private fun getAppFactory(): ViewModelProvider.Factory {
        if (mFactory == null) {
            mFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this)
        }
        return mFactory!!
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f) {//非默认值
            // Reading resources runs the getResources override, which resets a non-default font
            // scale back to the defaults.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Runs before onCreate, so instance is set here first for any code that needs it this early.
     * The base context is wrapped with the locale from getLocale; a null base is passed through
     * unchanged.
     */
    override fun attachBaseContext(base: Context?) {
        instance = this
        val context = if (base == null) null else ConfigurationWrapper.wrapLocale(base,
            getLocale(base))
        super.attachBaseContext(context)
        MultiDex.install(base)
    }

    private fun getLocale(context: Context): Locale {
        return when {
            // A stored sp_language of 0, which is also the default when nothing is stored, selects
            // Chinese; any other value selects Locale("bo").
            SharedUtil.read("sp_language", 0, context) == 0 -> Locale.CHINESE
            else -> Locale("bo")

        }
    }

    /**
     * 初始化网络框架
     */
    private fun initOkGo() {
        //必须调用初始化
        EasyHttp.init(this)
        // The read timeout is 30000 ms, while the write and connect timeouts are 3000 ms each.
        // Failed requests are retried up to 3 times, with the delay starting at 500 ms and
        // adjusted by 500 ms between attempts.
        EasyHttp.getInstance().debug("EasyHttp", true)
            .setReadTimeOut(30 * 1000)
            .setWriteTimeOut(3 * 1000)
            .setConnectTimeout(3 * 1000)
            .setRetryCount(3)
            .setRetryDelay(500)
            .setRetryIncreaseDelay(500)
            .setCacheMode(CacheMode.NO_CACHE)//默认无缓存
            .setCacheTime(-1L)//默认缓存时间

            .setCacheDiskConverter(SerializableDiskConverter())//默认缓存使用序列化转化
            .setCacheVersion(1)
            .setCookieStore(CookieManger(this))
    }

    /**
     * Keeps text size fixed whatever the system font setting is. For example, a fontScale of 1.3
     * fails the check, so the configuration is reset to defaults before res is returned, and later
     * reads see 1.0.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**
     * Posts a task to the main looper that calls Looper.loop() in an endless loop. A throwable
     * escaping any message is written with its full cause chain to LogManager, and then the loop
     * resumes instead of ending the process.
     */
    private fun catchException() {
        Handler(Looper.getMainLooper()).post {
            while (true) {
                try {
                    Looper.loop()
                } catch (e: Throwable) {
                    val writer = StringWriter()
                    val printWriter = PrintWriter(writer)
                    e.printStackTrace(printWriter)
                    // printStackTrace already prints nested causes, so this loop writes each cause
                    // a second time.
                    var cause: Throwable? = e.cause
                    while (cause != null) {
                        cause.printStackTrace(printWriter)
                        cause = cause.cause
                    }
                    printWriter.close()
                    val result = writer.toString()
                    LogManager.writeLog(result)
                }
            }
        }
        // Replaces the default uncaught exception handler with one that does nothing, for threads
        // without their own handler.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> }
    }

    /**
     * Returns the single process-wide store, so ViewModels kept here are never cleared by an
     * activity or fragment finishing.
     */
    override fun getViewModelStore(): ViewModelStore {
        return mAppViewModelStore
    }
}
