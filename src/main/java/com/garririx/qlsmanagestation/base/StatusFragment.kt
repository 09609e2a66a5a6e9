/*
 * Hides the layout's view with id content behind a QMUIEmptyView that shows loading, empty, hint
 * and error states. When the fragment's view is created, the state view is added to content's
 * parent with content's layout params. Each show method then picks which of the two views is
 * visible. The retry button of the error state calls reload. A view model's loading flag can
 * switch the fragment into the loading state.
 */
package com.garririx.qlsmanagestation.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel

abstract class StatusFragment : BaseTitlebarFragment() {
    private val loadingView by lazy {
        QMUIEmptyView(activity!!)
    }
    private var mContentView: View? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initLoadingUI runs before the superclass handling, so content is already hidden and the
        // state view is already attached by then.
        initLoadingUI()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initLoadingUI() {
        // Throws if the layout has no view with id content, because every show method depends on
        // mContentView.
        mContentView = view?.findViewById(R.id.content) ?: throw IllegalStateException("没有找到id为content的控件")
        mContentView?.visibility = View.INVISIBLE
        val parent = mContentView!!.parent
        if (parent is ViewGroup) {
            // Copying content's layout params puts the state view in the same place within the
            // parent.
            loadingView.layoutParams = mContentView!!.layoutParams
            (loadingView.parent as? ViewGroup)?.removeView(loadingView)
            parent.addView(loadingView)
        } else {
            throw IllegalStateException("content父容器类型不是ViewGroup")
        }
    }

    protected fun showContent() {
        loadingView.visibility = View.GONE
        mContentView?.visibility = View.VISIBLE
    }

    protected fun showLoading() {
        loadingView.visibility =View.VISIBLE
        mContentView?.visibility = View.GONE
        loadingView.show(true)
    }

    protected fun showEmpty() {
        loadingView.visibility =View.VISIBLE
        mContentView?.visibility = View.GONE
        loadingView.show(false, "数据为空", null, "重新加载") {
            Logger.e("重新加载")
        }
    }

    protected fun showHint(hint: String) {
        loadingView.visibility =View.VISIBLE
        mContentView?.visibility = View.GONE
        loadingView.show(hint, "")
    }

    protected fun showError(e: Throwable?) {
        loadingView.visibility =View.VISIBLE
        mContentView?.visibility = View.GONE
        // The retry button calls reload, which subclasses override; the default does nothing.
        loadingView.show(false, "加载失败", e?.message, "重新加载") {
            reload()
        }
    }

    protected open fun reload() {

    }

    protected fun injectVm(vm: BaseViewModel) {
        // Only true switches to loading; false leaves the current state, so the caller chooses
        // content, empty or error.
        vm.isLoading.observe(this, Observer {
            if (it) {
                showLoading()
            }
        })
    }
}
