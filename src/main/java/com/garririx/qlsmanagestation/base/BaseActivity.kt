/*
 * Serves as the base class for the app's screens. onCreate sets the layout and turns on vector
 * drawables from resources, subscribes to bus events, calls beforeInitUI and then initUI, and
 * registers a connectivity receiver; onDestroy releases the receiver, the bus subscription and the
 * loading dialog. attachBaseContext wraps the base context with a locale taken from the stored
 * "sp_language" value, Chinese for 0 and "bo" otherwise. showWaiteDialog shows a loading dialog
 * that dRunnable hides through dHandler after ten seconds. Back presses on the home and login
 * screens need a quick second press to leave, patrol blocks key handling, and view-model errors
 * reach onError through injectEr.
 */
package com.garririx.qlsmanagestation.base

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.brodcast.NetworkReceiver
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.ui.view.MainPatrolActivity
import com.garririx.qlsmanagestation.util.ConfigurationWrapper
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import me.yokeyword.fragmentation.SupportActivity
import java.util.Locale

/**
 * activity基类
 *
 *
 * lateinit var 属性名： 类型
 * 只能修饰var的成员属性，在一些复杂的环境下，我们需要一开始就拿到某个对象，
 * 但是不能立即知道他的值，或者说没法在一开始赋值，只能在之后某个时候才赋值。
 * 此时我们使用lateinit var 来声明对象 稍后在赋值。
 */
abstract class BaseActivity : SupportActivity() , IActivity{
    /** 临时定义--(上下文+弹窗) */
    private var builder: QMUIDialog? = null

    /** 等待动画 */
    private var mWaiteDialog: QMUITipDialog? = null
    /**
     * The delay, in milliseconds, after which dRunnable hides a loading dialog left open; 10000 ms
     * is ten seconds.
     */
    private val delayDismiss = 10000L

    /**
     * 网络状态
     */
    private var mNetworkReceiver //实例化广播接收者
            : NetworkReceiver? = null

    /** activity装图加载器(glide) */
    protected var mImageLoader: RequestManager? = null

    /** 上下文引用 */
    var context: Context? = null
        protected set

    /**
     * Time of the last prompted back press; starting at 0 makes the very first press always show
     * the prompt, because the gap is far above 2000.
     */
    private var firstTime: Long = 0
    /** 页面是否处于前台 */
    protected var isActive = false

    /** 是否处于后台 */
    protected var isBackground = false

    /**
     * 拿到activity布局（{@link R.layout}）
     */
    protected abstract fun getLayout(): Int

    /**
     * 主要完成UI初始化..
     * 初始化view
     */
    abstract fun initUI()

    /**
     * 前初始化(initWindow)
     * 子类如果需要重写需要知道其中的流程。
     */
    open fun beforeInitUI() {}

    /**
     * [androidx.activity.ComponentActivity.onCreate] ->
     * [com.garririx.qlsmanagestation.base.BaseActivity.getLayout]方法（{@link LayoutRes} overrideActivity
     * 来加载布局）-->
     * [com.garririx.qlsmanagestation.base.BaseActivity.beforeInitUI]-->
     * [com.garririx.qlsmanagestation.base.BaseActivity.initUI] -->onResume[]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)//矢量图资源支持
        // The layout is set before beforeInitUI and initUI so that subclasses can look up views
        // there; dHandler is assigned in the lines just below.
        setContentView(getLayout())
        /** 页面上下文 */
        context = this
        /** 延时任务Handler */
        dHandler = Handler()

