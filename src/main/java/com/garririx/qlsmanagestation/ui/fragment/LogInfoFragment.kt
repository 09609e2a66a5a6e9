/*
 * Lists the log entries returned by LogManager.readTxtListLog and reloads them every time the
 * fragment becomes visible. The read is wrapped in a Flowable and scheduled through
 * RxUtil.rxSchedulerHelper. At most one read subscription is kept, and it is disposed before each
 * new read and when the view is destroyed.
 */
package com.garririx.qlsmanagestation.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.StatusFragment
import com.garririx.qlsmanagestation.model.server.LogManager
import com.garririx.qlsmanagestation.ui.adapter.LogAdapter
import com.garririx.qlsmanagestation.util.RxUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

class LogInfoFragment : StatusFragment() {

    private val layoutId = R.layout.frgm_log_info
    /**
     * This field is assigned only inside the mAdapter initializer. It is safe to use only after
     * mAdapter has been accessed at least once.
     */
    private lateinit var layoutManager : LinearLayoutManager
    private var disposable: Disposable? = null
    /**
     * The first access binds the adapter to the RecyclerView, gives it an empty-state layout and
     * sets layoutManager. It needs the view to exist, because requireView is called here.
     */
    private val mAdapter: LogAdapter by lazy {
        val adapter= LogAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        val manager= LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager=manager
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.empty_recyclerview_data,recyclerView)
        layoutManager = manager
        adapter
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        reload()
    }

    override fun reload() {
        showLoading()
        // Disposing the previous subscription keeps an older read from delivering its result after
        // a newer one.
        disposable?.dispose()
        // The emitted string only starts the chain, because map ignores it and returns the log
        // list read from LogManager.
        disposable = Flowable.just("读取日志")
            .map { LogManager.readTxtListLog() }
            .compose(RxUtil.rxSchedulerHelper())
            .subscribe({
                showContent()
                // mAdapter is touched here before layoutManager is used, so the lazy initializer
                // has already set the lateinit field. With 50 entries, the list scrolls to
                // position 49, the last one.
                mAdapter.setNewData(it)

                it?.run {
                    if (size > 0)
                        layoutManager.scrollToPosition(it.size - 1)
                }
            }, {
                showContent()
                // On error the adapter is given no data, so the configured empty view is shown.
                mAdapter.setNewData(null)
                it.printStackTrace()
            })
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView stops a pending read from calling showContent or
        // mAdapter after the view is gone.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun initUI() {

    }

    override fun initData() {

    }
}
