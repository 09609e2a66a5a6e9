/*
 * Shows a paged list of hot news items and opens a tapped item in WebActivity. Pages are requested
 * from the activity-scoped HomeViewModel, ten items at a time. One observer receives every page
 * from hotNewsList. The page field tells that observer whether to replace the list or append to
 * it. Refresh resets the list to page 1, and load-more asks for the next page.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.HomeDynamicAdapter
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.view.WebActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.frgm_news.*

class NewsFragment : BaseFragment(), OnRefreshLoadMoreListener {
    override fun getLayoutId(): Int = R.layout.frgm_news
    // activityViewModels shares this ViewModel, and its hotNewsList, with the host activity rather
    // than this fragment alone.
    private val mViewModel: HomeViewModel by activityViewModels()
    // 1-based number of the page last requested; it is set before each getHotNews call because the
    // observer reads it when the result arrives.
    var page=1

    override fun initData() {
       initDynamic()
    }

    override fun initUI() {

        smart_refresh_layout.setRefreshHeader(ClassicsHeader(activity))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(activity))
        smart_refresh_layout.setOnRefreshLoadMoreListener(this)
        smart_refresh_layout.setEnableLoadMore(true)
    }

    private fun initDynamic() {
        showWaiteDialog()
        val adapter= HomeDynamicAdapter()
        rv_news.layoutManager=LinearLayoutManager(activity)
        rv_news.adapter=adapter

        page = 1
        // Second argument is the page size, so page n covers items 10(n-1)+1 through 10n.
        mViewModel.getHotNews(page,10)
        // Registered once, so results triggered later by onRefresh and onLoadMore also arrive
        // here.
        mViewModel.hotNewsList.observe(this, Observer{
            hideWaiteDialog()
            // the first page replaces the list, later pages are appended
            if (page==1){
                adapter.setNewData(it)
                smart_refresh_layout.finishRefresh()
            }else{
                adapter.addData(it)
                smart_refresh_layout.finishLoadMore()
            }
        })
        // Passes the tapped item's content under "html" and an empty "url" to WebActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean=adapter.data[position] as HomeDynamic
            val intent= Intent(activity, WebActivity::class.java)
            intent.putExtra("html", bean.content)
            intent.putExtra("url", "")
            startActivity(intent)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        activity as HomeActivity
        mViewModel.getHotNews(page,10)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, after page 1 this requests page 2, which the observer appends and then ends
        // the load-more animation.
        page++
        activity as HomeActivity
        mViewModel.getHotNews(page,10)
    }
}
