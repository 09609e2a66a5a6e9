/*
 * Lists the user's sign-in records read from a local database and opens a detail screen for a
 * tapped record. initUI calls getMySign, which fills the adapter from SignInDbHelp.queryAll,
 * installs listeners, starts the view model's getMySign request and passes the view model to
 * injectEr. Pull-to-refresh re-reads the database, while load-more only ends its animation. The
 * first access to mAdapter builds the list.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.SignInDbHelp
import com.garririx.qlsmanagestation.ui.adapter.MySignAdapter
import com.garririx.qlsmanagestation.ui.bean.SignBean
import com.garririx.qlsmanagestation.ui.viewmodel.MySignViewmodel

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_sign_list.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class MySignListActivity : BaseTitlebarActivity() {
    /**
     * Assigned inside mAdapter's lazy block, so it stays null until the adapter is first touched.
     */
    private var layoutManager: LinearLayoutManager? = null
    private val msvm: MySignViewmodel by viewModel()
    private val layout = R.layout.activity_sign_list

    // Created on first use: binds itself to the list and sets up its layout manager and empty view
    private val mAdapter by lazy {
        MySignAdapter().apply {
            val manager = LinearLayoutManager(recyclerview.context)
            recyclerview.run {
                layoutManager = manager
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            }
            bindToRecyclerView(recyclerview)
            setEmptyView(R.layout.empty_recyclerview_data, recyclerview)
            this@MySignListActivity.layoutManager = manager
        }
    }

    override fun getLayout(): Int {
        return layout
    }

    override fun initUI() {
        getMySign()
    }

    private fun getMySign() {
        // A null result skips setNewData, but initListner touches mAdapter anyway, so the list and
        // its empty view are set up in both cases.
        val data = SignInDbHelp.queryAll(this@MySignListActivity)
        if (data != null) {
            mAdapter.setNewData(data)
        }
        initListner()
        msvm.getMySign()
        injectEr(msvm)
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("我的签到")
    }

    private fun initListner() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // There is no further page to fetch, so the footer animation is ended at once.
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                val data = SignInDbHelp.queryAll(context)
                // Only a non-empty query replaces the rows; a null or empty result keeps what is
                // shown, and finishRefresh runs in every case so the header stops.
                if (data != null && data.size > 0) {
                    mAdapter.setNewData(data)
                }
                refreshLayout.finishRefresh()
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val signInBean = adapter.getItem(position) as SignBean
            // The tapped row is passed as a Serializable under the "signInBean" extra and started
            // through AppManager.
            val sign = Intent(this, SignDetailActivity::class.java)
            sign.putExtra("signInBean", signInBean as Serializable)
            AppManager.startActivity(sign)
        }
    }
}
