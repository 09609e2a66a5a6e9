/*
 * Hosts the main screen: a five-page ViewPager2 that changes page only through the bottom
 * navigation bar, plus one-time startup work in initUI. initUI loads the saved org tree into
 * ManageStation, styles the status bar, wires pages and tabs, registers a package broadcast
 * receiver, subscribes to version updates and message events, initialises MLOC with the current
 * user id, starts KeepLiveService and loads the first message page. Update checks arrive through
 * mViewModel.versionBeanList, and a newer version opens a dialog whose update action calls
 * downLoadApk. The receiver registered in initUI is unregistered in onDestroy.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garmelix.forestranger.utils.AndroidSettingUtils
import com.garmelix.voiplibrary.MLOC
import com.garmelix.voiplibrary.service.KeepLiveService
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.model.brodcast.BootReceiver
import com.garririx.qlsmanagestation.ui.fragment.HomeFragment
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import com.garririx.qlsmanagestation.util.HomeFragmentFactory
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.StatusBarUtil
import kotlinx.android.synthetic.main.activity_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : BaseActivity() {
    /**
     * Stays null until registPackageReplaceReceiver runs, so onDestroy unregisters only a receiver
     * that was actually registered.
     */
    private var mBootReceiver : BootReceiver? = null
    val mViewModel by viewModel<HomeViewModel> ()
    //判断是否已经获取更新权限
    private val INSTALL_APK_REQUESTCODE = 0x1010
    /**
     * Request code for the unknown-app-sources settings screen, opened after the install
     * permission is refused.
     */
    private val GET_UNKNOWN_APP_SOURCES = 0x1011
    override fun getLayout() = R.layout.activity_home

    override fun initUI() {
        ManageStation.treeList = SharedUtil.readManageTree("org_tree","")
        StatusBarUtil.setRootViewFitsSystemWindows(this,false)
        StatusBarUtil.setTranslucentStatus(this)
        StatusBarUtil.setStatusBarDarkTheme(this,true)

        // Swiping is turned off, so the bottom bar listener below is the only way to change pages.
        mainViewpager.isUserInputEnabled = false
        // With 5 pages and a limit of 5 on each side, every page stays created once built instead
        // of being recreated on tab changes.
        mainViewpager.offscreenPageLimit = 5

        //这里使用ViewPager2
        mainViewpager.adapter = object :
            FragmentStateAdapter(this) {
            override fun getItemCount() = 5
            // Positions 0 to 4 take their fragments from the HomeFragmentFactory singleton;
            // getItemCount keeps positions in that range, so the else branch only guards the when.
            override fun createFragment(position: Int): Fragment {
                //在这里得到要展示Fragment页面
                return when (position) {
                    0 -> HomeFragmentFactory.getInstance().homeFragment
                    1 -> HomeFragmentFactory.getInstance().communicateFragment
                    2 -> HomeFragmentFactory.getInstance().msgFragment
                    3 -> HomeFragmentFactory.getInstance().newsFragment
                    4 -> HomeFragmentFactory.getInstance().userFragment
                    else -> HomeFragment()
                }
            }
        }

        // Each menu id maps to the page index that createFragment builds for it; passing false
        // switches pages without the scroll animation.
        mainBottom.setOnNavigationItemSelectedListener { item ->
            //通过ViewPager2来动态切换fragment
            when (item.itemId) {
                R.id.homeFragment -> mainViewpager.setCurrentItem(0, false)
                R.id.bookFragment -> mainViewpager.setCurrentItem(1, false)
                R.id.msgFragment -> mainViewpager.setCurrentItem(2, false)
                R.id.newsFragment -> mainViewpager.setCurrentItem(3, false)
                R.id.meFragment -> mainViewpager.setCurrentItem(4, false)
            }
            // Returning true marks every tapped item as selected, including ids that match no
            // branch above.
            true
        }

        registPackageReplaceReceiver()

        mViewModel.initKillProcessTimer()

        //检查更新
        observeUpdate()

        //初始化SDK
        MLOC.init(App.instance)
        //在获得返回的userId后，将userId传递给SDK
        MLOC.saveUserId(ManageStation.getUserId().toString())

        //开启心跳后台服务
        startService(Intent(this, KeepLiveService::class.java))
        AndroidSettingUtils.ignoreBatteryOption(this) //判断应用是否忽略电源优化

        //监听消息推送 刷新消息列表
        RxBus.default.addSubscription(this,
            RxBus.default.toDefaultFlowable(MessageEvent::class.java) {
                when(it.type){
                    // Only MessageEvent type 116 reacts, reloading page 1 with 20 items for the
                    // current user; other types are ignored. The subscription is registered
                    // against this activity.
                    116 -> {mViewModel.refreshMsg(1,20,ManageStation.getUserId())}
                }
            })
        //初始化消息列表
        mViewModel.getMessages(1,20,ManageStation.getUserId())
    }

    private fun observeUpdate() {
        var maxVersionUrl = ""
        // The observer is tied to this activity's lifecycle; a null value is skipped by the let
        // below.
        mViewModel.versionBeanList.observe(this) { versionBeanList ->
            versionBeanList?.let { versionBean ->
                        try {
                            //提示框提示用户更新版本
                            if (versionBean.version.toFloat() > mViewModel.getAppVersionCode(this)) {
                                // Reached only when the server version, parsed as a Float, is
                                // greater than getAppVersionCode, e.g. "3.2" against 3 shows the
                                // dialog. A version that does not parse throws
                                // NumberFormatException, which is caught, so nothing is shown or
                                // logged.
                                QMUIDialog.MessageDialogBuilder(this)
                                    .setTitle(
                                        resources.getString(R.string.main_dialog_version_title)
                                    )
                                    .setMessage(
                                        resources.getString(
                                            R.string.main_dialog_version_msg
                                        )
                                    ).addAction(
                                        resources.getString(R.string.main_cancle)
                                    ) { dialog, _ -> dialog.dismiss() }
                                    .addAction(
                                        resources.getString(
                                            R.string.main_dialog_version_update
                                        )
                                    ) { dialog, _ ->
                                        maxVersionUrl = Constants.BASE_URL + versionBean.url
                                        Logger.e("已是最新版本 $maxVersionUrl")
                                        // The download URL is Constants.BASE_URL joined with the
                                        // bean's relative url, and the activity is passed along
                                        // with it.
                                        mViewModel.downLoadApk(maxVersionUrl,this)
                                        dialog.dismiss()
                                    }.create(R.style.QMUI_Dialog).show()
                            } else {
                               // Logged when the server version is equal to or lower than the
                               // installed one.
                               Logger.e("已是最新版本！")
                            }
                        } catch (_: NumberFormatException) {

                        }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the install request is handled. An empty result array counts as a refusal, like an
        // explicit denial, and both open the system screen for allowing unknown sources.
        if (requestCode == INSTALL_APK_REQUESTCODE) {
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val mIntent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                startActivityForResult(mIntent, GET_UNKNOWN_APP_SOURCES)
            }
        }
    }

    //注册安装包替换成功广播接受者
    private fun registPackageReplaceReceiver(){
        mBootReceiver = BootReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // Package added and replaced broadcasts carry a package: data URI, and a filter with
        // actions but no data scheme does not match intents that carry data.
        filter.addDataScheme("package")
        registerReceiver(mBootReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.e("HomeFragment宿主 被销毁了")
        // Unregistering here pairs with the registerReceiver call from initUI.
        mBootReceiver?.let { unregisterReceiver(it) }
    }

}