        //RxBus消息事件
        RxBus.default
                .addSubscription(this, RxBus.default
                        .toDefaultFlowable(MessageEvent::class.java)
                { event ->
                    if (event.type == 110) recreate()
                })
        // The subscription registered above recreates this activity on events of type 110, which
        // runs attachBaseContext again with the stored language; it is keyed by this and removed
        // in onDestroy.
        beforeInitUI()
        initUI()
        // Registered after initUI and unregistered in onDestroy.
        certifiedBroadcast()
    }

    /**
     * 注册广播（有网、无网）
     */
    private fun certifiedBroadcast() {
        //实例化对象
        mNetworkReceiver = NetworkReceiver()
        //设置想要监听的广播（连接改变的广播）
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(mNetworkReceiver, filter)
    }
    /**
     * (attachBaseContext) 加载语言的关键点：配合ContextWrapper来实现。
     */
    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed through unchanged; otherwise the wrapped context carries
        // the locale from getLocale.
        super.attachBaseContext(newBase?.let { ConfigurationWrapper.wrapLocale(it, getLocale(it)) })
    }

    private fun getLocale(context: Context): Locale {
        // Any stored value other than 0 selects the "bo" locale; for example, 1 gives
        // Locale("bo").
        val isLanguage = SharedUtil.read("sp_language", 0, context)
        //加载中文资源文件
        if (isLanguage == 0)
            return Locale.CHINESE
        //加载藏文资源文件
        return Locale("bo")
    }
    /**
     * //手动更改语言
     */
    fun changeAppLanguage(context: Context) {
        //获取想要切换的语言类型
        val locale = if (SharedUtil.read("sp_language", 0) == 0) Locale.CHINESE else Locale("bo")
        // Uses the same preference rule as getLocale but changes the given context's resources in
        // place; views already showing text keep it until they are recreated.
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    // null 有可能失败检查程序 防止图片加载失败[Glide.with(this)-》@NonNull(不能空)方法。@Nullable(有可能空)]
    // 单例设计模式实现--(加强版)--
    // 获取图像加载器
    @get:Synchronized
    val imageLoader: RequestManager
        get() {
            // null 有可能失败检查程序 防止图片加载失败[Glide.with(this)-》@NonNull(不能空)方法。@Nullable(有可能空)]
            if (null == mImageLoader) mImageLoader = Glide.with(this as FragmentActivity)
            // null 有可能失败检查程序 防止图片加载失败[Glide.with(this)-》@NonNull(不能空)方法。@Nullable(有可能空)]
            return mImageLoader!!
        }

    override fun showWaiteDialog() {
        // Any earlier dialog is dismissed so only one is tracked, and the pending dRunnable is
        // cancelled before posting again, so the ten-second timeout restarts from this call.
        mWaiteDialog?.dismiss()
        mWaiteDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create()
        mWaiteDialog?.show()
        dHandler.removeCallbacks(dRunnable)
        dHandler.postDelayed(dRunnable, delayDismiss)
    }

    override fun showWaiteDialog(msg:String) {
        mWaiteDialog?.dismiss()
        mWaiteDialog = QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create()
        // Unlike the variant without a message, this dialog cannot be cancelled with the back key.
        mWaiteDialog?.setCancelable(false)
        mWaiteDialog?.show()
        dHandler.removeCallbacks(this.dRunnable)
        dHandler.postDelayed(this.dRunnable, delayDismiss)
    }

    override fun hideWaiteDialog() {
        // Does nothing when no dialog is shown; clearing the field lets the next show start from
        // scratch.
        if (mWaiteDialog != null) {
            mWaiteDialog!!.dismiss()
            mWaiteDialog = null
        }
    }

    override fun onDestroy() {
        // Callbacks are removed first so that dRunnable cannot fire after destruction.
        dHandler.removeCallbacks(dRunnable)
        hideWaiteDialog()
        super.onDestroy()
        mNetworkReceiver?.let { unregisterReceiver(it) }
        RxBus.default.unSubscribe(this)
    }

    //处理双击退出事件
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // While the patrol flag is set, every key release on this screen is consumed, not only
        // back.
        if (this is MainPatrolActivity) {//正在巡护..不能退出
            if (ManageStation.isPatrol) {
                ToastUtil.showShort("正在巡护中")
                return true
            }
        }
        //HomeActivity、LoginActivity 单独处理
        if (this is HomeActivity  || this is LoginActivity) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                val secondTime = System.currentTimeMillis()
                // Example: a press at t=5000 with firstTime 0 gives a gap of 5000, more than 2000,
                // so the prompt shows and firstTime becomes 5000; a press at 6500 gives 1500 and
                // goes to the exit branch.
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则提示再按一次退出
                    ToastUtil.showShort("再按一次退出程序")
                    firstTime = secondTime// 更新firstTime
                    return true
                } else {
                    // The second press sends the user to the home screen without finishing
                    // anything, so the activities stay alive in the background.
                    val startMain = Intent(Intent.ACTION_MAIN)
                    startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startMain.addCategory(Intent.CATEGORY_HOME)
                    startActivity(startMain)
                    return true
                }
            }
        }
        // Other screens and other keys fall back to the default handling.
        return super.onKeyUp(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }


    /**
     * The same check as AppManager.isApplicationBroughtToBackground, but it uses the package and
     * system service of the passed context.
     */
    fun isApplicationBroughtToBackground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT > 20) {
            val tasks = am.runningAppProcesses
            if (tasks != null && !tasks.isEmpty()) {
                if (tasks[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true
                }
            }
        } else {
            val tasks = am.getRunningTasks(1)
            if (tasks != null && !tasks.isEmpty()) {
                val topActivity = tasks[0].topActivity
                topActivity?.apply {
                    if (packageName != context.packageName) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 页面由左侧到右侧滑动
     */
    override fun finish() {
        super.finish()
        // Applied after super.finish so that this slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
    fun readyGoThenKill(clazz: Class<*>) {
        val intent = Intent(this, clazz)
        // CLEAR_TOP removes the activities above an existing instance of clazz in the task, and
        // this activity is finished as well, so it does not stay behind the target.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Created together with the instance, before onCreate; it serves only as the timeout action
     * that hides the dialog.
     */
    private val dRunnable = Runnable { hideWaiteDialog() }

    /**
     * Assigned in onCreate, so calling showWaiteDialog before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dHandler: Handler
    /**
     *liveData 注入异常监听器
     */
    protected fun injectEr(vm: BaseViewModel) {
        // Observed with this activity as lifecycle owner, so errors arrive only while it is
        // started, and the observer is removed when it is destroyed.
        vm.apiError.observe(this) {
            onError(it.type, it.error)
        }
    }
    /**
     * 处理异常
     * @param type 用于区分异常类型
     * @param e 异常类
     */
    protected open fun onError(type: Int, e: Throwable) {

    }

}
