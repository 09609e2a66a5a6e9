/*
 * Shows brand-specific steps for keeping the app alive in the background. Tapping the phone
 * selector opens a list popup of eight brand labels. Picking entry i fills the selector,
 * background, battery and auto-launch texts from that brand's string resources. The white-list
 * title and text are shown only for the last entry and hidden for every other one. The popup is
 * built on the first tap and reused afterwards.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import kotlinx.android.synthetic.main.activity_app_backset.*

class AppBackSetActivity : BaseTitlebarActivity() {
    // This stays null until the first tap on the selector. After that, the same popup is shown
    // again.
    var mPopupWindow: QMUIListPopup? = null
    private val layout:Int = R.layout.activity_app_backset

    override fun getLayout(): Int = layout
    // The positions in this array are the indices the click handler switches on, so reordering it
    // would attach the wrong instructions to a label. Some labels differ from the text later
    // written into the selector; for example, entry 0 lists "小米UI" but sets "小米 MIUI".
    val strs = arrayOf("小米UI","华为EMUI","OPPO ColorOS", "vivo Funtouch OS",
        "魅族 Flyme", "三星手机 SAMSUNG", "锤子 Smartisan OS", "其他手机")
    override fun beforeInitUI() {
        super.beforeInitUI()
        // The title is set before initUI, so it is already in place when the layout is first
        // shown.
        setTitlebarText(context!!.getString(R.string.string_app_back_setting))
    }
    private fun showMenuPop(){
        if (mPopupWindow == null) {
            // ArrayAdapter with this constructor expects phone_select_item to be a TextView, into
            // which each label is written.
            val adapter: ArrayAdapter<String> = ArrayAdapter(this,R.layout.phone_select_item, strs)
            val listPopup = QMUIListPopup(context, QMUIListPopup.DIRECTION_NONE, adapter)
            mPopupWindow = listPopup
            // The size is 160 by 200 dp converted to pixels; on a screen with density 2.0 that is
            // roughly 320 by 400 px.
            listPopup?.create(
                QMUIDisplayHelper.dp2px(context!!, 160),
                QMUIDisplayHelper.dp2px(context!!, 200),
                AdapterView.OnItemClickListener { adapterView, view, i, l ->
                    when(i){
                        // Each brand case writes the same four texts from that brand's resources
                        // and hides both white-list views. Only index 7 shows them.
                        0->{
                            // findViewById is called on the activity, not on the popup, so these
                            // lookups reach the instruction views in the main layout.
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "小米 MIUI"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.xiaomi_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.xiaomi_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.xiaomi_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        1->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "华为 EMUI"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.huawei_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.huawei_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.huawei_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        2->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "OPPO ColorOS"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.oppo_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.oppo_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.oppo_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        3->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "vivo Funtouch OS"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.vivo_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.vivo_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.vivo_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        4->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "魅族 Flyme"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.flyme_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.flyme_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.flyme_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        5->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "三星手机 SAMSUNG"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.samsung_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.samsung_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.samsung_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        6->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "锤子 Smartisan OS"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.smartisan_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.smartisan_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.smartisan_auto_setting)
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.GONE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.GONE
                        }
                        7->{
                            findViewById<TextView>(R.id.tvPhoneSelect).text = "其他手机"
                            findViewById<TextView>(R.id.tvBackSetting).text = context!!.getString(R.string.other_back_setting)
                            findViewById<TextView>(R.id.tv_battery_setting).text = context!!.getString(R.string.other_battery_setting)
                            findViewById<TextView>(R.id.tvAutoLaunch).text = context!!.getString(R.string.other_auto_setting)
                            // Only the "other phones" case makes the extra white-list instructions
                            // visible. Switching back to a named brand hides them again.
                            findViewById<TextView>(R.id.tvWhiteSettingTitle).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvWhiteSetting).visibility = View.VISIBLE
                        }
                    }
                    // The popup is dismissed after any selection. It is kept in mPopupWindow, so
                    // the next tap shows the same instance.
                    mPopupWindow!!.dismiss()
                })
            mPopupWindow?.setAnimStyle(4)
        }
        // The popup is anchored to the selector view and shows the list built on the first call.
        mPopupWindow?.show(findViewById<TextView>(R.id.tvPhoneSelect))
    }
    override fun initUI() {
        // Tapping the selector is the only way into the brand list.
        tvPhoneSelect.setOnClickListener {
            showMenuPop()
        }
    }
}
