/*
 * Loads stored preferences into the settings screen's radio buttons, switch and checkbox, and
 * writes each later change back through SharedUtil under the same keys. initUI sets all checked
 * states before initListener attaches the listeners, so restoring saved values does not save them
 * again or trigger side effects. A patrol-way change also adjusts the shared location client's
 * scan span. A language change is blocked while ManageStation.isPatrol is true and is otherwise
 * broadcast over RxBus. The data-update button downloads lines, station members and patrol
 * templates in parallel behind a wait dialog.
 */
package com.garririx.qlsmanagestation.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.view.View

import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.MessageEvent
import com.garririx.qlsmanagestation.tianditu.map.LocationUtils
import com.garririx.qlsmanagestation.ui.viewmodel.SettingViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

import java.util.Timer

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *    desc   : 设置界面
 */
class SettingActivity : BaseTitlebarActivity() {


    override fun getLayout() = R.layout.activity_setting
    private var timer: Timer = Timer()
    private var downLoadTimeOut = 0
    private val svm by viewModel<SettingViewmodel>()


    /**
     * Cancels the timer so that it holds no scheduled work once the activity is gone.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(resources.getString(R.string.string_setting))
    }

    override fun initUI() {
        //巡检方式
        val patrolWay = SharedUtil.read("sp_traffic_transportation", 3)
        // Stored codes 3, 4 and 5 select drive, riding and walk. Any other stored value leaves no
        // button checked.
        when (patrolWay) {
            3 -> driveRadioButton.isChecked = true
            4 -> ridingRadioButton.isChecked = true
            5 -> walkRadioButton.isChecked = true
        }
        //地图设置
        val mapOption = SharedUtil.read("sp_map_type", 0)
        // Only 0 selects the first map. Any other stored value, such as 1 or a stray 2, checks the
        // second button.
        if (mapOption == 0) radioButtonMap1.isChecked = true else radioButtonMap2.isChecked = true
        //语言设置
        when (SharedUtil.read("sp_language", 0)) {
            // Code 0 checks Chinese and code 1 checks the other button. Any other value leaves the
            // group unchecked, which the patrol lock below then maps to id -1.
            0 -> radioButtonChinese.isChecked = true
            1 -> radioButtonZangyu.isChecked = true
        }
        //语音播报设置
        if (SharedUtil.read("sp_voice", true)) radioButtonOpen.isChecked = true else radioButtonClose.isChecked = true
        //悬浮窗设置
        if (SharedUtil.read("sp_float", true)) rbFloatOpen.isChecked = true
        else rbFloatClose.isChecked = true

        //是否允许打印日志
        switchLogPrint.visibility = if (SharedUtil.read("sp_log_out_print", false)) View.VISIBLE else View.GONE
        // Only unchecking acts here: it hides the switch and turns off location log output. The
        // switch is visible only if sp_log_out_print was true when the screen opened.
        switchLogPrint.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                switchLogPrint.visibility = View.GONE
                LocationUtils.getInstance(this).setLogOutPrint(false)
            }
        }
        checkBoxCompress.isChecked = SharedUtil.read("sp_pic_is_compress", true) as Boolean
        // Called last so that the isChecked assignments above run before any listener exists.
        // Otherwise each restored value would be saved again and the scan span reset.
        initListener()

    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        //巡检方式
        radioGroupPatrolWay.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.driveRadioButton -> SharedUtil.save("sp_traffic_transportation", 3)
                R.id.ridingRadioButton -> SharedUtil.save("sp_traffic_transportation", 4)
                R.id.walkRadioButton -> SharedUtil.save("sp_traffic_transportation", 5)
            }
            // The saved patrol-way value (3, 4 or 5) in seconds becomes the location client's
            // scan span, as LocationUtils sets it at start.
            App.mLocationUtils?.locClient!!.locOption.scanSpan = SharedUtil.read("sp_traffic_transportation", 3) * 1000
        }
        //地图选择
        radioGroupMapOption.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButtonMap1 -> SharedUtil.save("sp_map_type", 0)
                R.id.radioButtonMap2 -> SharedUtil.save("sp_map_type", 1)
            }
        }
        //语言选择
        radioGroupLanguageOption.setOnCheckedChangeListener { _, checkedId ->
            if (ManageStation.isPatrol) {
                // While a patrol is running, the language cannot change. The saved code is mapped
                // back to its button id; for example, saved 0 gives radioButtonChinese.
                val savedId = when (SharedUtil.read("sp_language", 0)) {
                    0 -> R.id.radioButtonChinese
                    1 -> R.id.radioButtonZangyu
                    else -> -1
                }
                if (checkedId != savedId) {
                    ToastUtil.showShort(getString(R.string.string_toast_language))
                    // check(savedId) fires this listener again with checkedId equal to savedId.
                    // That second call skips the toast and returns without saving. When savedId is
                    // -1, the group is cleared instead.
                    radioGroupLanguageOption.check(savedId)
                }
                return@setOnCheckedChangeListener
            }
            // Outside a patrol, the choice is saved before event code 110 and a language tag are
            // posted. Subscribers reading sp_language therefore already see the new value.
            when (checkedId) {
                R.id.radioButtonChinese -> {
                    SharedUtil.save("sp_language", 0)
                    RxBus.default.post(MessageEvent(110, "chinese"))
                }
                R.id.radioButtonZangyu -> {
                    SharedUtil.save("sp_language", 1)
                    RxBus.default.post(MessageEvent(110, "zangyu"))
                }
            }
        }
        //语音播报选择
        radioGroupVoiceOption.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButtonOpen -> SharedUtil.save("sp_voice", true)
                R.id.radioButtonClose -> SharedUtil.save("sp_voice", false)
            }
        }
        //悬浮窗选择
        radioGroupFloatOption.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbFloatClose -> SharedUtil.save("sp_float", false)
                R.id.rbFloatOpen -> SharedUtil.save("sp_float", true)
            }

        }
        // Stored on every toggle and read back the next time initUI runs.
        checkBoxCompress.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedUtil.save("sp_pic_is_compress", isChecked)
        }
        //数据更新
        btnDataUpdate.setOnClickListener {
            // With no network the click does nothing: no dialog and no message.
            if (isNetworkConnected(this@SettingActivity)) {
                showWaiteDialog(resources.getString(R.string.main_dialog_data_load))
            } else {
                return@setOnClickListener
            }

            // Runs on Main so the dialog can be hidden from here. The three downloads start
            // together on IO and are awaited in turn, so the total wait is roughly that of the
            // slowest one.
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    withContext(Dispatchers.IO) {
                        // 巡线从服务器下载线路 Layout 并加载
                        val lineDownload = async { svm.showfeatureMapLayout("http://gis.example:9080/server//GEO_PATROLLINE/FeatureServer/0", this@SettingActivity.baseContext) }
                        // 站点人员加载
                        val memberDownload = async { svm.getStationMember(this@SettingActivity.baseContext) }
                        // 巡检模板加载
                        val patrolTemplateDownload = async { svm.getAllPatrolTemplate(this@SettingActivity.baseContext) }

                        // A failure in any of the three async jobs cancels the others and is
                        // rethrown out of withContext. The catch below then hides the dialog and
                        // ends the coroutine.
                        lineDownload.await()
                        memberDownload.await()
                        patrolTemplateDownload.await()
                    }
                } catch (e: Exception) {
                    hideWaiteDialog()
                    return@launch
                }
                // Reached only after all three downloads have completed.
                try {
                    hideWaiteDialog()
                } catch (e: Exception) {
                    hideWaiteDialog()
                }
            }
        }
    }

    /**
     * 判断网络是否可用
     */
    fun isNetworkConnected(context: Context): Boolean {
        // The context is used only to look up the connectivity service, so the activity passed by
        // the click handler is enough.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This returns false whenever there is no active network. Otherwise it uses the active
        // network's availability, falling back to the mobile network's availability when present.
        return connectivityManager.activeNetworkInfo != null && if (connectivityManager.activeNetworkInfo!!.isAvailable) connectivityManager.activeNetworkInfo!!.isAvailable else connectivityManager.getNetworkInfo(
            ConnectivityManager.TYPE_MOBILE
        )?.isAvailable == true
    }

}
