/*
 * Activity base class that wires up a Toolbar titlebar, an optional title TextView and an optional
 * right-hand image tab. The views are looked up in beforeInitUI() after the parent's hook runs, so
 * subclass UI code can use them. The back navigation icon calls onTitlebarLeftClick(), which
 * finishes the activity by default, and the right tab calls onTabRightClick(). All three views are
 * nullable; only showRightTab() requires that its view is present.
 */
package com.garririx.qlsmanagestation.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.R

/**
 * 带可用于设置title的titlebar的activity父类
 */
abstract class BaseTitlebarActivity : BaseActivity() {
    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        mTitlebar = findViewById(R.id.titlebar)
        mTitle = findViewById(R.id.tv_title)
        iv_right_tab = findViewById(R.id.iv_right_tab)
        // With no titlebar in the layout, an error is logged and no action bar is set.
        if (mTitlebar == null) {
            Logger.e("Titlebar未找到！请查询当前布局是否存在Titlebar！")
        } else {
            // The Toolbar's own title is blanked so that only the separate tv_title view shows
            // text.
            mTitlebar!!.title = ""
            setSupportActionBar(mTitlebar)
            mTitlebar!!.setNavigationOnClickListener { onTitlebarLeftClick() }
        }
        // The safe call skips the listener when the layout has no iv_right_tab.
        iv_right_tab?.setOnClickListener{ onTabRightClick() }
    }

    /**
     * 设置右上角显示或者隐藏
     */
    open fun showRightTab(isShow: Boolean) {
        if (isShow) {
            // iv_right_tab!! throws when the layout has no iv_right_tab or initTitleBar has not
            // run yet.
            iv_right_tab!!.visibility = View.VISIBLE
        } else {
            iv_right_tab!!.visibility = View.GONE
        }
    }

    open fun onTabRightClick() {}

    /**
     * 设置左上角返回留默认点击事件监听，默认关闭当前页面，子类可重写以实行其他逻辑
     */
    open fun onTitlebarLeftClick() {
        finish()
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        initTitleBar()
    }

    /**
     * 获取titlebar对象
     */
    protected fun getTitlebar(): Toolbar? {
        return mTitlebar
    }

    /**
     * 设置titlebar的文本
     *
     * @param title Titlebar文本
     */
    protected fun setTitlebarText(title: String) {
        // Does nothing when the layout has no tv_title.
        if (mTitle != null) {
            mTitle!!.text = title
        }
    }

    private var iv_right_tab: ImageView? = null
    private var mTitle: TextView? = null
    private var mTitlebar: Toolbar? = null
}
