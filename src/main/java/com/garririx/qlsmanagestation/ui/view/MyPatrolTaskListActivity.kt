/*
 * Shows a user's patrol tracks in three lists that can be switched: tracks stored in the local
 * database, unevaluated tracks fetched page by page, and history tracks, both fetched through the
 * view model. Each list sits in its own refresh layout, and a segmented button shows one layout
 * and hides the other two. Requests go out through PatrolListViewmodel and results come back on
 * its LiveData fields. initListner observes those fields to fill the adapters and to end the
 * refresh or load-more spinners. Tapping a local record opens a menu to upload, view or delete it,
 * while tapping an online record opens PatrolDetailActivity.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.ui.adapter.PatrolHistoryAdapter
import com.garririx.qlsmanagestation.ui.adapter.PatrolTaskAdapter
import com.garririx.qlsmanagestation.ui.adapter.PatrolUnEvAdapter
import com.garririx.qlsmanagestation.ui.bean.PatrolTrackList2
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolListViewmodel
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.SegmentedButton
import kotlinx.android.synthetic.main.activity_patrol_task_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyPatrolTaskListActivity : BaseTitlebarActivity() {
    override fun getLayout(): Int =
        R.layout.activity_patrol_task_list
    /**
     * Koin supplies this view model, scoped to this activity. All online loading and uploading
     * goes through it, and its results are read back only by the observers set in initListner.
     */
    private val plvm: PatrolListViewmodel by viewModel()


    /**
     * This is built on first access. It binds the adapter to recyclerview, gives it a vertical
     * LinearLayoutManager and a divider, stores that manager in layoutManager and sets the shared
     * empty-data layout. The first access happens in getAllPatrolTrack only when the database
     * returns rows; otherwise it happens when initListner attaches the click listener.
     */
    private val mAdapter by lazy {
        PatrolTaskAdapter().apply {
            this.bindToRecyclerView(recyclerview.apply {
                layoutManager = LinearLayoutManager(this.context).also {
                    this@MyPatrolTaskListActivity.layoutManager = it
                }
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            })
            setEmptyView(R.layout.empty_recyclerview_data, recyclerview)
        }
    }
    /**
     * Page number for the history list. It is only ever set to 1, because that list's load-more
     * just closes the footer without requesting more.
     */
    private var page = 1
    /**
     * Page number for the unevaluated list, starting at 1. Load-more raises it and refresh resets
     * it, and the patrolUnEv observer reads it to decide whether to replace or append rows.
     */
    private var ev_page = 1
    /**
     * Uses the same lazy binding as mAdapter, here for the unevaluated list on
     * localOnLineRecyclerview. It is first touched when initListner attaches its click listener.
     */
    private val unEvAdapter by lazy {
        PatrolUnEvAdapter().apply {
            bindToRecyclerView(localOnLineRecyclerview.apply {
                layoutManager = LinearLayoutManager(this.context).also {
                    onLineLocalLayoutManager = it
                }
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            })
            setEmptyView(R.layout.empty_recyclerview_data, localOnLineRecyclerview)
        }
    }
    /**
     * Lazy binding for the history list on onLineRecyclerview, which is also first touched in
     * initListner.
     */
    private val historyAdapter by lazy {
        PatrolHistoryAdapter().apply {
            this.bindToRecyclerView(onLineRecyclerview.apply {
                layoutManager = LinearLayoutManager(this.context).also {
                    onLineLayoutManager = it
                }
                addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
            })
            setEmptyView(R.layout.empty_recyclerview_data, onLineRecyclerview)
        }
    }
    override fun initUI() {
        // Each of the three refresh layouts gets its own classic footer, which draws the load-more
        // state at the bottom of its list.
        refreshLayout.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(this))
        onLineRefreshLayout.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(this))
        localOnLineRefreshLayout.setRefreshFooter(com.scwang.smart.refresh.footer.ClassicsFooter(this))
        getAllPatrolTrack()
    }

    /***
     * 先加载本地数据库中的记录，再请求未评价的轨迹
     */
    private fun getAllPatrolTrack() {
        // Rows come from TraceRouteDateDbHelp by status. A null or empty result leaves the local
        // adapter untouched, so it shows its empty view once bound.
        val upload = TraceRouteDateDbHelp.queryByStatus(context);
        if (upload == null || upload.isEmpty()) {

        }else{
            mAdapter.setNewData(upload)
        }
        // The first unevaluated page is requested before initListner registers the observer.
        // LiveData hands its latest value to an observer when that observer becomes active, so a
        // result that arrives first is still shown.
        plvm.selectAllUnEvaluateTrail(ev_page)
        initListner()
    }

    /*
   * 设置标题
   * */
    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.string_mypatrol_task))
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Time of the last upload that passed every check, in epoch milliseconds. Because it starts at
     * 0, the first upload always gets through this check.
     */
    private var lastClickTime: Long = 0 //上一次的点击时间
    /**
     * Minimum gap between uploads in milliseconds: 30 * 1000 is 30 seconds. A second upload tapped
     * 10 seconds after an accepted one is ignored with no message.
     */
    private val FAST_CLICK_DELAY_TIME = 30 * 1000 // 指定的时间间隔


    private var layoutManager: LinearLayoutManager? = null
    private var onLineLayoutManager: LinearLayoutManager? = null
    private var onLineLocalLayoutManager: LinearLayoutManager? = null

    private fun initListner() {
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The local list has no further pages, so load-more is closed right away.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
            }

            // Re-reads the local database and puts the result straight into the adapter. The
            // spinner ends at once because the query returns synchronously.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val upload = TraceRouteDateDbHelp.queryByStatus(context);
                mAdapter.setNewData(upload)
                refreshLayout.finishRefresh()
            }

        })
        localOnLineRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Moves to the next page. The patrolUnEv observer closes the footer when the
                // result arrives, and it appends the rows because ev_page is above 1.
                ev_page++
                plvm.selectAllUnEvaluateTrail(ev_page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the observer replace the list instead of appending to it.
                ev_page = 1
                plvm.selectAllUnEvaluateTrail(ev_page)
            }

        })
        onLineRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // Sends the value stored under u_d (default 0) as a string along with page 1. The
                // patrolHistory2 observer ends this refresh.
                plvm.getPatrolTrackListByPage(SharedUtil.read("u_d",0).toString(), page.toString())
            }

        })
        // Tapping a local row opens the upload, view and delete menu for that record.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val patrolTrack = adapter.getItem(position) as TraceRouteDataBean
            showMenuDialog(patrolTrack)
        }
        unEvAdapter.setOnItemClickListener { adapter, view, position ->
            val patrolTrack = adapter.getItem(position) as PatrolTrackList2
            //跳转详情界面
            val intent = Intent(this@MyPatrolTaskListActivity, PatrolDetailActivity::class.java)
            intent.putExtra("historyPatrolTrack", patrolTrack)
            // Type 1 marks an unevaluated online track. History tracks use the same extra key with
            // type 2, while local records pass only an id with type 0.
            intent.putExtra("type", 1)
            AppManager.startActivity(intent)
        }
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val patrolTrack = adapter.getItem(position) as PatrolTrackList2
            //跳转详情界面
            val intent = Intent(this@MyPatrolTaskListActivity, PatrolDetailActivity::class.java)
            intent.putExtra("historyPatrolTrack", patrolTrack)
            intent.putExtra("type", 2)
            AppManager.startActivity(intent)
        }
        sbOnLineLocalPatrol.setOnSegmentedButtonClick(object : SegmentedButton.OnSegmentedButtonClick {
            override fun onLeftClick() {
                // Reloads local rows only when the query returns some, so an empty result keeps
                // whatever the list already showed. The pull-to-refresh path differs: it sets the
                // result directly.
                val upload = TraceRouteDateDbHelp.queryByStatus(context);
                if (upload!=null && upload.size>0){
                    mAdapter.setNewData(upload)
                }

                localOnLineRefreshLayout.visibility = View.GONE
                refreshLayout.visibility = View.VISIBLE
                onLineRefreshLayout.visibility = View.GONE
            }

            override fun onMidClick() {
                // Only visibility changes here. The unevaluated list keeps what was loaded at
                // start or by its own refresh.
                localOnLineRefreshLayout.visibility = View.VISIBLE
                refreshLayout.visibility = View.GONE
                onLineRefreshLayout.visibility = View.GONE
            }

            override fun onRightClick() {
                // The patrolHistory2 observer hides this wait dialog, whatever the result.
                showWaiteDialog(getString(R.string.string_loading))
                page = 1
                plvm.getPatrolTrackListByPage(SharedUtil.read("u_d",0).toString(), page.toString())
                localOnLineRefreshLayout.visibility = View.GONE
                refreshLayout.visibility = View.GONE
                onLineRefreshLayout.visibility = View.VISIBLE
            }
        })
        // After a successful upload, autoRefresh runs the onRefresh handlers above, so both the
        // local and history lists reload. The wait dialog from the upload menu is hidden in either
        // case.
        plvm.upLoadPatrolTrack.observe(this, Observer { aBoolean ->
            if (aBoolean) {
                ToastUtil.showShort(getString(R.string.main_toast_upload_success))
                refreshLayout.autoRefresh()
                onLineRefreshLayout.autoRefresh()
                mAdapter.notifyDataSetChanged()
            } else {
                ToastUtil.showShort(getString(R.string.main_toast_patrol_upload_fail))
            }
            hideWaiteDialog()
        })
        plvm.patrolHistory2.observe(this, Observer { patrolHistory2s ->
            if (patrolHistory2s != null) {
                historyAdapter.setNewData(patrolHistory2s)
            }
            // Both lists' refreshes end here, and the wait dialog from onRightClick is hidden,
            // even when the result is null.
            onLineRefreshLayout.finishRefresh()
            refreshLayout.finishRefresh()
            hideWaiteDialog()
        })
        plvm.patrolUnEv.observe(this, Observer { patrolHistory2s ->
            localOnLineRefreshLayout.finishRefresh()
            localOnLineRefreshLayout.finishLoadMore()
            if (patrolHistory2s != null) {
                // Page 1 means a fresh list, so the rows are replaced; any later page is appended
                // below them.
                if (ev_page == 1) {
                    unEvAdapter.setNewData(patrolHistory2s)
                } else {
                    unEvAdapter.addData(patrolHistory2s)
                }
            }

        })
        injectEr(plvm)
    }


    /**
     * 显示 1 上传 2 查看 3 删除
     */
    private fun showMenuDialog(patrolTrack: TraceRouteDataBean) {
        // The order of this array fixes the which index in the listener: 0 is upload, 1 is view
        // and 2 is delete.
        val items = arrayOf(getString(R.string.string_task_upload), getString(R.string.string_task_lookup), getString(R.string.string_delete))
        val builder = QMUIDialog.MenuDialogBuilder(context)
        builder
                .addItems(items) { dialog, which ->
                    when (which) {
                        0 -> {
                            // A record with no weather while ManageStation.isPatrol is set is
                            // treated as the patrol still in progress, and the upload is refused.
                            if (patrolTrack.weather.isNullOrEmpty() && ManageStation.isPatrol) {
                                val toast = Toast.makeText(this@MyPatrolTaskListActivity, "此记录正在巡护中，请结束后上传", Toast.LENGTH_SHORT)
                                toast.show()
                            } else {
                                // Taps within 30 seconds of the last accepted upload do nothing.
                                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                                    // Missing distance or point data gets the same message as a
                                    // distance that is too short.
                                    if (patrolTrack.patrolDistance == null || patrolTrack.patrolDistance == "" || patrolTrack.pointCollection == null || patrolTrack.pointCollection == "") {
                                        ToastUtil.showShort("巡护距离需大于1000米才能上传");
                                    } else {
                                        // The distance must parse to more than 1000. For example,
                                        // "1000" is refused and "1000.5" is uploaded.
                                        if (java.lang.Double.parseDouble(patrolTrack.patrolDistance) > 1000) {
                                            // The timestamp is set only after every check passes,
                                            // so refused taps don't start the waiting window.
                                            lastClickTime = System.currentTimeMillis()
                                            showWaiteDialog(getString(R.string.string_uploading))
                                            // The upload result arrives on upLoadPatrolTrack,
                                            // whose observer hides the dialog shown just above.
                                            plvm.upLoadFile(context, patrolTrack)
                                            this@MyPatrolTaskListActivity.context?.let {
                                                // The same record is also passed to showManageGrid,
                                                // together with a feature service address and the
                                                // context.
                                                plvm.showManageGrid("http://gis.example:9080/server//GEO_MANAGEGRID_TEST/FeatureServer/0", it, patrolTrack)
                                            }
                                        }else{
                                            ToastUtil.showShort("巡护距离需大于1000米才能上传");
                                        }
                                    }

                                }
                            }
                        }
                        1 -> {
                            //跳转详情界面
                            val intent = Intent(this@MyPatrolTaskListActivity, PatrolDetailActivity::class.java)
                            // Local records are handed over by id under the patrolTrack key, with
                            // type 0.
                            intent.putExtra("patrolTrack", patrolTrack.id)
                            intent.putExtra("type", 0)
                            AppManager.startActivity(intent)
                        }
                        2 -> {
                            // The same in-progress rule that guards upload also guards deletion.
                            if (patrolTrack.weather.isNullOrEmpty() && ManageStation.isPatrol) {
                                val toast = Toast.makeText(this@MyPatrolTaskListActivity, "此记录正在巡护中，请结束后删除", Toast.LENGTH_SHORT)
                                toast.show()
                            } else {
                                QMUIDialog.MessageDialogBuilder(context)
                                        .setTitle(this@MyPatrolTaskListActivity.getString(R.string.string_tips))
                                        .setMessage(this@MyPatrolTaskListActivity.getString(R.string.patrollist_content_delete_data))
                                        .addAction(this@MyPatrolTaskListActivity.getString(R.string.main_cancle)) { dialog, index -> dialog.dismiss() }
                                        .addAction(this@MyPatrolTaskListActivity.getString(R.string.string_confirm)
                                        ) { dialog, index ->
                                            TraceRouteDateDbHelp.deleteData(context, patrolTrack)
                                            ToastUtil.showShort(this@MyPatrolTaskListActivity.getString(R.string.patrollist_delete_data_success))
                                            // Refreshing the local list runs its onRefresh
                                            // handler, which re-queries the database so the
                                            // deleted row disappears.
                                            this@MyPatrolTaskListActivity.refreshLayout.autoRefresh()
                                            dialog.dismiss()
                                        }
                                        .create(R.style.QMUI_Dialog).show()
                            }
                        }
                    }
                    // The menu closes after any choice, including refused ones.
                    dialog.dismiss()
                }
                .create(R.style.QMUI_Dialog).show()
    }

}
