/*
 * Shows a three-tab pager of SystemInfoFragment pages with indexes 0, 1 and 2, and keeps a phone
 * brand in SystemPermissionViewModel. On start the brand defaults to the first entry and is
 * replaced by the one matching the device manufacturer. The button opens a single-choice dialog to
 * change it. mPhoneType and mEventTypeType are parallel arrays, so one index picks both the label
 * shown and the key sent to the view model.
 */
package com.garririx.qlsmanagestation.ui.view

import android.os.Build
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.ViewPagerAdapter
import com.garririx.qlsmanagestation.ui.fragment.SystemInfoFragment
import com.garririx.qlsmanagestation.ui.viewmodel.SystemPermissionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 权限设置界面
 *
 * 1.自启动权限
 * 2.通知权限
 * 3.省电权限
 */
class SystemPermissionActivity : BaseTitlebarActivity() {

    private val layout = R.layout.activity_system_permission
    private val spvm: SystemPermissionViewModel by viewModel()
    private val mPhoneType = arrayOf<CharSequence>("华为手机", "小米手机", "OPPO手机", "VIVO手机")
    private val mEventTypeType = arrayOf<String>("huawei", "xiaomi", "oppo", "vivo")
    /**
     * Index into both arrays for the current brand; it also sets the checked item when the dialog
     * opens.
     */
    private var eventTypeIndex: Int = 0

    override fun getLayout(): Int {
        return layout
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("系统权限设置")
    }

    override fun initUI() {
        setupViewPager()
        findViewById<TabLayout>(R.id.tabBar).setupWithViewPager(findViewById<ViewPager>(R.id.viewPages))
        findViewById<ViewPager>(R.id.viewPages).currentItem = 0
        val mTempManufacturer: String = Build.MANUFACTURER //获取当前设备制造商名称
        spvm.setBrand(mEventTypeType[0])
        // Compares the lower-cased manufacturer with each key, so "Xiaomi" becomes "xiaomi" and
        // picks index 1. With no match the brand stays the first key, the index stays 0 and the
        // button keeps its layout text.
        mEventTypeType.forEachIndexed { index, s ->
            if (mTempManufacturer.toLowerCase() == mEventTypeType[index]) {
                spvm.setBrand(s)
                eventTypeIndex = index
                findViewById<TextView>(R.id.selectModelsBtn).text = mPhoneType[index]
            }
        }
        findViewById<TextView>(R.id.selectModelsBtn).setOnClickListener { initData() }
    }

    private fun initData(){
        QMUIDialog.CheckableDialogBuilder(this).apply {
            setCheckedIndex(eventTypeIndex)
            // Picking an item updates the index, the button label and the view model together,
            // then closes the dialog.
            addItems(mPhoneType) { dialog, index ->
                eventTypeIndex = index
                findViewById<TextView>(R.id.selectModelsBtn).text = mPhoneType[index]
                spvm.setBrand(mEventTypeType[index])
                dialog.dismiss()
            }
        }.create(R.style.QMUI_Dialog).show()
    }

    private fun setupViewPager() {
        val adapter = ViewPagerAdapter(supportFragmentManager).apply {
            addFragment(SystemInfoFragment.newInstance(0), "自启动权限")
            addFragment(SystemInfoFragment.newInstance(1), "通知权限")
            addFragment(SystemInfoFragment.newInstance(2), "省电权限")
        }
        findViewById<ViewPager>(R.id.viewPages).adapter = adapter
    }
}
