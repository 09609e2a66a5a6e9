/*
 * Shows the signed-in user's stored profile and serves as the settings page, turning each row tap
 * into a screen launch, a confirmation dialog or a call on one of two view models. Fragment-scoped
 * SystemViewmodel handles version checks, APK download and logout, while the activity-shared
 * HomeViewModel runs the resource-package download and the map-cache clearing coroutine. LiveData
 * observers feed results back: the download counters drive a progress dialog whose views are kept
 * in fields, and the version result is only acted on after the update row sets mVersionRequested.
 * Switch states for pattern lock and privacy consent are kept in SharedUtil.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.view.ChangePwdActivity
import com.garririx.qlsmanagestation.ui.view.DownloadMapActivity
import com.garririx.qlsmanagestation.ui.view.ExceptionReportListActivity
import com.garririx.qlsmanagestation.ui.view.FeedBackActivity
import com.garririx.qlsmanagestation.ui.view.LoginActivity
import com.garririx.qlsmanagestation.ui.view.MySignListActivity
import com.garririx.qlsmanagestation.ui.view.OffLineMapActivity
import com.garririx.qlsmanagestation.ui.view.PatternLockSettingActivity
import com.garririx.qlsmanagestation.ui.view.SettingActivity
import com.garririx.qlsmanagestation.ui.view.SystemPermissionActivity
import com.garririx.qlsmanagestation.ui.view.WebActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import com.garririx.qlsmanagestation.ui.viewmodel.SystemViewmodel
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File
import kotlinx.android.synthetic.main.frgm_user.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserFragment : BaseFragment() {

    /**
     * The resource-download progress dialog; it is null while no download is showing, and
     * showResWaiteDialog replaces any earlier one.
     */
    private var mResWaiteDialog: Dialog? = null

    /**
     * Set by the update row and cleared by the versionBean observer, so a version value that
     * arrives without a tap opens no dialog.
     */
    private var mVersionRequested = false

    /**
     * Obtained through Koin and scoped to this fragment, unlike mViewModel, which is shared with
     * the host activity.
     */
    private val sv: SystemViewmodel by viewModel()

    private val mViewModel: HomeViewModel by activityViewModels()

    override fun getLayoutId() = R.layout.frgm_user

    override fun initData() {
        // The profile texts come straight from SharedUtil; a missing key leaves its view empty.
        tvName.text = SharedUtil.read("u_n") as CharSequence?
        tv_account.text = SharedUtil.read("account") as CharSequence?
        tvDistrict.text = SharedUtil.read("msite") as CharSequence?
        tv_logintype.text = SharedUtil.read("mposition") as CharSequence?

        val path = SharedUtil.read("u_i") as CharSequence?
        if (!path.isNullOrEmpty()) {
            val options: RequestOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.icon_contact_bg)
                .error(R.mipmap.icon_contact_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            // Loads the image from the stored value again rather than reusing path; the
            // placeholder and error image cover loading and failure.
            Glide.with(this)
                .load(SharedUtil.read("u_i"))
                .apply(options)
                .into(iv_image)
        }
        // The version label is null when the fragment has no activity.
        appUpdate.setCompanyInfo(activity?.let { sv.getAppVersion(it) })
        // The switch starts from the saved state, and false is used when nothing was saved.
        patternLockSwitch.setChecked(SharedUtil.read("sp_pattern_lock_status", false))
        //广播状态监听
        initListner()

    }

    private fun initListner() {

        //下载资源包处理
        mViewModel.resouceDownloadSuccess.observe(this, Observer {
            // Integer percentage of six steps: a count of 3 gives 300 / 6 = 50, and a count of 1
            // gives 16.
            val progress = it.get() * 100 / 6
            // Safe calls are used because these views exist only while the progress dialog has
            // been inflated.
            tvDownload?.text = "$progress%"
            prDownload?.progress = progress
            // The download counts as finished when the count reaches a multiple of six, for
            // example 6, which shows 100%.
            if (it.get() % 6 == 0) {
                hideResWaiteDialog()
                SharedUtil.save("first_in_app", false)
                // Resets the shared counter so the next download starts from zero.
                mViewModel.isResouceDownLoadProgress.set(0)
                Toast.makeText(requireContext(), "资源包下载成功", Toast.LENGTH_SHORT).show()
                //通知媒体库扫描图标目录
                requireContext().sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(File(ManageStation.ICON_PATH.toString()))
                    )
                )
            }
        })
        mViewModel.resouceDownloadFail.observe(this, Observer {
            // Cancels the view model's download scope so no further progress events arrive after
            // the failure.
            mViewModel.scope?.cancel()
            hideResWaiteDialog()
            Toast.makeText(requireContext(), "资源包下载失败", Toast.LENGTH_SHORT).show()
        })

        //资源包更新
        downloadResouce.setOnClickListener {
            // The download only starts from the confirm action, which first opens the progress
            // dialog so the observer has views to update.
            QMUIDialog.MessageDialogBuilder(activity!!)
                .setTitle("资源包下载")
                .setMessage("请确认是否更新资源包，资源包更新后，巡护人员，巡护样线，巡护网格都将更新")
                .addAction(
                    resources.getString(R.string.main_cancle)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(
                    resources.getString(R.string.string_confirm)
                ) { dialog, _ ->
                    showResWaiteDialog()
                    mViewModel.getResoucePackege()
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog).show()
        }

        //异常事件上报
        idCivReports.setOnClickListener {
            AppManager.startActivity(ExceptionReportListActivity::class.java)
        }
        //退出登录
        backLoginBtn.setOnClickListener {
            // Logout is refused while a patrol is marked as running.
            if (SharedUtil.read("is_patrol", false)) {
                ToastUtil.showShort("正在巡护中")
            } else {
                // Ends the session on the server side, opens the login screen, clears app state
                // and releases cached home fragments.
                sv.loginOut()
                readyGoThenKill(LoginActivity::class.java)
                ManageStation.logout()
                HomeFragmentFactory.getInstance().releaseFragment()
            }
        }

        //app更新
        appUpdate.setOnClickListener {
            //查询新版本
            mVersionRequested = true
            sv.upVersion()
        }
        // The observer can receive an earlier value when it is registered, so it also checks the
        // flag and clears it, making each tap give at most one answer.
        sv.versionBean.observe(this, Observer { version ->
                if (version != null && mVersionRequested) {
                    mVersionRequested = false
                    // The server version string is parsed as a float and compared with the
                    // installed version code; for example, 3 against an installed 2 offers an
                    // update.
                    val appVersion = version.version.toFloat()
                    if (appVersion > sv.getAppVersionCode(activity!!)) {
                        QMUIDialog.MessageDialogBuilder(activity!!)
                            .setTitle(resources.getString(R.string.main_dialog_version_title))
                            .setMessage(resources.getString(R.string.main_dialog_version_msg))
                            .addAction(resources.getString(R.string.main_cancle)) { dialog, _ ->
                                dialog.dismiss()
                            }
                            .addAction(resources.getString(R.string.main_dialog_version_update)) { dialog, _ ->
                                val url = Constants.BASE_URL + "/" + version.url
                                // The download URL is BASE_URL, a slash and the server-relative
                                // path from the version result.
                                sv.downLoadApk(url, activity!!)
                                dialog.dismiss()
                            }
                            .create(R.style.QMUI_Dialog).show()
                    } else {
                        // Shown when the server version is not higher than the installed one.
                        ToastUtil.showShort(getString(R.string.person_new_version))
                    }
                }
            })
        //意见反馈
        feedbackBtn.setOnClickListener {
            AppManager.startActivity(FeedBackActivity::class.java)
        }

        //消息通知
        informBtn.setOnClickListener {
            AppManager.startActivity(SettingActivity::class.java)
        }

        //修改密码
        changePassword.setOnClickListener {
            AppManager.startActivity(ChangePwdActivity::class.java)
        }

        //我的签到
        idMySign.setOnClickListener {
            AppManager.startActivity(MySignListActivity::class.java)
        }
        //地图下载
        downloadOffLineMap.setOnClickListener {
            AppManager.startActivity(OffLineMapActivity::class.java)
        }

        //下载地图
        downloadMap.setOnClickListener {
            AppManager.startActivity(DownloadMapActivity::class.java)
        }

        //保存手势解锁开关状态
        rlPatternLockOpen.setOnClickListener {
            // Tapping the row stores whatever the switch currently shows.
            SharedUtil.save("sp_pattern_lock_status", patternLockSwitch.isChecked)
        }

        //设置手势解锁
        patternLock.setOnClickListener {
            AppManager.startActivity(PatternLockSettingActivity::class.java)
        }

        //开关
        patternLockSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (SharedUtil.read(
                    "sp_pattern_lock_password",
                    "9999"
                ).equals("9999")
            ) {
                // Setting the switch off here calls this listener again with false, but that takes
                // the same branch and changes nothing more.
                patternLockSwitch.isChecked = false
                ToastUtil.showShort(getString(R.string.person_toast_lock_msg))
            } else {
                SharedUtil.save("sp_pattern_lock_status", isChecked)
            }
        }

        //后台服务管理
        backServerSetting.setOnClickListener {
            AppManager.startActivity(SystemPermissionActivity::class.java)
        }
        clearCache.setOnClickListener {
            QMUIDialog.MessageDialogBuilder(activity!!)
                .setTitle("清空地图缓存")
                .setMessage("确定清空地图缓存文件吗？清空缓存后")
                .addAction(
                    resources.getString(R.string.main_cancle)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .addAction(
                    resources.getString(R.string.string_confirm)
                ) { dialog, _ ->

                    dialog.dismiss()

                    // The waiting dialog stays up until the IO work ends and the fragment is still
                    // attached.
                    showWaiteDialog("正在清除缓存文件...")

                    // The application context is captured here so the background deletion does not
                    // hold on to the fragment.
                    val appContext = requireContext().applicationContext
                    // The coroutine runs in the shared HomeViewModel scope, so it can outlive this
                    // fragment's view.
                    mViewModel.viewModelScope.launch {

                        withContext(Dispatchers.IO) {
                            clearAllCache(appContext)
                        }
                        // Views and requireContext are only touched if the fragment is still
                        // attached when the deletion ends.
                        if (isAdded) {
                            hideWaiteDialog()
                            Toast.makeText(requireContext(), "清除成功", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                .create(R.style.QMUI_Dialog).show()

        }

    }

    /**
     * Only the TianDiTu100Cache folder inside the app cache directory is removed.
     */
    fun clearAllCache(context: Context) {
        val dir: File = File(context.cacheDir.absolutePath + "/TianDiTu100Cache")
        deleteDir(dir)
    }

    /**
     * Deletes depth-first: each child is removed before its parent, and the first child that fails
     * stops the walk and returns false. A plain file is deleted directly.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children!!.indices) {
                val success: Boolean = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    override fun initUI() {
        //隐私权限
        cbPrivacyPermission.setChecked(SharedUtil.read("sp_privacy_permission", false))
        // Only unchecking asks for confirmation; cancel checks the box again, which calls this
        // listener with true and opens no dialog.
        cbPrivacyPermission.setOnCheckedChangeListener { _, z ->
            if (!z) {
                QMUIDialog.MessageDialogBuilder(activity!!)
                    .setTitle("隐私政策")
                    .setMessage("取消隐私政策权限将无法使用掌上园区，是否确认取消")
                    .addAction(
                        resources.getString(R.string.main_cancle)
                    ) { dialog, _ ->
                        dialog.dismiss()
                        cbPrivacyPermission.setChecked(true)
                    }
                    .addAction(
                        resources.getString(R.string.string_confirm)
                    ) { dialog, _ ->
                        SharedUtil.save("sp_privacy_permission", z)
                        dialog.dismiss()
                        // Confirming saves the withdrawn consent, then logs out and returns to the
                        // login screen.
                        sv.loginOut()
                        readyGoThenKill(LoginActivity::class.java)
                        ManageStation.logout()
                    }
                    .create(R.style.QMUI_Dialog).show()

            }
        }
        // A movement method is set so the clickable spans on this text receive taps.
        tvAllPrivacy.setMovementMethodDefault()
        tvAllPrivacy.text = generateSp(resources.getString(R.string.string_app_privacy_policy_all))

    }


    /**
     * Makes every occurrence of the marked title clickable: the search resumes at the end of each
     * match, so a text containing it twice gets two spans.
     */
    private fun generateSp(text: String): SpannableString {
        val sp = SpannableString(text)
        val mQqStr: String = "《隐私政策》"
        var start: Int = text.indexOf(mQqStr, 0)

        while (start > -1) {
            val end = start + mQqStr.length
            //web版
            val span: QMUITouchableSpan = object : QMUITouchableSpan(
                resources.getColor(R.color.app_color_blue),
                resources.getColor(R.color.app_color_blue_pressed),
                resources.getColor(R.color.transparent),
                resources.getColor(R.color.qmui_config_color_gray_8)
            ) {
                // Opens WebActivity with an empty html extra and a fixed page URL.
                override fun onSpanClick(widget: View) {
                    val intent = Intent(
                        widget.context,
                        WebActivity::class.java
                    )
                    intent.putExtra("html", "")
                    intent.putExtra("url", "http://privacy-site.example:9080/comfile/privacy.html")
                    startActivity(intent)
                }

            }

            // Inclusive start and exclusive end means text typed at the start of the span joins
            // it, while text typed at its end does not.
            sp.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            start = text.indexOf(mQqStr, end)
        }
        return sp
    }


    private var prDownload: ProgressBar? = null
    private var tvDownload: TextView? = null

    /**
     * Dismisses any earlier dialog, then keeps references to the new progress views so the
     * download observer can update them. The dialog cannot be cancelled by the user, so only a
     * success or failure event closes it.
     */
    fun showResWaiteDialog() {
        mResWaiteDialog?.dismiss()
        val view = layoutInflater.inflate(R.layout.dialog_res_download, null)
        prDownload = view.findViewById(R.id.prDownload)
        tvDownload = view.findViewById(R.id.tvResDownloadPro)
        mResWaiteDialog = Dialog(requireContext())
        mResWaiteDialog?.apply {
            setCancelable(false)
            setContentView(view)
            setTitle("资源包下载中...")
            show()
        }
    }

    /**
     * Nulling the field lets the next download build a fresh dialog.
     */
    fun hideResWaiteDialog() {
        mResWaiteDialog?.dismiss()
        mResWaiteDialog = null
    }

}
