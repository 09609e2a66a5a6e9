/*
 * Shows the personal centre for the current user: saved profile fields from SharedUtil fill the
 * header, Glide loads the avatar, and buttons open other screens, start a barcode scan, toggle the
 * pattern lock or ask SystemViewmodel to log out or check for an update. Results from the view
 * model come back through the LiveData observers registered in initNetListner (logout status,
 * version info, patrol statistics). Scan and photo-picker results return through onActivityResult.
 * If the user is not logged in, initUI skips the header and listeners and only requests logout,
 * whose observed status then sends the user to LoginActivity.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.ImageButton
import android.widget.Toast
import androidx.lifecycle.Observer
import cn.jpush.android.api.JPushInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.ui.viewmodel.SystemViewmodel
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_person.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 个人中心的首页
 */
class PersonActivity : BaseActivity() {

    companion object {
        /**
         * Request code for the scanner launch; onActivityResult tells it apart from the
         * photo-picker code 188.
         */
        private const val REQUEST_CODE_SCAN = 0x0111
    }

    private val layout: Int = R.layout.activity_person


    override fun getLayout(): Int {
        return layout
    }

    private val sv: SystemViewmodel by viewModel()
    /**
     * clickCount and clickTime together detect a run of rapid taps on showLogView that switches on
     * log output.
     */
    private var clickCount = 0                     //点击次数
    private var clickTime: Long = 0                //点击时间


