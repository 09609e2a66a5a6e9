/*
 * Shows a guide screen for one of three device settings, chosen by the integer given to
 * newInstance: 0 for auto-start, 1 for notifications and 2 for power saving. initUI reads that
 * type from the arguments and sets up the label and button through setPermissionSetting. A
 * SystemPermissionViewModel shared with the host activity supplies the device brand. Each brand
 * update rebuilds the button and, through initData, swaps the picture for the matching
 * brand-and-type drawable. Button taps open a settings screen, and for types 0 and 2 they post a
 * delayed toast with brand-specific step-by-step instructions.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.orhanobut.logger.Logger
import com.garmelix.forestranger.utils.AndroidSettingUtils
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.viewmodel.SystemPermissionViewModel
import com.garririx.qlsmanagestation.util.NotificationUtils
import com.garririx.qlsmanagestation.util.ToastUtil

class SystemInfoFragment : BaseFragment() {

    /**
     * Starts as one of the four brand strings the when blocks recognize, so hints work before the
     * view model reports a brand. Any unrecognized value gets the generic message and leaves the
     * image unchanged.
     */
    private var brand: String = "huawei"

    /**
     * Read from the arguments under key TAG in initUI. Values outside 0..2 leave the label, button
     * and image untouched.
     */
    private var permissionType: Int = 0

    /**
     * Obtained from the host activity's ViewModelProvider, so the brand value is shared with
     * anything else in that activity using the same view model.
     */
    private var spvm: SystemPermissionViewModel? = null

    private val layoutId = R.layout.fragment_self_starting

    /**
     * Created on first use from the application instance, so it does not depend on this fragment's
     * context.
     */
    private val mNotificationUtils: NotificationUtils by lazy {
        NotificationUtils(App.instance)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUI() {

        // activity!! throws if the fragment is not attached. Because setPermissionSetting
        // dereferences view!!, initUI must also run after the view exists.
        spvm = ViewModelProvider(activity!!).get(SystemPermissionViewModel::class.java)
        // Each brand that is emitted rebuilds the label and click listener and then picks the
        // brand-specific image through initData.
        spvm!!.brand.observe(this, Observer {
            brand = it
            setPermissionSetting()
            initData()
        })

        // With no arguments the type stays 0. newInstance is what stores the type here.
        arguments?.let {
            permissionType = it.getInt(TAG, 0)
        }
        // Runs with the type from the arguments even if no brand has been emitted yet, so the
        // label and button work with the default brand.
        setPermissionSetting()
    }

    /**
     * 根据权限类型设置提示文字和按钮点击事件
     */
    private fun setPermissionSetting() {
        // setOnClickListener replaces any earlier listener, so repeated calls from the brand
        // observer do not stack handlers.
        when (permissionType) {
            0 -> {
                view!!.findViewById<TextView>(R.id.permissionTv).text =
                    "去开启自启动权限"
                view!!.findViewById<TextView>(R.id.openPermissionBtn).setOnClickListener {
                    AndroidSettingUtils.getAutostartSettingIntent()
                    // Posting on the label delays the toast by 1000 ms, so it appears after the
                    // settings screen opens. The isAdded check stops resources from being read
                    // after the fragment detaches, which would throw.
                    view!!.findViewById<TextView>(R.id.permissionTv).postDelayed({
                        if (!isAdded) return@postDelayed
                        // brand is read when the delayed block runs, not at tap time. A brand
                        // update in between therefore changes the message shown.
                        val message = when (brand) {
                            "huawei" -> "设置步骤为：\n1.点击【自动启动管理】 \n 2.找到【" + resources.getString(R.string.app_name) + "应用】并开启右边的开关 \n 3.弹出弹窗后点击【允许】"
                            "xiaomi" -> "设置步骤为：\n 找到【" + resources.getString(R.string.app_name) + "应用】并开启右边的开关"
                            "oppo" -> "设置步骤：\n找到【" + resources.getString(R.string.app_name) + "应用】并开启右边的开关 \n 2.点击【允许自动启动】"
                            "vivo" -> "设置步骤为：\n 1.点击【权限】 \n 2.点击【自启动】\n 3.找到【" + resources.getString(R.string.app_name) + "应用】并开启右边的开关"
                            else -> {
                                "去开启自启动权限！"
                            }
                        }
                        ToastUtil.showToastGravity(message, Gravity.CENTER)
                    }, 1000)
                }
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.permissionTv).text =
                    "去开启通知权限"
                view!!.findViewById<TextView>(R.id.openPermissionBtn).setOnClickListener {
                    // If notifications are already on, only a confirmation toast appears;
                    // otherwise the user is sent to the settings screen.
                    if (mNotificationUtils.isNotificationEnabled()) {
                        ToastUtil.showShort("通知权限已开启！")
                    } else {
                        mNotificationUtils.gotoSet()
                    }
                }
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.permissionTv).text =
                    "去关闭省电权限"
                view!!.findViewById<TextView>(R.id.openPermissionBtn).setOnClickListener {
                    try {
                        var intent: Intent? = null
                        // The intent is started from whatever activity AppManager reports as the
                        // top one. If that is null nothing starts, but the hint below is still
                        // posted.
                        intent = AndroidSettingUtils.getSettingIntent()
                        AppManager.getTopActivity()?.startActivity(intent)

                        brand.let {
                            view!!.findViewById<TextView>(R.id.permissionTv).postDelayed({
                                if (!isAdded) return@postDelayed
                                var message = when (brand) {
                                    "huawei" -> "设置步骤为：\n 1.点击【耗电排行】 \n 2.找到【" + resources.getString(R.string.app_name) + "应用】并点击 \n 3.将【高耗电提醒】设置为关闭"
                                    "xiaomi" -> "点击无限制"
                                    "oppo" -> "设置步骤为：\n 1.点击【耗电保护】 \n 2.找到【" + resources.getString(R.string.app_name) + "应用】并点击 \n 3.开启【允许后台运行】"
                                    "vivo" -> "设置步骤为：\n 1.点击【后台高耗电】 \n 2.找到【" + resources.getString(R.string.app_name) + "应用】并开启右边的开关"
                                    else -> {
                                        "关闭省电权限！"
                                    }
                                }
                                ToastUtil.showToastGravity(message, Gravity.CENTER)
                            }, 1000)
                        }

                    } catch (e: Exception) {
                        Logger.e(e.toString())
                        if (brand == "oppo") {
                            AndroidSettingUtils.setAutoStartToOppo()
                            view!!.findViewById<TextView>(R.id.permissionTv).postDelayed({
                                if (!isAdded) return@postDelayed
                                val message = "设置步骤为：\n 1.点击【耗电保护】 \n 2.找到【" + resources.getString(R.string.app_name) + "应用】并点击 \n 3.开启【允许后台运行】"
                                ToastUtil.showToastGravity(message, Gravity.CENTER)
                            }, 1000)
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the picture by brand first, then by permission type. An unrecognized brand or type
     * leaves whatever image the layout already shows.
     */
    override fun initData() {
        when (brand) {
            "huawei" -> {
                when (permissionType) {
                    0 -> setPermissionImage(R.drawable.icon_huawei_zqd)
                    1 -> setPermissionImage(R.drawable.icon_huawei_tz)
                    2 -> setPermissionImage(R.drawable.icon_hawei_sdqx)
                }
            }
            "xiaomi" -> {
                when (permissionType) {
                    0 -> setPermissionImage(R.drawable.icon_xiaomi_zqd)
                    1 -> setPermissionImage(R.drawable.icon_xiaomi_tz)
                    2 -> setPermissionImage(R.drawable.icon_xiaomi_sdqx)
                }
            }
            "oppo" -> {
                when (permissionType) {
                    0 -> setPermissionImage(R.drawable.icon_oppo_zqd)
                    1 -> setPermissionImage(R.drawable.icon_oppo_tz)
                    2 -> setPermissionImage(R.drawable.icon_oppo_sdqx)
                }
            }
            "vivo" -> {
                when (permissionType) {
                    0 -> setPermissionImage(R.drawable.icon_vivo_zqd)
                    1 -> setPermissionImage(R.drawable.icon_vivo_tz)
                    2 -> setPermissionImage(R.drawable.icon_vivo_sdqx)
                }
            }
        }
    }

    /**
     * Needs the fragment's view to exist, and the imageView id must be an ImageView or the cast
     * throws.
     */
    private fun setPermissionImage(drawableId: Int) {
        (view!!.findViewById(R.id.imageView) as ImageView).setImageResource(drawableId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TAG = "HandleExceptionFragment"
        private val REQUEST_CODE = 3
        /**
         * Stores state under TAG in the arguments bundle, where initUI reads it back. The bundle
         * is kept when the fragment is re-created.
         */
        fun newInstance(state: Int): Fragment {
            val checkExceptionFragment = SystemInfoFragment()
            val bundle = Bundle()
            bundle.putInt(TAG, state)
            checkExceptionFragment.arguments = bundle
            return checkExceptionFragment
        }
    }
}
