/*
 * Shows a paged news list with pull-to-refresh and load-more. The activity is its own refresh
 * listener, and both callbacks set page and call vm.getNews(page, 10, 1). A single observer on
 * vm.newsList reads page to decide whether to replace the list and end the refresh (page 1) or
 * append and end the load-more. Because page is shared by the callbacks and the observer, it is
 * changed before each request. Tapping an item opens WebActivity with that item's HTML content.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.HomeDynamicAdapter
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.viewmodel.MainViewmodel

import kotlinx.android.synthetic.main.layout_tab_rv_refresh.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class NewsActivity: BaseTitlebarActivity() ,OnRefreshLoadMoreListener{
    override fun getLayout(): Int {
        return layout
    }

    private val layout = R.layout.layout_tab_rv_refresh
    override fun initUI() {
        val park_dynamic = getString(R.string.park_dynamic)
        setTitlebarText(park_dynamic)
        // Header and footer are attached here, and load-more is switched on explicitly.
        smart_refresh_layout.run {
            setRefreshHeader(ClassicsHeader(this@NewsActivity))
            setRefreshFooter(ClassicsFooter(this@NewsActivity))
            setOnRefreshLoadMoreListener(this@NewsActivity)
            setEnableLoadMore(true)
        }
        initDynamic()
    }

    val vm:MainViewmodel by viewModel()
    private fun initDynamic() {
        // The adapter is held only by the RecyclerView, the observer and the click listener.
        val adapter = HomeDynamicAdapter()
        rv_refresh_load.run {
            layoutManager = LinearLayoutManager(this@NewsActivity)
            this.adapter = adapter
        }
        // The first request for page 1 is sent before the observer is attached; LiveData still
        // delivers the result once the activity is active.
        vm.getNews(page,10,1)
        vm.newsList.observe(this, Observer {
            when {
                // page is read when the result arrives: after a refresh it is 1 and the list is
                // replaced, and after one load-more it is 2 and the items are appended.
                page == 1 -> {
                    adapter.setNewData(it)
                    smart_refresh_layout.finishRefresh()
                }
                else -> {
                    adapter.addData(it)
                    smart_refresh_layout.finishLoadMore()
                }
            }

        })
        adapter.setOnItemClickListener { adapter, view, position ->
            val homeDynamic = adapter.data[position] as HomeDynamic
            val web = Intent(this, WebActivity::class.java)
            web.putExtra("html", homeDynamic.content)
            web.putExtra("url", "")
            startActivity(web)
        }

    }

    /**
     * 1-based number of the latest page requested; the observer uses it to choose between
     * replacing and appending.
     */
    var page = 1

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the observer replace the list instead of appending to it.
        page = 1
        vm.getNews(page,10,1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Later pages request 10 items each, matching the first page. For example, after the first 10, load-more asks for
        // page 2 with size 10.
        page += 1
        vm.getNews(page,10,1)
    }
}