    override fun initUI() {

        findViewById<ImageButton>(R.id.backBtn).setOnClickListener {
            finish()
        }

        // Only a logged-in user gets the profile header, click listeners and statistics request;
        // otherwise the logout path runs.
        if (ManageStation.isLogin()) {
            //初始化看是否登录，登录的话显示图标
            tvName.text = SharedUtil.read("u_n")
            tvDistrict.text = SharedUtil.read("msite")
            tv_logintype.text = SharedUtil.read("mposition")

            // The version text shown on the update row comes from the view model, not from the
            // stored user fields.
            appUpdate.setCompanyInfo(sv.getAppVersion(this))


            // A null or empty avatar URL skips the Glide load, leaving whatever image the layout
            // sets on sriv_image.
            val url = SharedUtil.read("u_i")
            url?.length?.also {
                if (it != 0) {
                    val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .error(R.mipmap.icon_contact_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                    Glide.with(this).load(SharedUtil.read("u_i"))
                        .apply(options)
                        .into(sriv_image)
                }
            }
            // 初始化手势锁开关
            patternLockSwitch.isChecked = SharedUtil.read("sp_pattern_lock_status", false)

            // Listeners are attached after the lock switch is restored from storage, so restoring
            // it does not trigger the change listener below.
            initListner()
            // The statistics result is not returned here; it arrives later through the
            // patrolRecord observer.
            sv.getStatisticById(ManageStation.getUserId().toString())
        } else {
            // The not-logged-in branch ends in the same loginOutStatus handling as the logout
            // button.
            sv.loginOut()
        }
        // Runs in both branches; LiveData hands its latest value to a new observer, so a logout
        // status set before this point is still delivered.
        initNetListner()
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun initListner() {
        idCivReports.setOnClickListener {//异常上报列表
            AppManager.startActivity(ExceptionReportListActivity::class.java)
        }

        idMyScan.setOnClickListener {//扫一扫
            val intent = Intent(this, CaptureActivity::class.java)
            val config = ZxingConfig()
            config.isPlayBeep = true
            config.isShake = true
            config.isDecodeBarCode = true
            config.reactColor = R.color.colorAccent
            config.frameLineColor = R.color.colorAccent
            config.scanLineColor = R.color.colorAccent
            config.isFullScreenScan = false//是否全屏扫描  默认为true  设为false则只会在扫描框中扫描
            intent.putExtra("zxingConfig", config)
            // The decoded text comes back in onActivityResult under REQUEST_CODE_SCAN.
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        }
        backLoginBtn.setOnClickListener {
            // Logout completes asynchronously; navigation happens in the loginOutStatus observer,
            // not here.
            sv.loginOut()
        }

        //巡查统计区域的点击不做处理
        ll_patrol_statistics.setOnClickListener {
        }

        // upVersion only fetches version info; the decision and dialog live in the versionBean
        // observer.
        appUpdate.setOnClickListener {//应用更新
            //判断是否更新，再跳转
            sv.upVersion()
        }

        feedbackBtn.setOnClickListener {//意见反馈
            AppManager.startActivity(FeedBackActivity::class.java)
        }
        informBtn.setOnClickListener {//设置
            AppManager.startActivity(SettingActivity::class.java)
        }
        changePassword.setOnClickListener {//修改密码
            AppManager.startActivity(ChangePwdActivity::class.java)
        }
        idMySign.setOnClickListener {//我的签到
            AppManager.startActivity(MySignListActivity::class.java)
        }
        idMyPatrolTask.setOnClickListener {//任务列表
            AppManager.startActivity(MyPatrolTaskListActivity::class.java)
        }

        downloadOffLineMap.setOnClickListener {
            //            离线地图
            AppManager.startActivity(OffLineMapActivity::class.java)
        }

        downloadMap.setOnClickListener {
            //下载地图
            AppManager.startActivity(DownloadMapActivity::class.java)
        }

        // Tapping the row saves the switch's current state; the switch's own listener also saves
        // on each change.
        rlPatternLockOpen.setOnClickListener {
            SharedUtil.save("sp_pattern_lock_status", patternLockSwitch.isChecked)
        }

        patternLock.setOnClickListener {
            AppManager.startActivity(PatternLockSettingActivity::class.java)
        }

        // Reading an unset password returns the default, and that default counts as no password,
        // so the switch is pushed back off with a toast instead of being saved.
        patternLockSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (SharedUtil.read("sp_pattern_lock_password", "9999") != "9999") {
                SharedUtil.save("sp_pattern_lock_status", isChecked)
            } else {
                patternLockSwitch.isChecked = false
                ToastUtil.showShort(resources.getString(R.string.person_toast_lock_msg))
            }
        }

        backServerSetting.setOnClickListener {
            AppManager.startActivity(SystemPermissionActivity::class.java)
        }

        showLogView.setOnClickListener {
            //判断连点的时间太长，那么重新记录
            val currentTime = System.currentTimeMillis()
            // Trace: the first tap ever (clickTime 0) sets the count to 1, and each tap under 500
            // ms after the previous one adds one until the count reaches 7. Any later tap then
            // enables log output. A slow tap while the count is still 6 or less resets it to 0
            // without counting that tap.
            if ((clickCount <= 6 && currentTime - clickTime < 500) || clickTime == 0L) {
                clickCount++
                Log.i("zhangsan", "点击第${clickCount} 次")
            } else if (clickCount > 6) {
                //开始输出
                SharedUtil.save("sp_log_out_print", true)
                // Log output is persisted for later launches and also applied at once to the
                // location helper.
                LocationUtils.getInstance(this).setLogOutPrint(true)
                Toast.makeText(this, "日志输出已打开", Toast.LENGTH_SHORT).show()
            } else {
                clickCount = 0
            }
            // Updated on every tap, so the 500 ms gap is measured between consecutive taps, not
            // from the first one.
            clickTime = currentTime

        }

    }

    /**
     * 图片及扫码结果回调处理
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Photo results (code 188) and scan results are handled by separate checks, and each
        // requires RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Only the first picked item is used, and the list must be non-empty here. Its
                // path is shown in the avatar view and stored under sp_person_photo.
                188 -> {
                    //照相完毕，将照片加载到 布局里面去
                    picImage = PictureSelector.obtainMultipleResult(data)[0].path
                    val options = RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                    Glide.with(this).load(picImage)
                        .apply(options).into(sriv_image)
                    //把图片地址保存起来
                    SharedUtil.save("sp_person_photo", picImage)

                }
            }
        }

        // The scanned text is passed unchanged as taskid, and the detail screen is opened in
        // register mode.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            val content = data.getStringExtra("codedContent")
            //扫描结果回调
            Logger.e(content)
            val intent = Intent(this, GardenDetailRelayActivity::class.java)
            intent.putExtra("taskid", content)
            intent.putExtra("launchType", GardenDetailRelayActivity.type_register)
            AppManager.startActivity(intent)
        }
    }

    /**
     * Holds the last picked photo path; it stays empty until a code 188 result arrives.
     */
    private var picImage = ""

    private fun initNetListner() {
        //监听登出
        sv.loginOutStatus.observe(this, Observer { status ->
            status?.also {
                // Statuses 200 and 201 run the same steps (toast, hide dialog, remove push alias,
                // go to login, clear session, release fragments) in a slightly different order.
                // Any other status is ignored.
                if (status == 200) {
                    ToastUtil.showShort(resources.getString(R.string.string_logout_success))
                    hideWaiteDialog()
                    // The user id for the alias is read before ManageStation.logout() runs in the
                    // next steps.
                    JPushInterface.deleteAlias(this, ManageStation.getUserId().toInt())
                    readyGoThenKill(LoginActivity::class.java)
                    ManageStation.logout()
                    HomeFragmentFactory.getInstance().releaseFragment()

                } else if (status == 201) {
                    JPushInterface.deleteAlias(this, ManageStation.getUserId().toInt())
                    readyGoThenKill(LoginActivity::class.java)
                    ManageStation.logout()
                    HomeFragmentFactory.getInstance().releaseFragment()
                    ToastUtil.showShort(resources.getString(R.string.string_logout_success))
                    hideWaiteDialog()
                }
            }
        })

        //监听下载的 apk
        sv.versionBean.observe(this, Observer { versionBean ->
            //发现了有可用的新版本。那么我们下载
            versionBean?.also {
                // Versions are compared as floats. For example, a server "1.3" against a local 1.2
                // opens the update dialog, while an equal or lower value only shows the up-to-date
                // toast.
                val newVersionCode = versionBean.version.toFloat()
                val oldVersionCode = sv.getAppVersionCode(this)
                if (newVersionCode > oldVersionCode) {
                    // Choosing update builds the APK address as BASE_URL + "/" + the server's
                    // relative url and hands it to the view model to download.
                    QMUIDialog.MessageDialogBuilder(this)
                        .setTitle(resources.getString(R.string.main_dialog_version_title))
                        .setMessage(resources.getString(R.string.main_dialog_version_msg))
                        .addAction(resources.getString(R.string.main_cancle)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .addAction(resources.getString(R.string.main_dialog_version_update)) { dialog, _ ->
                            //点击升级程序
                            sv.downLoadApk(Constants.BASE_URL + "/" + versionBean.url, this)
                            dialog.dismiss()

                        }
                        .create(R.style.QMUI_Dialog).show()
                } else {
                    ToastUtil.showShort(resources.getString(R.string.person_new_version))
                }
            }
        })

        //监听statics
        sv.patrolRecord.observe(this, Observer { patrolRecord ->
            patrolRecord?.also {
                // Each statistic is the raw number followed by a unit string from resources, with
                // no rounding applied.
                tvCountTimes.text = it.counts.toString() + resources.getString(R.string.string_count)
                tvCountDistance.text =
                    it.distance.toString() + resources.getString(R.string.string_kilometre)
                tvCountDuration.text =
                    it.duration.toString() + resources.getString(R.string.string_hour)
            }
        })
        injectEr(sv)
    }

    /**
     * Formats with at most two decimals, rounding half up and dropping trailing zeros. For
     * example, 1.236 gives "1.24", 2.5 gives "2.5" and 3.0 gives "3".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val decimalFormat = DecimalFormat("0.##")
        decimalFormat.roundingMode = RoundingMode.HALF_UP
        return decimalFormat.format(number)
    }

}
