/*
 * Builds and submits a task-dispatch form with receivers, an urgency level, a deadline, a title
 * and content, sent through TaskViewmodel.addTask. Receivers are picked in a bottom popup with a
 * tab for the lz list and one for the hly list, each bound to a paged LinLongAdapter. Refresh and
 * load-more requests go through the view model, and the LiveData observers registered in initData
 * merge each returned page into mLzList or mHlyList. Picks collect in mSelectLzList and
 * mSelectHlyList, which outlive the popup, supply the submitted ids, and are emptied by clearData
 * once the submit state reports 200.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.orhanobut.logger.Logger
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.ui.adapter.LinLongAdapter
import com.garririx.qlsmanagestation.ui.bean.UserBean
import com.garririx.qlsmanagestation.ui.viewmodel.TaskViewmodel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.CommItemView
import com.garririx.qlsmanagestation.widget.treerecycleview.CustomPopWindow

import kotlinx.android.synthetic.main.fragment_task_deliver.*

import me.yokeyword.fragmentation.SupportHelper

import org.koin.androidx.viewmodel.ext.android.viewModelByClass

/**
 * The layout id defaults to fragment_task_deliver and is returned unchanged from getLayoutId.
 */
class TaskDeliverFragment(private val layoutId: Int = R.layout.fragment_task_deliver) : BaseFragment() {
    /**
     * Resolved through Koin by class; the single source for both user lists, the submit result and
     * the date chosen in the picker.
     */
    private val tlvm by viewModelByClass(TaskViewmodel::class)

    /**
     * Both point into the most recently shown popup and stay null until showPopWinDow runs, so
     * before that the observers' finishRefresh and finishLoadMore calls are skipped.
     */
    private var recyclerView: RecyclerView? = null

    private var smart_refresh_layout: SmartRefreshLayout? = null
    /**
     * The urgency dialog shows these labels, but addTask receives only the position in this array
     * ("0", "1" or "2").
     */
    private val mUrgencyType = arrayOf("普通", "紧急", "特急")
    /**
     * Each page counter starts at 1; page 1 replaces the backing list, and any higher page is
     * appended to it.
     */
    private var lz_page = 1
    private var hly_page = 1
    /**
     * Must be assigned in initUI before any read; the date picker replaces it, and clearData
     * resets it to the current date.
     */
    private lateinit var endTime: String

    /**
     * True only after a search with non-empty text. While false, refreshes query with "" even if
     * name still holds older text.
     */
    private var isSearch: Boolean = false

    private var mLzAdapter: LinLongAdapter? = null
    private var mHlyAdapter: LinLongAdapter? = null

    private var mLzList: ArrayList<UserBean> = arrayListOf()
    /**
     * Holds the same UserBean objects as mLzList, so setCheck on a selected bean also changes how
     * the adapter row is checked.
     */
    var mSelectLzList: ArrayList<UserBean> = arrayListOf()
    var eventTypeIndex = 0
    private var mHlyList: ArrayList<UserBean> = arrayListOf()
    var mSelectHlyList: ArrayList<UserBean> = arrayListOf()
    /**
     * The last searched text; it is passed to updateSearchContent whenever any page arrives, even
     * while isSearch is false.
     */
    private var name = ""

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initUI() {
        endTime = DateUtil.currentDate
        btn_task_deliver_jzsj.setCompanyInfo(endTime, resources.getColor(R.color.normal_text_color))
        initListener()
    }

    override fun initData() {
        // The first page is requested before observing; LiveData hands its latest value to a new
        // observer, so an early result is still delivered.
        tlvm.findLzList("", lz_page)
        tlvm.lzList.observe(this, Observer {
            if (lz_page == 1) {
                smart_refresh_layout?.finishRefresh()
                // Page 1 makes the emitted list itself the backing list, which requires the
                // emitted value to be an ArrayList, or the cast throws.
                mLzList = it as ArrayList<UserBean>
                mLzAdapter?.setNewData(mLzList)
            } else {
                smart_refresh_layout?.finishLoadMore()
                // Later pages are appended in place to the list the adapter was given; a null or
                // empty page only ends the load-more animation.
                if (!it.isNullOrEmpty()) {
                    mLzList.addAll(it)
                }
            }
            mLzAdapter?.updateSearchContent(name)
        })
        tlvm.findHlyList("", hly_page)
        tlvm.hlyList.observe(this, Observer {
            if (hly_page == 1) {
                smart_refresh_layout?.finishRefresh()
                mHlyList = it as ArrayList<UserBean>
                mHlyAdapter?.setNewData(mHlyList)
            } else {
                smart_refresh_layout?.finishLoadMore()
                if (!it.isNullOrEmpty()) {
                    mHlyList.addAll(it)
                }
            }
            mHlyAdapter?.updateSearchContent(name)
        })
        // Every emission hides the waiting dialog; 200 shows success and resets the form, 201
        // shows a failure toast, and any other value shows nothing.
        tlvm.submitState.observe(this, Observer {
            hideWaiteDialog()
            if (it == 200) {
                ToastUtil.showShort("提交成功")
                clearData()
            } else if (it == 201) {
                ToastUtil.showShort("提交失败,请稍后重试")
            }
        })
    }

