/*
 * Base activity that swaps the layout's R.id.content view with a QMUIEmptyView placed in the same
 * parent, switching among loading, empty, error and content states. beforeInitUI sets this up, so
 * subclass layouts need a view with id content whose parent is a ViewGroup. The show methods
 * toggle the two views' visibility, and injectVm links a view model's loading flag to the loading
 * state.
 */
package com.garririx.qlsmanagestation.base

import android.view.View
import android.view.ViewGroup
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

abstract class StatusActivity : BaseTitlebarActivity() {
    /**
     * Created on first use, which is initLoadingUI during beforeInitUI.
     */
    private val loadingView: QMUIEmptyView by lazy {
        QMUIEmptyView(this)
    }
    private var mContentView: View? = null
    /**
     * A subclass that overrides this without calling super skips the setup, and the show methods
     * then act on a loading view that was never added to the layout.
     */
    override fun beforeInitUI() {
        initLoadingUI()
    }

    private fun initLoadingUI() {
        mContentView = find(R.id.content)
        if (mContentView == null) throw IllegalStateException("没有找到id为content的控件")
        // Content starts INVISIBLE, which keeps its space, until one of the show methods runs.
        mContentView!!.visibility = View.INVISIBLE
        val containerView = mContentView!!.parent
        if (containerView !is ViewGroup) throw IllegalStateException("content父容器类型不是ViewGroup")
        val loadingView = loadingView!!
        // Copying content's layout params makes the loading view take the same slot, and it is
        // added as the parent's last child.
        loadingView.layoutParams = mContentView!!.layoutParams
        containerView.addView(loadingView)
    }

    protected fun showContent() {
        loadingView!!.visibility = View.GONE
        mContentView?.visibility = View.VISIBLE
    }

    protected fun showLoading() {
        loadingView!!.visibility = View.VISIBLE
        // Content becomes GONE rather than INVISIBLE here, so it no longer takes layout space.
        mContentView?.visibility = View.GONE
        loadingView!!.show(true)
    }

    protected fun showEmpty() {
        loadingView!!.visibility = View.VISIBLE
        mContentView?.visibility = View.GONE
        loadingView!!.show(false, "数据为空", null, "重新加载") { Logger.e("重新加载") }
    }

    protected fun showError(e: Throwable?) {
        loadingView!!.visibility = View.VISIBLE
        mContentView?.visibility = View.GONE
        // e may be null, and the detail text is then null too.
        loadingView!!.show(false, "加载失败", e?.message, "重新加载") { Logger.e("重新加载") }

    }

    protected fun injectVm(vm: BaseViewModel) {
        // Only a true value shows loading. False changes nothing, so callers must switch to
        // content, empty or error themselves.
        vm.isLoading.observe(this, {
            if (it) showLoading()
        })

    }

}
