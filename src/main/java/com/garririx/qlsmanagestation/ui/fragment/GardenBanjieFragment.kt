/*
 * Shows a paged list from the host GardenManagerActivity's view model, driven by pull-to-refresh
 * and load-more gestures. initUI must run before initData, because initData dereferences the
 * adapter with !!. Gestures set page and call gvm.getCompleteApply, and results arrive through the
 * apply_banjie LiveData. The observer reads the current page to decide whether to replace the list
 * (page 1) or append to it. Tapping a row opens GardenDetailRelayActivity with that row's id, and
 * the companion keeps one shared instance.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.GardenApplyAdapter
import com.garririx.qlsmanagestation.ui.bean.IntoApplyBean
import com.garririx.qlsmanagestation.ui.view.GardenDetailRelayActivity
import com.garririx.qlsmanagestation.ui.view.GardenManagerActivity
import kotlinx.android.synthetic.main.layout_rv_refresh.*

// 园林已办结
class GardenBanjieFragment : BaseFragment(), OnRefreshLoadMoreListener {

    private val layoutId = R.layout.layout_rv_refresh

    override fun getLayoutId(): Int {
        return layoutId
    }

    var mdapter: GardenApplyAdapter? = null

    // Page last requested. The observer reads it when data arrives, so it must be set before each
    // request; for example, after two load-mores it is 3 and the next result is appended.
    var page: Int = 1 //加载更多

    override fun initUI() {
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(activity))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(activity))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        mdapter = GardenApplyAdapter()
        rv_refresh_load.layoutManager = LinearLayoutManager(activity)
        rv_refresh_load.adapter = mdapter
    }

    // Resets to page 1 and requests at once, so the first result replaces the adapter contents and
    // finishes the refresh header.
    override fun initData() {
        page = 1
        (activity as GardenManagerActivity).gvm.getCompleteApply(page)
        (activity as GardenManagerActivity).gvm.apply_banjie.observe(this, Observer {
            if (page == 1) {
                // 刷新
                mdapter!!.setNewData(it)
                smart_refresh_layout.finishRefresh()
            } else {
                // 加载更多
                mdapter!!.addData(it)
                smart_refresh_layout.finishLoadMore()
            }
        })

        // The clicked row's id is sent as the String extra "taskid"; the cast requires the
        // adapter's rows to be IntoApplyBean.RecordsBean.
        mdapter!!.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity, GardenDetailRelayActivity::class.java)
            intent.putExtra("taskid", "" + (adapter.data.get(position) as IntoApplyBean.RecordsBean).id)
            intent.putExtra("launchType", GardenDetailRelayActivity.getType_verify())
            startActivity(intent)
        }
    }


    companion object {
        var mInstance: GardenBanjieFragment? = null

        /**
         * Creates the fragment on the first call and returns the cached one on later calls.
         */
        fun getGardenBanjieFragment(): GardenBanjieFragment? {
            if (mInstance == null) {
                synchronized(GardenBanjieFragment::class.java) {
                    mInstance = GardenBanjieFragment()
                }
            }
            return mInstance
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 刷新
        page = 1
        (activity as GardenManagerActivity).gvm.getCompleteApply(page)
    }

    // Advances page before the request so that the observer appends the result and finishes the
    // load-more footer.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 加载更多
        page++
        (activity as GardenManagerActivity).gvm.getCompleteApply(page)
    }
}
