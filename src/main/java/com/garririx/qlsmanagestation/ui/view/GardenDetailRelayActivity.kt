/*
 * Loads one park-entry application by taskid. It shows the application as a header row plus an
 * optional flow row, with a PDF preview when the report is a PDF. launchType decides which button
 * bar is visible. The verify bar offers approve and return, which first open
 * ApplyRelayDialogActivity and submit on its result, and forward, which picks people in a tree
 * popup and then calls applyProxy. The register bar offers park entry and exit. Every action shows
 * a wait dialog and calls GardenManagerlViewmodel; its LiveData results close the dialog and, on
 * true, show a toast and finish.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.barteksc.pdfviewer.PDFView
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.GardenDetailAdapter
import com.garririx.qlsmanagestation.ui.bean.ApplyDetailBean
import com.garririx.qlsmanagestation.ui.bean.GardendetailEntity
import com.garririx.qlsmanagestation.ui.viewmodel.GardenManagerlViewmodel
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.slideunlocklib.util.ScreenUtils
import com.garririx.qlsmanagestation.widget.treerecycleview.CustomPopWindow
import com.garririx.qlsmanagestation.widget.treerecycleview.TreeImplAdapter
import kotlinx.android.synthetic.main.activity_garden_detail_relay.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 入园申请处理页：审核（批准、退回、转发）或扫码登记（入园、离园）。
 * Extras: "taskid" (application id as a string), "launchType" (type_verify or type_register).
 */
class GardenDetailRelayActivity : BaseTitlebarActivity() {

    companion object {
        /** [launchType] 审核：批准、退回、转发 */
        const val type_verify = 0
        /** [launchType] 扫码登记：入园、离园 */
        const val type_register = 1

        /**
         * Returns the same value as type_verify, which is 0.
         */
        fun getType_verify() = type_verify

        /**
         * The request code (0x401) and the result code (0x400) differ, and onActivityResult acts
         * only when both match.
         */
        private const val REQUEST_RELAY = 0x401
        /** Result code of ApplyRelayDialogActivity's confirm. */
        private const val RESULT_RELAY = 0x400
    }

    private val erv: GardenManagerlViewmodel by viewModel()
    private var launchType = type_verify
    /**
     * Kept as text and converted with toInt() before the approve, return and forward calls, so a
     * missing or non-numeric taskid throws NumberFormatException at that point.
     */
    private var taskid = ""
    /**
     * Comma-separated u_ids built by the tree's check callback, with a trailing comma, e.g.
     * "3,7,"; an empty string means no one is picked.
     */
    private var ids = ""
    /** 0 退回, 1 批准: the type given to ApplyRelayDialogActivity. */
    private var relayType = 0
    /**
     * The latest loaded detail; its leaveTime goes to the relay dialog, and it is null until the
     * detail arrives.
     */
    private var detail: ApplyDetailBean? = null
    private val data = mutableListOf<GardendetailEntity>()

    /**
     * Created on first use, which also sets the layout manager and binds the adapter to
     * recyclerview; that first use happens in the detail observer.
     */
    private val mAdapter by lazy {
        GardenDetailAdapter(data, this).also {
            recyclerview.layoutManager = LinearLayoutManager(this)
            it.bindToRecyclerView(recyclerview)
        }
    }

    override fun getLayout() = R.layout.activity_garden_detail_relay

    override fun initUI() {
        setTitlebarText("入园申请单详情")
        // Defaults to type_verify. Any value other than 0 or 1 hides both button bars.
        launchType = intent.getIntExtra("launchType", type_verify)
        taskid = intent.getStringExtra("taskid") ?: ""
        ll_verify.visibility = if (launchType == type_verify) View.VISIBLE else View.GONE
        ll_register.visibility = if (launchType == type_register) View.VISIBLE else View.GONE
        initListener()
        injectEr(erv)
        showWaiteDialog("正在加载...")
        erv.getApplyDetail(taskid)
    }

    private fun initListener() {
        erv.detailEntity.observe(this, Observer {
            hideWaiteDialog()
            // data is the list the adapter holds, so it is cleared and refilled in place and then
            // handed back through setNewData.
            data.clear()
            if (it == null) {
                mAdapter.setNewData(data)
                mAdapter.setEmptyView(R.layout.empty_recyclerview_data)
                return@Observer
            }
            detail = it
            // Row type 0 carries the whole detail as the header. Type 1 carries flowList and is
            // added only when that list is non-empty, so a detail without a flow shows a single
            // row.
            data.add(GardendetailEntity().apply { itemType = 0; head = it })
            if (!it.flowList.isNullOrEmpty()) {
                data.add(GardendetailEntity().apply { itemType = 1; foot = it.flowList })
            }
            mAdapter.setNewData(data)
            showPdf(it.applyRepart)
        })
        erv.pdf_download.observe(this, Observer {
            // Progress codes: 101 hides the label, -1 shows the download-failure text, and any
            // other value is shown as a percent, e.g. 45 becomes "45%".
            when (it) {
                101 -> tv_pdf_progress.visibility = View.GONE
                -1 -> tv_pdf_progress.text = getString(R.string.string_download_fail)
                else -> tv_pdf_progress.text = "$it%"
            }
        })

        btn_agree.setOnClickListener { openRelay(1) }
        btn_back.setOnClickListener { openRelay(0) }
        btn_forward.setOnClickListener { showPopupTree() }
        btn_in.setOnClickListener {
            showWaiteDialog()
            erv.incomePark(taskid)
        }
        btn_out.setOnClickListener {
            showWaiteDialog()
            erv.leavePark(taskid)
        }

        // One observer serves approve, return and forward; false or null only closes the wait
        // dialog and leaves the screen open.
        val done = Observer<Boolean> {
            hideWaiteDialog()
            if (it == true) {
                ToastUtil.showShort("操作成功")
                finish()
            }
        }
        erv.obv_approval.observe(this, done)
        erv.obv_applyBack.observe(this, done)
        erv.obv_applyProxy.observe(this, done)
        // Entry and exit share this observer, with the same rule as done but a different toast.
        val registered = Observer<Boolean> {
            hideWaiteDialog()
            if (it == true) {
                ToastUtil.showShort("登记成功")
                finish()
            }
        }
        erv.inGarden.observe(this, registered)
        erv.outGarden.observe(this, registered)
    }