    /**
     * Restores every field to its initial state. Check flags are cleared before the lists are
     * emptied, because the same beans remain in mLzList and mHlyList and would otherwise still
     * show as checked.
     */
    private fun clearData() {
        btn_task_deliver_jsr.setCompanyInfo("请选择", resources.getColor(R.color.tip_text_color))
        btn_task_deliver_jjcd.setCompanyInfo("普通", resources.getColor(R.color.normal_text_color))
        eventTypeIndex = 0
        btn_task_deliver_jzsj.setCompanyInfo(DateUtil.currentDate, resources.getColor(R.color.normal_text_color))
        et_task_title.setText("")
        et_task_context.setText("")
        endTime = DateUtil.currentDate
        mSelectLzList.forEach { it.setCheck(false) }
        mSelectHlyList.forEach { it.setCheck(false) }
        mSelectLzList.clear()
        mSelectHlyList.clear()
    }


    private fun initListener() {
        btn_task_deliver_jsr.setOnClickListener {
            showPopWinDow()
        }
        btn_task_deliver_jjcd.setOnClickListener {
            showUrgencyDialog()
        }
        btn_task_deliver_jzsj.setOnClickListener {
            // The non-null assertion throws if the fragment is no longer attached to an activity.
            tlvm.selectDate(activity!!)
        }
        // The date chosen in the picker becomes the stored deadline and is displayed at once.
        tlvm.mEndDate.observe(this, Observer {
            endTime = it
            btn_task_deliver_jzsj.setCompanyInfo(
                endTime,
                resources.getColor(R.color.normal_text_color)
            )
        })
        btn_work_deliver.setOnClickListener {
            // Checks run in a fixed order (receivers, then title, then content), and only the
            // first failure is reported.
            if (mSelectLzList.isEmpty() && mSelectHlyList.isEmpty()) {
                // Built on AppManager.getTopActivity rather than this fragment's activity; its
                // single action dismisses the dialog and opens the receiver picker.
                QMUIDialog.MessageDialogBuilder(AppManager.getTopActivity())
                    .setTitle("提示")
                    .setMessage("未选择接收人")
                    .setCanceledOnTouchOutside(false)
                    .addAction("去选择") { dialog, _ ->
                        dialog.dismiss()
                        showPopWinDow()
                    }
                    .create().show()
            } else {
                val title = et_task_title.text.toString()
                val context = et_task_context.text.toString()
                if (title.isEmpty()) {
                    ToastUtil.showShort("请填写任务标题")
                } else if (context.isEmpty()) {
                    ToastUtil.showShort("请填写任务内容")
                } else {

                    // Ids become strings in selection order; one of the two lists may be empty as
                    // long as the other is not.
                    val lz = arrayListOf<String>()
                    val hly = arrayListOf<String>()

                    if (!mSelectLzList.isEmpty()) {
                        mSelectLzList.forEach {
                            lz.add(it.id.toString())
                        }
                    }

                    if (!mSelectHlyList.isEmpty()) {
                        mSelectHlyList.forEach {
                            hly.add(it.id.toString())
                        }
                    }
                    showWaiteDialog()
                    // Arguments in order: current user id, title, content, urgency index as text,
                    // now formatted to the minute, endTime, then both id lists. The waiting dialog
                    // stays up until submitState emits.
                    tlvm.addTask(
                        ManageStation.userId.toString(),
                        title,
                        context,
                        eventTypeIndex.toString(),
                        DateUtil.formatAccurateMinute(System.currentTimeMillis()),
                        endTime,
                        lz, hly
                    )
                }
            }
        }
        injectEr(tlvm)
    }

