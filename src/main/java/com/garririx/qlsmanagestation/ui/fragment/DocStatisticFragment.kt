/*
 * Shows a paged list of the people who viewed, printed or downloaded one document, with three
 * buttons that choose which kind of record is listed. Each request goes through the host
 * DocDetailActivity's vm.docCount with the page, a page size of 10, the document id stored in the
 * companion and the current type. Results come back through the shared document_count LiveData
 * observer, which replaces the list when page is 1 and appends to it otherwise. The fields page
 * and type_current are the shared state: a button click resets page to 1, and load-more increments
 * it.
 */
package com.garririx.qlsmanagestation.ui.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.DocStatisticAdapter
import com.garririx.qlsmanagestation.ui.view.DocDetailActivity
import kotlinx.android.synthetic.main.frag_doc_statistic.*

/**
 * Describe: 文档统计
 */
class DocStatisticFragment: BaseFragment(), OnRefreshLoadMoreListener {

    // Created in initData before the observer is registered, so the observer's !! dereferences
    // find it set.
    private var mAdapter: DocStatisticAdapter ?= null
    //浏览
    private var type_view = 0
    //打印
    private val type_print = 1
    //下载
    private val type_download = 2
    //当前类型
    private var type_current = type_view
    // Page sent to docCount; the observer reads it to choose between replacing and appending, e.g.
    // after two load-mores it is 3.
    private var page = 1

    companion object{
        var mInstance: DocStatisticFragment? = null
        var doc_id = 0
        /**
         * Reuses mInstance once it exists but overwrites doc_id on every call, so getDocId returns
         * the id from the most recent call, or 0 if it was never called.
         */
        fun getDocStatisticFragment(id: Int): DocStatisticFragment? {
            if (mInstance == null) {
                synchronized(DocStatisticFragment::class.java) { mInstance =
                    DocStatisticFragment()
                }
            }

            doc_id = id
            Logger.e("doc_id:->$id");
            return mInstance
        }

        fun getDocId() = doc_id
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_doc_statistic
    }

    override fun initUI() {
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(activity))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(activity))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        // Only load-more can start from a gesture here; page 1 is requested from initData and the
        // button clicks.
        smart_refresh_layout.setEnableRefresh(false)
        smart_refresh_layout.setEnableLoadMore(true)
    }

    override fun initData() {
        mAdapter = DocStatisticAdapter()
        rv_refresh_load.layoutManager = LinearLayoutManager(activity)
        rv_refresh_load.adapter = mAdapter

        val mActivity = activity as DocDetailActivity
        // Resets page and type so every run of initData starts on the view list with the matching
        // button highlighted.
        page = 1
        type_current = type_view
        setBtn()

        mActivity.vm.docCount(page, 10, getDocId(), type_view)
        mActivity.vm.document_count.observe(this, Observer {
            if (it != null){
                hideWaiteDialog()
                // Page 1 (initial load or a tab switch) replaces the list; any later page, e.g. 2,
                // ends the load-more animation and appends the new items.
                if (page == 1){
                    mAdapter!!.setNewData(it)
                }else{
                    smart_refresh_layout.finishLoadMore()
                    mAdapter!!.addData(it)
                }
            }
        })

        //浏览
        btn_statistic_view.setOnClickListener {
            // Clicking the tab that is already active returns early, so no duplicate page-1
            // request is sent.
            if (type_current == type_view){
               return@setOnClickListener
            }
            page = 1
            type_current = type_view
            setBtn()
            // The dialog is hidden by the observer once non-null data arrives.
            showWaiteDialog()
            mActivity.vm.docCount(page, 10, getDocId(), type_current)
        }
        //打印
        btn_statistic_print.setOnClickListener {
            if (type_current == type_print){
                return@setOnClickListener
            }
            page = 1
            type_current = type_print
            setBtn()
            showWaiteDialog()
            mActivity.vm.docCount(page, 10, getDocId(), type_current)
        }
        //下载
        btn_statistic_download.setOnClickListener {
            if (type_current == type_download){
                return@setOnClickListener
            }
            page = 1
            type_current = type_download
            setBtn()
            showWaiteDialog()
            mActivity.vm.docCount(page, 10, getDocId(), type_current)
        }

    }

    // Highlights the active tab with the "on" drawable and white text, sets the other two to the
    // "off" drawable and primary colour, and relabels the person and time column headers for the
    // chosen type.
    private fun setBtn(){
        if (type_current == type_view){
            tv_do_people.text = "阅读人"
            tv_do_time.text = "阅读时间"
            btn_statistic_view.background = resources.getDrawable(R.drawable.bg_doc_statistics_on)
            btn_statistic_view.setTextColor(resources.getColor(R.color.white))
            btn_statistic_print.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_print.setTextColor(resources.getColor(R.color.colorPrimary))
            btn_statistic_download.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_download.setTextColor(resources.getColor(R.color.colorPrimary))
        }else if (type_current == type_print){
            tv_do_people.text = "打印人"
            tv_do_time.text = "打印时间"
            btn_statistic_view.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_view.setTextColor(resources.getColor(R.color.colorPrimary))
            btn_statistic_print.background = resources.getDrawable(R.drawable.bg_doc_statistics_on)
            btn_statistic_print.setTextColor(resources.getColor(R.color.white))
            btn_statistic_download.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_download.setTextColor(resources.getColor(R.color.colorPrimary))
        }else if (type_current == type_download){
            tv_do_people.text = "下载人"
            tv_do_time.text = "下载时间"
            btn_statistic_view.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_view.setTextColor(resources.getColor(R.color.colorPrimary))
            btn_statistic_print.background = resources.getDrawable(R.drawable.bg_doc_statistics_off)
            btn_statistic_print.setTextColor(resources.getColor(R.color.colorPrimary))
            btn_statistic_download.background = resources.getDrawable(R.drawable.bg_doc_statistics_on)
            btn_statistic_download.setTextColor(resources.getColor(R.color.white))
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting page to 1 makes the observer replace the list rather than append to it.
        page = 1
        (activity as DocDetailActivity).vm.docCount(page, 10, getDocId(), type_current)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page, e.g. from 1 to 2, keeping the current type, so the observer
        // appends the result.
        page ++
        (activity as DocDetailActivity).vm.docCount(page, 10, getDocId(), type_current)
    }
}
