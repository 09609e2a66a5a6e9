/*
 * Shows a paged list from the host GardenManagerActivity's view model, with pull-to-refresh and
 * load-more. initUI builds the adapter and its row-click handler; initData starts a refresh and
 * observes apply_daiban. onRefresh and onLoadMore set page and call gvm.getUnAdudioApply. The
 * observer then checks page to either replace the rows (page 1) or append them, and closes the
 * matching header or footer animation. The companion keeps one shared instance.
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

//园林待办
class GardenDaibanFragment : BaseFragment(),OnRefreshLoadMoreListener{

    private val layoutId = R.layout.layout_rv_refresh

    override fun getLayoutId(): Int {
        return layoutId
    }

    var mdapter: GardenApplyAdapter?=null

    // Page last requested. It starts at 1 and is read by the observer when a result arrives, to
    // choose between replacing and appending.
    var page:Int = 1 //加载更多

    override fun initUI() {
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(activity))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(activity))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
        mdapter = GardenApplyAdapter()
        rv_refresh_load.layoutManager = LinearLayoutManager(activity)
        rv_refresh_load.adapter = mdapter

        // Opening a row passes its id as the String extra "taskid"; the cast requires rows of type
        // IntoApplyBean.RecordsBean.
        mdapter!!.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(activity,GardenDetailRelayActivity::class.java)
            intent.putExtra("taskid", ""+(adapter.data.get(position) as IntoApplyBean.RecordsBean).id)
            intent.putExtra("launchType", GardenDetailRelayActivity.getType_verify())
            startActivity(intent)
        }
    }

    override fun initData() {
        // autoRefresh shows the header and invokes onRefresh through the listener set in initUI,
        // so the first page-1 request happens there rather than here.
        smart_refresh_layout.autoRefresh()
        (activity as GardenManagerActivity).gvm.apply_daiban.observe(this, Observer {
            if (page == 1) {
                // 刷新
                mdapter!!.setNewData(it)
                smart_refresh_layout.finishRefresh()
            } else {
                //  加载更多
                mdapter!!.addData(it)
                smart_refresh_layout.finishLoadMore()
            }
        })
    }

    // Incrementing first means, for example, that page 1 becomes 2, so the result is appended and
    // the footer is finished.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 加载更多
        page++
        (activity as GardenManagerActivity).gvm.getUnAdudioApply(page)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        (activity as GardenManagerActivity).gvm.getUnAdudioApply(page)
    }

    companion object {
        var mInstance: GardenDaibanFragment?=null

        /**
         * Returns the cached instance, creating it only on the first call.
         */
        fun getGardenDaibanFragment(): GardenDaibanFragment? {
            if (mInstance == null) {
                synchronized(GardenDaibanFragment::class.java) {
                    mInstance = GardenDaibanFragment()
                }
            }
            return mInstance
        }
    }


}
