/*
 * Shows a paged, pull-to-refresh list of exception records loaded through the view model, in one
 * of two modes picked by an int argument. initUI reads the mode, starts an automatic refresh and
 * wires refresh and load-more to request either page 1 or the next page. initEvent observes the
 * view model's callBackData and replaces or appends adapter data. isRefresh and currentPage are
 * set before each request and read when the result arrives. Tapping a row opens
 * DisposeReportActivity, and a RESULT_OK return reloads the first page.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.HandleExceptionAdapter
import com.garririx.qlsmanagestation.ui.bean.HandleException
import com.garririx.qlsmanagestation.ui.view.DisposeReportActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HandleExceptionViewmodel

import kotlinx.android.synthetic.main.layout_rv_refresh.*

import org.koin.androidx.viewmodel.ext.android.viewModel

class HandleExceptionFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_rv_refresh

    /**
     * Mode flag: 0 selects the "1", "" request arguments, and any other value selects "2", "2".
     */
    private var mFlag = 0

    private val hevm by viewModel<HandleExceptionViewmodel>()

    /**
     * Tells the observer whether the next result replaces the list (true) or is appended to it
     * (false).
     */
    private var isRefresh = true
    /**
     * Pages start at 1, and load-more increments this before sending, so the first load-more after
     * a refresh asks for page 2.
     */
    private var currentPage = 1
    private val mDisplayNum = 10
    /**
     * Built on first access and reads the rv_refresh_load view, so it must not be touched before
     * the fragment's view exists.
     */
    private val mHandleExceptionAdapter by lazy {
        HandleExceptionAdapter().apply {
            val recyclerView = rv_refresh_load
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            bindToRecyclerView(recyclerView)
            setEmptyView(R.layout.empty_recyclerview_data, recyclerView)
        }
    }

    override fun initUI() {
        // With no arguments, mFlag stays 0 and changeType is not called.
        arguments?.let {
            mFlag = it.getInt(TAG)
            mHandleExceptionAdapter.changeType(mFlag)
        }

        smart_refresh_layout.let {
            it.autoRefresh()
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    isRefresh = false
                    // For example, with mFlag 0 and currentPage 1, this sends page "2", size "10",
                    // "1", "".
                    if (mFlag == 0) {
                        hevm.findOwnerHandleList(
                            "${++currentPage}",
                            "$mDisplayNum",
                            "1",
                            ""
                        )
                    } else {
                        hevm.findOwnerHandleList(
                            "${++currentPage}",
                            "$mDisplayNum",
                            "2",
                            "2"
                        )
                    }
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    isRefresh = true
                    // Resetting here makes the next load-more ask for page 2 again.
                    currentPage = 1
                    if (mFlag == 0) {
                        hevm.findOwnerHandleList(
                            "$currentPage",
                            "$mDisplayNum",
                            "1",
                            ""
                        )
                    } else {
                        hevm.findOwnerHandleList(
                            "$currentPage",
                            "$mDisplayNum",
                            "2",
                            "2"
                        )
                    }
                }
            })
        }

        initEvent()
    }

    override fun initData() {

    }

    private fun initEvent() {
        mHandleExceptionAdapter.setOnItemClickListener { adapter, view, position ->
            val selectedOrg = adapter.getItem(position) as HandleException
            val intent = Intent(activity, DisposeReportActivity::class.java)
            // Passes the tapped record and the current mode to the report screen.
            intent.putExtra("handleExceptionBean", selectedOrg)
            intent.putExtra("FLAG", mFlag)
            // The result comes back through onActivityResult under REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE)
        }

        // Observed with the fragment's lifecycle. A null result only stops the spinner and leaves
        // the current rows and currentPage unchanged.
        hevm.callBackData.observe(this, Observer {
            if (it != null) {
                if (isRefresh) {
                    smart_refresh_layout.finishRefresh()
                    mHandleExceptionAdapter.setNewData(it)
                } else {
                    // An empty load-more page marks that there is no more data, which stops
                    // further load-more in the refresh layout.
                    if (!it.isEmpty()) {
                        smart_refresh_layout.finishLoadMore()
                        mHandleExceptionAdapter.addData(it)
                    } else {
                        smart_refresh_layout.finishLoadMoreWithNoMoreData()
                        mHandleExceptionAdapter.notifyDataSetChanged()//需要重新刷新页面
                    }
                }
            } else {
                if (isRefresh) {
                    smart_refresh_layout.finishRefresh()
                } else {
                    smart_refresh_layout.finishLoadMore()
                }
            }
        })

        injectEr(hevm)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any other result code leaves the list as it is.
            REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) {
                isRefresh = true
                currentPage = 1
                if (mFlag == 0) {
                    hevm.findOwnerHandleList(
                        "$currentPage",
                        "$mDisplayNum",
                        "1",
                        ""
                    )
                } else {
                    hevm.findOwnerHandleList(
                        "$currentPage",
                        "$mDisplayNum",
                        "2",
                        "2"
                    )
                }
            }
        }
    }

    companion object {
        const val TAG = "HandleExceptionFragment"
        private const val REQUEST_CODE = 3

        /**
         * Stores state under TAG, which initUI reads back into mFlag.
         */
        fun newInstance(state: Int): Fragment {
            val fragment = HandleExceptionFragment()
            val bundle = Bundle()
            bundle.putInt(TAG, state)
            fragment.arguments = bundle
            return fragment
        }
    }

}