    /**
     * Shows the application report in a PDF view when it is a PDF file. The view is built only
     * then, as it loads the native pdfium library.
     */
    private fun showPdf(url: String?) {
        // The check ignores case, so ".PDF" also matches. A null url or any other url leaves the
        // PDF area as it is.
        if (url == null || !url.endsWith(".pdf", true)) return
        val pdfView = PDFView(this, null)
        // Earlier views are removed, so a reload replaces the previous PDF view instead of
        // stacking another one.
        fl_pdf.removeAllViews()
        fl_pdf.addView(pdfView)
        fl_pdf.visibility = View.VISIBLE
        tv_pdf_progress.visibility = View.VISIBLE
        erv.downLoadPdf(url, pdfView, this)
    }

    /** Asks ApplyRelayDialogActivity for the remark, time limit and attachments. */
    private fun openRelay(type: Int) {
        // Stored before launching, so onActivityResult knows whether to approve or return.
        relayType = type
        val intent = Intent(this, ApplyRelayDialogActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("leaveTime", detail?.leaveTime)
        startActivityForResult(intent, REQUEST_RELAY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, a cancel and a null intent; only RESULT_RELAY from the
        // dialog leads to a submit.
        if (requestCode != REQUEST_RELAY || resultCode != RESULT_RELAY || data == null) return
        val remark = data.getStringExtra("remark") ?: ""
        // leaveTime arrives as a CharSequence and is turned into text; a missing remark or time
        // becomes an empty string.
        val limitTime = data.getCharSequenceExtra("leaveTime")?.toString() ?: ""
        @Suppress("UNCHECKED_CAST")
        val paths = data.getSerializableExtra("attach") as? ArrayList<String> ?: arrayListOf()
        showWaiteDialog()
        // relayType 1 calls approval, and any other value calls applyBack.
        if (relayType == 1) {
            erv.approval(taskid.toInt(), paths, limitTime, remark)
        } else {
            erv.applyBack(taskid.toInt(), paths, limitTime, remark)
        }
    }

    /** 转发：pick people from the organisation tree, then applyProxy. */
    private fun showPopupTree() {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.layout_manager_tree, null)
        val rvTree: RecyclerView = contentView.findViewById(R.id.rv_tree)
        val treeAdapter = TreeImplAdapter(this)
        // A full-width popup, half the screen high, at the bottom. Outside taps do not dismiss it,
        // so only cancel or a confirm with people picked closes it.
        val treePop = CustomPopWindow.PopupWindowBuilder(this)
            .setView(contentView)
            .enableBackgroundDark(true)
            .enableOutsideTouchableDissmiss(false)
            .setFocusable(false)
            .size(ScreenUtils.getWidth(this), ScreenUtils.getHeight(this) / 2)
            .create()
            .showAtLocation(btn_forward, Gravity.BOTTOM, 0, 0)
        rvTree.layoutManager = LinearLayoutManager(this)
        rvTree.adapter = treeAdapter
        // The tree data comes from the shared ManageStation.treeList, and the check callback's
        // keys index into that same list.
        treeAdapter.setDatas(ManageStation.treeList)
        // Each callback rebuilds ids from scratch from the checked map, so unchecking a person
        // removes that id. Example: checks at indexes 0 and 2 with u_id 3 and 7 give "3,7,".
        treeAdapter.setICheckPerson { checked ->
            val builder = StringBuilder()
            checked?.forEach { (key, value) ->
                if (value) builder.append("${ManageStation.treeList!![key].u_id},")
            }
            // ids is never cleared when the popup closes, so reopening it keeps the previous
            // string until the next check change.
            ids = builder.toString()
        }
        contentView.findViewById<TextView>(R.id.btn_tree_cancel).setOnClickListener { treePop.dissmiss() }
        contentView.findViewById<TextView>(R.id.btn_tree_sure).setOnClickListener {
            // Confirm is refused while ids is empty, so applyProxy is never sent without
            // recipients.
            if (ids.isEmpty()) {
                ToastUtil.showShort("请选择转发人员")
                return@setOnClickListener
            }
            treePop.dissmiss()
            showWaiteDialog()
            erv.applyProxy(taskid.toInt(), ids)
        }
    }
}
