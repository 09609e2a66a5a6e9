/*
 * Shows a paged list of already processed park access applications, with pull-to-refresh and
 * load-more. The page field is shared by the refresh listener, the load-more listener and the
 * LiveData observer. The listeners set page before requesting, and the observer reads page when
 * results arrive to decide whether to replace or append. Tapping a row opens
 * GardenDetailRelayActivity for that record in its verify launch type.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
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

/**
 * Note : 园区出入审批记录
 */
class GardenYibanFragment : BaseFragment(), OnRefreshLoadMoreListener{

    /**
     * Lazily creates one shared fragment instance and then returns it on every later call.
     */
    companion object{
        var mInstance : GardenYibanFragment?= null
        fun getGardenYibanFragment() : GardenYibanFragment?{
            if (mInstance == null){
                synchronized(GardenYibanFragment::class.java){
                    mInstance = GardenYibanFragment()
                }
            }
            return mInstance
        }
    }

    private val layoutId: Int = R.layout.layout_rv_refresh

    var mdapter : GardenApplyAdapter ?= null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * This fragment itself is the refresh/load-more listener, and load-more is switched on, so
     * both onRefresh and onLoadMore can fire.
     */
    override fun initUI() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setRefreshHeader(ClassicsHeader(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setRefreshFooter(ClassicsFooter(activity))
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setOnRefreshLoadMoreListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setEnableLoadMore(true)
        mdapter = GardenApplyAdapter()
        requireView().findViewById<RecyclerView>(R.id.rv_refresh_load)
            .layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_refresh_load)
            .adapter = mdapter
    }

    /**
     * The page number is 1-based. Page 1 means "replace the list", and any higher page means
     * "append to it".
     */
    var page = 1
    override fun initData() {
        page = 1
        val activity = activity as GardenManagerActivity
        activity.gvm.getAlreadyAduio(page)
        // The observer reads page when data arrives, not when the request was sent. For example,
        // after two load-mores page is 3, so the result goes through addData and finishLoadMore.
        activity.gvm.apply_yiban.observe(this, Observer {
            when(page){
                1-> {
                    mdapter!!.setNewData(it)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                        .finishRefresh()
                }
                else->{
                    mdapter!!.addData(it)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                        .finishLoadMore()
                }
            }
        })
        // The clicked position indexes the adapter's current data, which is cast to
        // IntoApplyBean.RecordsBean. Its id is passed as a string extra under "taskid".
        mdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val intent = Intent(activity,GardenDetailRelayActivity::class.java)
            val bean = adapter.data[position] as IntoApplyBean.RecordsBean
            intent.putExtra("taskid", "${bean.id}")
            intent.putExtra("launchType", GardenDetailRelayActivity.type_verify)
            startActivity(intent)
        })
    }

    /**
     * Resetting page to 1 makes the next emission replace the list and end the refresh animation.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        val activity = activity as GardenManagerActivity
        activity.gvm.getAlreadyAduio(page)
    }

    /**
     * page is incremented before the request, so the request asks for the next page and its result
     * is appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        ++page
        val activity = activity as GardenManagerActivity
        activity.gvm.getAlreadyAduio(page)
    }
}
