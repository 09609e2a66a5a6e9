/*
 * Fragment base class that finds a QMUITopBarLayout titlebar in the inflated view. It sets the
 * titlebar's text from the title property and adds a back button that calls onTitlebarLeftClick().
 * The titlebar is set up before BaseFragment.onViewCreated runs initArguments() and initUI(), so
 * subclasses can use it there. By default the back button triggers the host activity's back
 * handling.
 */
package com.garririx.qlsmanagestation.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.garririx.qlsmanagestation.R

/**
 * 带可用于设置title的titlebar的fragment父类
 */
abstract class BaseTitlebarFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so the titlebar already exists when initUI() is called from the
        // parent's onViewCreated.
        initTitleBar(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar(view: View) {
        mTitlebar = view.findViewById(R.id.titlebar)
        if (mTitlebar == null) {
            Logger.e("Titlebar未找到！请查询当前布局是否存在Titlebar！")
        } else {
            mTitlebar!!.setTitle(title)
            // addLeftBackImageButton() creates the button, and its click is routed to the
            // overridable handler.
            mTitlebar!!.addLeftBackImageButton().setOnClickListener { onTitlebarLeftClick() }
        }
    }

    /**
     * 设置左上角返回键的默认点击事件监听，默认为关闭当前页面，子类可重写以实行其他逻辑
     */
    protected open fun onTitlebarLeftClick() {
        val activity : FragmentActivity? = activity
        // Does nothing if the fragment is detached and has no activity.
        if (null != activity ){
            activity.onBackPressed()
        }
    }

    /**
     * 获取titlebar对象
     */
    protected val titlebar: QMUITopBarLayout?
        get() = mTitlebar

    /**
     * 设置titlebar的文本
     *
     * @param title Titlebar文本
     */
    protected fun setTitlebarText(title: String) {
        // Does nothing when the layout has no titlebar.
        if (mTitlebar != null) {
            mTitlebar!!.setTitle(title)
        }
    }

    val title: String = ""

    private var mTitlebar: QMUITopBarLayout? = null
}
