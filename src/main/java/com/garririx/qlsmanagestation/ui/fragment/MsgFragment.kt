/*
 * Shows a paged, pull-to-refresh list of messages with a header holding a search box and a grid of
 * category buttons, plus a multi-select delete mode. Messages come from the activity-scoped
 * HomeViewModel: the refresh listener requests pages through getMessages, and the msgs observer
 * either replaces or appends a page depending on isRefresh, while socketMsgs replaces the whole
 * list. msgData keeps every loaded message after dropping status 5 and moving statuses above 3 to
 * the end. The category buttons and the search give msgAdapter filtered copies of it, and only the
 * first button shows msgData itself. The observers and listeners all use msgAdapter and
 * btnAdapter, which are assigned only in initUI and initHeadView.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.BtnAdapter
import com.garririx.qlsmanagestation.ui.adapter.MsgAdapter
import com.garririx.qlsmanagestation.ui.bean.BtnMsgState
import com.garririx.qlsmanagestation.ui.bean.Message
import com.garririx.qlsmanagestation.ui.view.MsgDetailActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import com.garririx.qlsmanagestation.util.ToastUtil

class MsgFragment : BaseFragment() {

    override fun getLayoutId(): Int =
        R.layout.fragment_msg

    /**
     * Created in initUI for each view, so the adapter is bound to the current rv_messages.
     * requireView() throws if the fragment has no view at that moment.
     */
    private lateinit var msgAdapter: MsgAdapter

    /**
     * Binds a new MsgAdapter to rv_messages with a vertical linear layout and an empty-data view;
     * setHeaderAndEmpty(true) keeps the search/category header visible when the list is empty.
     */
    private fun createAdapter() = run {
        MsgAdapter().apply {
            val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.rv_messages)
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            bindToRecyclerView(mRecyclerView)
            setEmptyView(
                R.layout.empty_recyclerview_data,
                mRecyclerView
            )
            setHeaderAndEmpty(true)
        }
    }

    /**
     * Read by the msgs observer: true means the next result replaces the list, false means it is
     * appended as a further page.
     */
    private var isRefresh = true
    /**
     * 1-based page number; onRefresh resets it to 1 and onLoadMore increments it before
     * requesting.
     */
    private var currentPage = 1
    private val mDisplayNum = 20

    /**
     * Scoped to the host activity, so other fragments of the same activity share these LiveData
     * values.
     */
    private val mViewModel by activityViewModels<HomeViewModel>()
    /**
     * The full loaded list; the category filters and an emptied search box restore views from it.
     */
    private val msgData: MutableList<Message> by lazy { mutableListOf() }

    override fun initData() {
        // A null value only stops whichever refresh or load-more animation is running, and the
        // list is left as it was.
        mViewModel.msgs.observe(this) {
            if (it != null) {
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                    msgData.clear()

                    // The sort is stable and orders false before true, so statuses 3 and below
                    // come first in server order. Example: statuses [4, 2, 5, 1] filter to [4, 2,
                    // 1] and sort to [2, 1, 4].
                    msgData.addAll(it.records.filter { msg ->
                        if (msg.msgPushStatus == 5) {
                            false
                        } else {
                            true
                        }
                    }.sortedWith { t1: Message, t2: Message ->
                        compareValues(
                            t1.msgPushStatus > 3,
                            t2.msgPushStatus > 3
                        )
                    })

                    msgAdapter.setNewData(msgData)
                } else {
                    // An empty page ends paging for this session; currentPage keeps its
                    // incremented value until the next refresh resets it.
                    if (it.records.isEmpty()) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        msgAdapter.notifyDataSetChanged()
                    } else {
                        // This page is appended with the status-5 filter, and the whole adapter
                        // list is then re-sorted in place so read items stay at the bottom.
                        val page = it.records.filter { msg -> msg.msgPushStatus != 5 }
                        msgData.addAll(page)
                        // After setNewData(msgData) the adapter shows msgData itself; only a
                        // filtered list needs the page added as well.
                        if (msgAdapter.data !== msgData) msgAdapter.addData(page)
                        val data = msgAdapter.data
                        if (data.size > 1) {
                            // Sorts the adapter's list in place; when that list is msgData,
                            // msgData is reordered too.
                            data.sortWith { t1, t2 ->
                                compareValues(
                                    t1.msgPushStatus > 3, t2.msgPushStatus > 3
                                )
                            }
                        }
                        msgAdapter.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            } else {
                if (isRefresh) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            }
        }

        // socket 推送的消息，整体替换列表
        mViewModel.socketMsgs.observe(this) {
            if (it != null) {
                msgData.clear()

                msgData.addAll(it.records.filter { msg ->
                    if (msg.msgPushStatus == 5) {
                        false
                    } else {
                        true
                    }
                }.sortedWith { t1: Message, t2: Message ->
                    compareValues(
                        t1.msgPushStatus > 3,
                        t2.msgPushStatus > 3
                    )
                })

                msgAdapter.setNewData(msgData)
            } else {
                ToastUtil.showShort("消息获取失败")
            }
        }
    }

    /**
     * createAdapter must run before initHeadView, which adds its header to msgAdapter and assigns
     * the btnAdapter used by onRefresh.
     */
    override fun initUI() {
        msgAdapter = createAdapter()
        initHeadView()

        // The outer check means a long press only changes the delete bar while it is hidden, so
        // rlFmDeleteMsg ends up visible. Every displayed item then gets visible flag 1. Returning
        // true consumes the press.
        msgAdapter.setOnItemLongClickListener { adapter, _, _ ->
            if (requireView().findViewById<View>(R.id.rlFmDeleteMsg).visibility != View.VISIBLE) {
                requireView().findViewById<View>(R.id.rlFmDeleteMsg).visibility =
                    if (requireView().findViewById<View>(R.id.rlFmDeleteMsg).visibility == View.VISIBLE) View.GONE else View.VISIBLE
                requireView().findViewById<View>(R.id.tvFmCompleteDelete).visibility =
                    if (requireView().findViewById<View>(R.id.tvFmCompleteDelete).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

            adapter.data.forEach {
                (it as Message).setVisible(1)
            }
            adapter.notifyDataSetChanged()

            true
        }

        // Leaves delete mode by hiding both controls and setting every displayed item's visible
        // flag back to 0.
        requireView().findViewById<TextView>(R.id.tvFmCompleteDelete).setOnClickListener {
            requireView().findViewById<View>(R.id.rlFmDeleteMsg).visibility = View.GONE
            requireView().findViewById<View>(R.id.tvFmCompleteDelete).visibility = View.GONE
            msgAdapter.data.forEach {
                it.setVisible(0)
            }
            msgAdapter.notifyDataSetChanged()
        }

        // Applies to msgAdapter.data, which is only the current category or search result when a
        // filter is active, not all of msgData.
        requireView().findViewById<CheckBox>(R.id.cbDeleteAllMsg)
            .setOnCheckedChangeListener { _, b ->
                msgAdapter.data.forEach { msg ->
                    msg.setChecked(if (b) 1 else 0)
                }
                msgAdapter.notifyDataSetChanged()
            }

        // Sends one removeMessage request per checked item, then drops checked items locally
        // without waiting for the results. When the adapter shows msgData itself, the second
        // removeIf finds nothing left.
        requireView().findViewById<QMUIRoundButton>(R.id.qrbFmDeleteMsg).setOnClickListener {
            msgAdapter.data.forEach { msg ->
                if (msg.isChecked == 1)
                    mViewModel.removeMessage(msg.id.toString())
            }
            msgAdapter.data.removeIf { it.isChecked == 1 }
            msgData.removeIf { it.isChecked == 1 }
            msgAdapter.notifyDataSetChanged()
        }

        // Clicks open details only outside delete mode, that is while both delete controls are
        // hidden.
        msgAdapter.setOnItemClickListener { adapter, _, position ->
            if ((requireView().findViewById<View>(R.id.rlFmDeleteMsg).visibility != View.VISIBLE) && (requireView().findViewById<View>(
                    R.id.tvFmCompleteDelete
                ).visibility != View.VISIBLE)
            ) {
                val item = adapter.getItem(position) as Message
                // Marks the item read locally (status 4) without re-sorting, so it stays in place
                // until the next load.
                item.setMsgPushStatus(4)//已读
                adapter.notifyDataSetChanged()

                //消息已读
                mViewModel.readMessage(item.id.toString())

                // 跳转消息详情
                val list = arrayListOf<Message>().apply {
                    // Copies the displayed list, which may be filtered, so msg_index refers to a
                    // position in this copy.
                    addAll(msgAdapter.data as Collection<Message>)
                }

                val intent = Intent(requireActivity(), MsgDetailActivity::class.java).apply {
                    putParcelableArrayListExtra("msg_list", list)
                    putExtra("msg_index", position)
                    putExtra("msg_id", item.id)
                }
                AppManager.startActivity(intent)
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Resets the category buttons to the first one because the reloaded data is shown
                // unfiltered through setNewData(msgData).
                override fun onRefresh(refreshLayout: RefreshLayout) {

                    //重置选项为“全部”
                    btnAdapter.data.forEach {
                        it?.checked = false
                    }
                    btnAdapter.data[0]?.checked = true
                    btnAdapter.notifyDataSetChanged()

                    isRefresh = true
                    currentPage = 1
                    mViewModel.getMessages(currentPage, mDisplayNum, ManageStation.getUserId())
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    isRefresh = false
                    // Pre-increment: the first load-more after a refresh requests page 2.
                    mViewModel.getMessages(++currentPage, mDisplayNum, ManageStation.getUserId())
                }
            })
    }

    private lateinit var btnAdapter: BtnAdapter

    private fun initHeadView() {
        val inflate =
            layoutInflater.inflate(R.layout.fragment_msg_head_layout, null, false)

        val etSearch = inflate.findViewById<EditText>(R.id.etFmSearch)
        val tvSearch = inflate.findViewById<TextView>(R.id.tvFmSearch)
        val rvBtnChange = inflate.findViewById<RecyclerView>(R.id.rvMsgStateChange)

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clearing the box restores the full list, but only once msgs has delivered a value.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    if (mViewModel.msgs.value != null) {
                        msgAdapter.setNewData(msgData)
                    }
                }
            }
        })

        // Searches the list currently shown, so repeated searches narrow earlier results and stay
        // within the selected category. A null msgTitle throws. Returning false leaves the
        // editor's default action handling in place.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = etSearch.text.toString()
                msgAdapter.setNewData(msgAdapter.data.filter {
                    it.msgTitle!!.contains(s)
                })
            }
            return@setOnEditorActionListener false
        }
        // Same title filter as the keyboard search action, run from the search button.
        tvSearch.setOnClickListener {
            val s = etSearch.text.toString()
            msgAdapter.setNewData(msgAdapter.data.filter {
                it.msgTitle!!.contains(s)
            })
        }

        // The index of each entry is what the when block below maps to message types, so the order
        // must match it.
        val btnList = listOf(
            BtnMsgState("全部", true),
            BtnMsgState("任务提醒", false),
            BtnMsgState("消息通知", false),
            BtnMsgState("项圈异常", false),
            BtnMsgState("卡口闯入", false),
            BtnMsgState("雪豹提醒", false),
            BtnMsgState("火灾监控", false)
        )

        btnAdapter = BtnAdapter(btnList)
        // Four columns lay the seven buttons out as a row of four and a row of three.
        rvBtnChange.layoutManager = GridLayoutManager(rvBtnChange.context, 4)
        btnAdapter.bindToRecyclerView(rvBtnChange)

        btnAdapter.setOnItemClickListener { adapter, _, position ->
            //重置所有选项
            adapter.data.forEach {
                (it as BtnMsgState).checked = false
            }

            val item = adapter.getItem(position) as BtnMsgState

            //将点击到的选项设置为选中
            item.checked = true

            adapter.notifyDataSetChanged()

            // Position 1 shows msgType 2, position 2 shows types 1, 3, 4 and 9, and positions 3 to
            // 6 show msgType position + 2; for example, position 4 shows type 6.
            when (position) {
                0 -> msgAdapter.setNewData(msgData)
                1 -> msgAdapter.setNewData(msgData.filter {
                    it.msgType == position + 1
                })
                2 -> msgAdapter.setNewData(msgData.filter {
                    it.msgType == 1 || it.msgType == 3 || it.msgType == 4 || it.msgType == 9
                })
                3, 4, 5, 6 -> msgAdapter.setNewData(msgData.filter {
                    it.msgType == position + 2
                })
            }

            msgAdapter.notifyDataSetChanged()
        }

        // Added once per view; the header then sits above the messages in rv_messages.
        msgAdapter.addHeaderView(inflate)
    }
}
