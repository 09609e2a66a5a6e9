/*
 * Runs remote calls for patrol statistics, logout and the newest version, each through subWithT
 * and excute. Each outcome is published to a LiveData field the screen observes, with null or a
 * status code marking failure. The version name and code are read from the PackageManager, and
 * both readers write the shared versionCode field. An update is done in steps: downLoadApk saves
 * the APK under ManageStation.APK_PATH behind a modal progress dialog and then offers to install
 * it. startInstallPermissionSettingActivity and installApk open the system screens that allow and
 * run the install.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.LayoutInflater
import androidx.core.content.FileProvider
import androidx.lifecycle.MediatorLiveData
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garmelix.forestranger.model.api.download.DownloadProgressHandler
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.bus.UnPeekLiveData
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.model.api.download.DownloadRetrofit
import com.garririx.qlsmanagestation.model.api.download.FileDownload
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.model.DbModel
import com.garririx.qlsmanagestation.mvvm.model.HttpModel
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.PatrolRecord
import com.garririx.qlsmanagestation.ui.bean.VersionBean
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.DialogHelp
import com.garririx.qlsmanagestation.widget.NumberProgressBar
import okhttp3.MultipartBody
import java.io.File

class SystemViewmodel(httpModel: HttpModel, dbModel: DbModel) :
    BaseViewModel(httpModel, dbModel) {

    /**
     * Receives 200 when logout succeeds and 201 when it fails. No other values are written here.
     */
    val loginOutStatus by lazy { UnPeekLiveData<Int>() }

    /**
     * Set to the response data on success and to null on error, so observers must treat null as a
     * failed check.
     */
    var versionBean: MediatorLiveData<VersionBean> = MediatorLiveData()

    /**
     * Last version code read by getAppVersion or getAppVersionCode. It stays 0 until a lookup
     * succeeds.
     */
    private var versionCode = 0

    /**
     * Null means the statistics request failed.
     */
    var patrolRecord: MediatorLiveData<PatrolRecord?> = MediatorLiveData()


    //获取统计信息
    fun getStatisticById(id: String) {
        // The request takes no arguments, and the observer is bound with code 60.
        excute(
            subWithT(
                mHttpModel.getCountDistanceDistanceById(),
                object : ApiDisposableObserver<BaseResponse<PatrolRecord>>(this, 60) {
                    override fun onResult(t: BaseResponse<PatrolRecord>) {
                        patrolRecord.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        patrolRecord.value = null
                    }
                })
        )
    }

    /**
     * 获取App版本名
     *
     * @param activity activity
     * @return 当前应用的版本名
     */
    fun getAppVersion(activity: Activity): String? {
        var versionName: String? = null
        try {
            val packageInfo: PackageInfo = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0)
            versionName = packageInfo.versionName
            // Storing the code here also updates what getAppVersionCode returns if its own lookup
            // later fails.
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null if the package lookup threw.
        return versionName
    }

    /**
     * 获取App版本Code
     *
     * @param activity activity
     * @return 当前应用的版本Code
     */
    fun getAppVersionCode(activity: Activity): Int {
        try {
            val info: PackageInfo = activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0)
            versionCode = info.versionCode
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // If the lookup threw, this returns the previously stored code. For example, it returns 0
        // if no lookup has ever succeeded.
        return versionCode
    }

    //退出登录
    fun loginOut() {
        excute(
            subWithT(
                mHttpModel.logout(),
                object : ApiDisposableObserver<BaseResponse<String>>(this, 6) {
                    override fun onResult(t: BaseResponse<String>) {
                        loginOutStatus.value = 200
                    }

                    override fun onError(e: Throwable) {
                        // Only the status code is emitted here, because super.onError is not
                        // called on this path.
                        loginOutStatus.value = 201
                    }
                })
        )
    }

    fun changePassWord() {

    }

    fun changeUserInfo(id: String, filePath: MultipartBody.Part) {

    }

    //升级
    fun upVersion() {
        // The observer is bound with code 21. As with logout, the error branch does not call
        // super.onError.
        excute(
            subWithT(
                mHttpModel.getNewVersion(),
                object : ApiDisposableObserver<BaseResponse<VersionBean>>(
                    this,
                    21
                ) {
                    override fun onResult(t: BaseResponse<VersionBean>) {
                        versionBean.value = t.data
                    }

                    override fun onError(e: Throwable) {
                        versionBean.value = null
                    }
                })
        )
    }


    /**
     * 下载APK并显示进度，下载完成后提示安装
     * @param apkUrl 下载地址
     * @param context 上下文对象
     */
    fun downLoadApk(apkUrl: String, context: Context) {
        // The view is inflated without a parent because it becomes the whole content of the popout
        // dialog.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.update_progress_layout, null)
        var progressView = view.findViewById<NumberProgressBar>(R.id.number_progress)
        var progressDialog = DialogHelp
            .getPopoutDialog(context, view).create()
        // Back presses cannot close the dialog. It is dismissed only by onCompleted or onError, so
        // one of them must fire or the dialog stays on screen.
        progressDialog.setCancelable(false)
        progressDialog.show()
        val file = File(ManageStation.APK_PATH, "巡护终端.apk")
        // Any earlier file with the same name is deleted first, so the download starts from an
        // empty path.
        if (file.exists()) {
            file.delete()
        }
        FileDownload.downloadFile(
            DownloadRetrofit.downloadFile(apkUrl),
            ManageStation.APK_PATH,
            "巡护终端.apk",
            object : DownloadProgressHandler() {
                override fun onProgress(progress: Int, total: Long, speed: Long) {
                    // The bar is updated with the integer progress. Total and speed are not shown.
                    progressView.setProgress(progress)
                    Logger.e(progress.toString())
                }

                // The progress dialog closes first, then a confirmation dialog offers Cancel or
                // Install. Install passes the downloaded file to TDevice.installAPK.
                override fun onCompleted(file: File) {
                    progressDialog.dismiss()
                    val dialog: QMUIDialog = QMUIDialog.MessageDialogBuilder(context)
                        .setTitle(ManageStation.getContext().getString(R.string.person_install_title))
                        .setMessage(ManageStation.getContext().getString(R.string.person_install_content))
                        .addAction(
                            ManageStation.getContext().getString(R.string.main_cancle)
                        ) { dialog1, i ->
                            dialog1.dismiss()
                        }
                        .addAction(
                            ManageStation.getContext().getString(R.string.string_apk_install),
                        ) { dialog1, index ->
                            dialog1.dismiss()
                            // 安装APK
                            TDevice.installAPK(context, file)
                        }
                        .create(R.style.QMUI_Dialog)

                    // Taps outside the dialog are ignored, so the user must pick one of the two
                    // actions.
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }

                override fun onError(e: Throwable) {
                    // The toast tells the user the download failed, and dismissing the dialog
                    // releases the screen.
                    ToastUtil.showShort(ManageStation.getContext().getString(R.string.string_download_fail))
                    progressDialog.dismiss()
                }
            })
    }

    /**
     * 跳转到“未知应用安装”权限设置页面
     * @param context 上下文对象
     */
    fun startInstallPermissionSettingActivity(context: Context) {
        //注意这个是8.0新API
        val packageURI =
            Uri.parse("package:" + ManageStation.getPackageName())
        // ACTION_MANAGE_UNKNOWN_APP_SOURCES exists from API 26, so this must only be called on
        // those versions. The package: URI opens the setting for this app alone.
        val intent =
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        // startActivity is called directly on the given context, so the settings screen opens as
        // soon as this method runs.
        context.startActivity(intent)
    }

    /**
     * 安装APK
     *
     * @param context 上下文对象
     */
    fun installApk(context: Context, progressDialog: QMUIDialog) {
        val file =
            File(ManageStation.APK_PATH, ManageStation.APK_NAME)
        val intent = Intent("android.intent.action.VIEW")
        intent.apply {
            action = Intent.ACTION_VIEW
            // NEW_TASK lets the installer start even when the context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addCategory(Intent.CATEGORY_DEFAULT)
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            uri = FileProvider.getUriForFile(
                context,
                context.packageName.toString() + ".FileProvider",
                file
            )
            // This grants the installer temporary read access to the content URI. Without it, the
            // installer could not open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        // The APK MIME type sends the intent to the system package installer.
        intent.setDataAndType(
            uri,
            "application/vnd.android.package-archive"
        )
        context.startActivity(intent)
        // The passed dialog is dismissed only after the installer has been launched.
        progressDialog.dismiss()
    }


}