    /**
     * Opens with the current index preselected; picking position 2, for example, stores 2 in
     * eventTypeIndex and shows the third label on the button.
     */
    private fun showUrgencyDialog() {
        QMUIDialog.CheckableDialogBuilder(activity)
            .setCheckedIndex(eventTypeIndex)
            .addItems(mUrgencyType) { dialog, which ->
                eventTypeIndex = which
                btn_task_deliver_jjcd.setCompanyInfo(
                    mUrgencyType[which],
                    resources.getColor(R.color.normal_text_color)
                )
                dialog.dismiss()
            }
            .create(R.style.QMUI_Dialog).show()
    }

    /**
     * Each call hides the keyboard and inflates a fresh contacts layout shown at the bottom of
     * rootLayout, so recyclerView and smart_refresh_layout are re-pointed to the new views every
     * time.
     */
    fun showPopWinDow() {
        SupportHelper.hideSoftInput(et_task_context)
        //填充布局
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_contacts_layout, null)
        //处理popWindow 显示内容
        val window = CustomPopWindow.PopupWindowBuilder(activity)
            .setView(contentView)
            .enableBackgroundDark(true) //屏幕背景是否变暗
            .enableOutsideTouchableDissmiss(true) //点击外部消失
            .setFocusable(true)
            .isMatchParent(true)
            .create()
        // The returned CustomPopWindow is kept so that the confirm button can dismiss it.
        val customPopWindow = window.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0)
        initPopWindows(customPopWindow, contentView)
    }


    private fun initPopWindows(customPopWindow: CustomPopWindow, contentView: View) {
        recyclerView = contentView.findViewById(R.id.recyclerView)
        smart_refresh_layout = contentView.findViewById(R.id.smart_refresh_layout)
        val selectNum = contentView.findViewById<TextView>(R.id.selectNum)
        val tabLayout = contentView.findViewById<TabLayout>(R.id.tabLayout)
        val selectBtn = contentView.findViewById<TextView>(R.id.selectBtn)
        val etSearchUsername = contentView.findViewById<EditText>(R.id.et_search_username)
        val btnSearch = contentView.findViewById<TextView>(R.id.btn_search)
        // The counter reads "(lz count/hly count)"; two lz picks and one hly pick give "(2/1)".
        selectNum.text = "(" + mSelectLzList.size + "/" + mSelectHlyList.size + ")"
        // With lz users loaded, the lz list opens first and both tabs appear; otherwise only the
        // hly tab exists and the hly list is shown.
        if (!mLzList.isEmpty()) {
            showLinZhang(selectNum)
            val mTitles = arrayOf("林长", "护林员")
            for (mTitle in mTitles) {
                tabLayout.addTab(tabLayout.newTab().setText(mTitle))
            }
        } else {
            showForest(selectNum)
            tabLayout.addTab(tabLayout.newTab().setText("护林员"))
        }

        // Index 2 of compoundDrawables is the right-hand drawable. On ACTION_UP, a touch past
        // width minus paddingRight minus the drawable width clears the text and isSearch; with
        // width 600, padding 20 and a 40-wide icon, any x above 540 counts.
        etSearchUsername.setOnTouchListener { _, event ->
            val drawable = etSearchUsername.compoundDrawables[2]
            //如果右边没有图片，不再处理
            if (drawable == null) return@setOnTouchListener false
            //如果不是抬起事件，不再处理
            if (event.action != MotionEvent.ACTION_UP)
                return@setOnTouchListener false

            if (event.x > etSearchUsername.width - etSearchUsername.paddingRight - drawable.intrinsicWidth) {

                etSearchUsername.setText("")
                isSearch = false
            }
            // Returning false lets the EditText still handle the touch as usual.
            false
        }
        // autoRefresh runs the onRefresh of whichever refresh listener was set last, so the search
        // applies to the tab being shown and restarts it at page 1.
        btnSearch.setOnClickListener {
            SupportHelper.hideSoftInput(etSearchUsername)
            name = etSearchUsername.text.toString()
            isSearch = name.isNotEmpty()
            smart_refresh_layout?.autoRefresh()
        }
        // The tab text picks the list; each switch builds a new adapter and replaces the refresh
        // listener, while page counters and selections carry over.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when {
                    tab?.text == "护林员" -> {
                        showForest(selectNum)
                    }
                    tab?.text == "林长" -> {
                        showLinZhang(selectNum)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Logger.d("    ======我再次被选中====" + tab?.text)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Logger.d("    ======我未被选中====" + tab?.text)
            }

        })

        // Joins the nicknames of lz picks, then hly picks, each followed by a comma, so A and B
        // give "A,B,". With no picks and a non-empty hly list, the placeholder returns.
        selectBtn.setOnClickListener {
            val stringBuffer = StringBuffer()
            if (!mSelectLzList.isEmpty()) {
                mSelectLzList.forEach {
                    stringBuffer.append(it.nickname + ",")
                }
            }
            if (!mSelectHlyList.isEmpty()) {
                mSelectHlyList.forEach {
                    stringBuffer.append(it.nickname + ",")
                }
            }
            btn_task_deliver_jsr.setCompanyInfo(stringBuffer.toString(), resources.getColor(R.color.normal_text_color))
            if (stringBuffer.isEmpty() && !mHlyList.isEmpty()) {
                btn_task_deliver_jsr.setCompanyInfo("请选择", resources.getColor(R.color.tip_text_color))
            }
            customPopWindow.dissmiss()
        }
    }

    /**
     * A new adapter is bound to the current recyclerView on every call and fed the current
     * mLzList.
     */
    private fun showLinZhang(selectNum: TextView) {
        mLzAdapter = LinLongAdapter(true)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = mLzAdapter
        }
        mLzAdapter?.setNewData(mLzList)
        mLzAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val userBean = adapter.getItem(position) as UserBean

                when (view.id) {
                    // The checkbox state after the click decides the action: checked adds the
                    // bean; unchecked removes every entry equal to it, because the loop keeps
                    // scanning after a removal.
                    me.texy.treeview.R.id.checkbox -> {
                        val checkBox = view.findViewById<CheckBox>(me.texy.treeview.R.id.checkbox)
                        if (checkBox.isChecked) {
                            mSelectLzList.add(userBean)
                            userBean.setCheck(true)
                            selectNum.text = "(" + mSelectLzList.size + "/" + mSelectHlyList.size + ")"
                        } else if (!mSelectLzList.isEmpty()) {
                            val iterator = mSelectLzList.iterator()
                            while (iterator.hasNext()) {
                                val s = iterator.next()
                                if (userBean == s) {
                                    iterator.remove()
                                    userBean.setCheck(false)
                                    selectNum.text = "(" + mSelectLzList.size + "/" + mSelectHlyList.size + ")"

                                }
                            }
                        }
                    }
                }
            }
        // Only the lz paging is wired here, replacing any earlier listener; load-more increments
        // before requesting, so page 1 leads to a request for page 2.
        smart_refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                lz_page = 1
                tlvm.findLzList(if (isSearch) name else "", lz_page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                lz_page += 1
                tlvm.findLzList(if (isSearch) name else "", lz_page)
            }

        })
    }

    /**
     * Mirrors showLinZhang for the hly list, with its own adapter, selection list and page
     * counter.
     */
    private fun showForest(selectNum: TextView) {
        mHlyAdapter = LinLongAdapter(true)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mHlyAdapter
        }
        mHlyAdapter?.setNewData(mHlyList)
        mHlyAdapter?.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val userBean = adapter.getItem(position) as UserBean
                when (view.id) {
                    me.texy.treeview.R.id.checkbox -> {
                        val checkBox = view.findViewById<CheckBox>(me.texy.treeview.R.id.checkbox)
                        if (checkBox.isChecked) {
                            mSelectHlyList.add(userBean)
                            selectNum.text = "(" + mSelectLzList.size + "/" + mSelectHlyList.size + ")"
                            userBean.setCheck(true)
                        } else if (!mSelectHlyList.isEmpty()) {
                            val iterator = mSelectHlyList.iterator()
                            while (iterator.hasNext()) {
                                val s = iterator.next()
                                if (userBean == s) {
                                    iterator.remove()
                                    userBean.setCheck(false)
                                    selectNum.text = "(" + mSelectLzList.size + "/" + mSelectHlyList.size + ")"

                                }
                            }
                        }
                    }
                    R.id.phone -> {
                        userBean.telphone
                    }
                }
            }
        // This replaces the lz listener, so refresh and load-more now page the hly list only.
        smart_refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                hly_page = 1
                tlvm.findHlyList(if (isSearch) name else "", hly_page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                hly_page += 1
                tlvm.findHlyList(if (isSearch) name else "", hly_page)
            }

        })
    }


    companion object {
        private const val REQUEST_CODE = 2
        const val TAG = "TaskDeliverFragment"

        /**
         * Stores state in the arguments under the TAG key, on a fragment built with the default
         * layout.
         */
        fun newInstance(state: Int): Fragment {
            val args = Bundle()
            val fragment = TaskDeliverFragment()
            args.putInt(TAG, state)
            fragment.arguments = args
            return fragment
        }
    }
}
