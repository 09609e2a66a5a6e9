/*
 * Shows one park-entry application, chosen by the "taskid" intent extra, and lets the user view
 * it, annotate and decide on it, forward it, or register entering and leaving the park. The mode
 * comes from the "launchType" extra, and it decides which of the annotation and registration
 * panels is visible. getData attaches every click listener and LiveData observer to
 * GardenManagerlViewmodel before it asks for the detail. The detail and the comment list each come
 * back on their own observer, and each appends a row to data for the lazily bound adapter. Each
 * action button shows the wait dialog and calls one view-model method. That method's Boolean
 * LiveData then hides the dialog, and on true it shows a toast and closes the screen.
 */
package com.garririx.qlsmanagestation.ui.view

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.decoration.RecycleViewDivider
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

import kotlinx.android.synthetic.main.activity_gardendetail.*

import me.yokeyword.fragmentation.SupportHelper

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 园区管理详情页
 */

class GardenDetailActivity : BaseTitlebarActivity() {
    /**
     * These values are compared with the "launchType" extra in initUI. Any other value, including
     * the -1 default when the extra is missing, matches no branch, so both panels keep their
     * layout visibility.
     */
    companion object {
        /** [launchType]查看信息 */
        val type_view = 0
        /** [launchType]批注动作 */
        val type_pizhu = 1
        /** [launchType]登记动作 */
        val type_dengji = 2
    }

    private val erv: GardenManagerlViewmodel by viewModel()
    private var launchType: Int = 0
    /**
     * Holds the rows shown by GardenDetailAdapter. A header row has itemType 0 and a comment row
     * has itemType 1, and they are appended in the order their observers fire.
     */
    private val data = mutableListOf<GardendetailEntity>()
    override fun getLayout() = R.layout.activity_gardendetail
    /**
     * Because this is lazy, the first observer result that touches the adapter is what binds it to
     * recyclerview. That first access also sets the empty view and the LinearLayoutManager, and
     * stores the manager in the layoutManager field.
     */
    private val mAdapter by lazy { GardenDetailAdapter(data, context).also {
                recyclerview.run {
                    val manager = androidx.recyclerview.widget.LinearLayoutManager(context)
                    layoutManager = manager
                    it.bindToRecyclerView(this)
                    it.setEmptyView(R.layout.empty_recyclerview_data, this)
                    this@GardenDetailActivity.layoutManager = manager
                }
    } }
    override fun initUI() {
        launchType = intent.getIntExtra("launchType", -1)

        when (launchType) {
            type_view -> {
                ll_pizhu.visibility = View.GONE
                ll_dengji.visibility = View.GONE
            }
            type_pizhu -> {
                ll_pizhu.visibility = View.VISIBLE
                ll_dengji.visibility = View.GONE
            }
            type_dengji -> {
                ll_pizhu.visibility = View.GONE
                ll_dengji.visibility = View.VISIBLE
            }
        }
        taskid = intent.getStringExtra("taskid")

        getData(taskid)
    }

    /**
     * The parameter shadows the taskid field with the same value. Observers are registered here
     * before getApplyDetail is called, so its results have somewhere to go.
     */
    private fun getData(taskid: String) {
        showWaiteDialog("正在加载...")
        initListner()
        erv.getApplyDetail(taskid)
        injectEr(erv)
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("入园申请单详情")
    }
    private var layoutManager: LinearLayoutManager? = null
    private var taskid = ""
    /**
     * Holds a comma-terminated list of selected u_id values, for example "3,7,". It stays empty
     * until the tree popup's check callback runs.
     */
    private var ids = ""
    /**
     * Comment entries pile up here across deliveries, and this same list object becomes the foot
     * of every comment row.
     */
    private val commentEntityList = mutableListOf<ApplyDetailBean.FlowListBean>()
    private fun initListner() {
        //批注操作
        erv.obv_applyProxy.observe(this, Observer<Boolean> {
            if (it) {
                ToastUtil.showShort("操作成功")
                finish()
            }
            hideWaiteDialog()
        })
        //转发
        btn_forward.setOnClickListener {
            showPopupTree()
        }
        //同意
        btn_agree.setOnClickListener {
            showWaiteDialog()
            // Approving sends the annotation text even when it is blank. Approving, rejecting and
            // forwarding all run taskid.toInt(), so they need a numeric task id.
            erv.approval(taskid.toInt(), arrayListOf(), "", ed_pizhu.text.toString())
        }
        erv.obv_approval.observe(this, Observer {
            if (it) {
                ToastUtil.showShort("操作成功")
                finish()
            }
            hideWaiteDialog()
        })
        //拒绝
        btn_unagree.setOnClickListener {
            // A rejection is only sent with a non-blank annotation. Otherwise the user gets a
            // toast and no request goes out.
            if (ed_pizhu.text.toString().isNotBlank()) {
                showWaiteDialog()
                erv.applyBack(taskid.toInt(), arrayListOf(), "", ed_pizhu.text.toString())
            } else {
                ToastUtil.showShort("退回请批注原因")
            }
        }
        //批注退回
        erv.obv_applyBack.observe(this, Observer {
            if (it) {
                ToastUtil.showShort("操作成功")
                finish()
            }
            hideWaiteDialog()
        })
        //进入园区
        btn_in.setOnClickListener {
            showWaiteDialog()
            // Entering and leaving pass taskid as a string, with no integer conversion.
            erv.incomePark(taskid)
        }
        erv.inGarden.observe(this, Observer {
            if (it) {
                ToastUtil.showShort("登记成功")
                finish()
            }
            hideWaiteDialog()
        })
        //离开园区
        btn_out.setOnClickListener {
            showWaiteDialog()
            erv.leavePark(taskid)
        }
        erv.outGarden.observe(this, Observer {
            if (it) {
                ToastUtil.showShort("登记成功")
                finish()
            }
            hideWaiteDialog()
        })

        erv.commentEntity.observe(this, Observer {
            // A null or empty list only shows the empty view, and no row is added.
            if (it == null || it.isEmpty()) {
                mAdapter.setEmptyView(R.layout.empty_recyclerview_data)
            } else {
                // Each non-empty delivery appends one more itemType 1 row pointing at the shared
                // commentEntityList.
                commentEntityList.addAll(it)
                val entity = GardendetailEntity()
                entity.itemType = 1
                entity.foot = commentEntityList
                data.add(entity)
                mAdapter.notifyDataSetChanged()
            }
            hideWaiteDialog()
        })

        erv.detailEntity.observe(this, Observer {
            // A null detail shows the empty view instead of a header row.
            if (it == null) {
                mAdapter.setEmptyView(R.layout.empty_recyclerview_data)
            } else {
                // The header row is added to data and the adapter is notified.
                val entity = GardendetailEntity()
                entity.itemType = 0
                entity.head = it
                data.add(entity)
                mAdapter.notifyDataSetChanged()
            }
            hideWaiteDialog()
        })
    }

    /***************************** 弹窗相关                        *****************************/
    private fun showPopupTree() {
        // The keyboard is hidden so it does not cover the popup.
        SupportHelper.hideSoftInput(ed_pizhu)
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.layout_manager_tree, null)
        val rvTree: RecyclerView = contentView.findViewById(R.id.rv_tree)
        val btnTreeCancle = contentView.findViewById<TextView>(R.id.btn_tree_cancel)
        val btnTreeSure = contentView.findViewById<TextView>(R.id.btn_tree_sure)
        // This local adapter shadows the detail list's mAdapter inside this method.
        val mAdapter = TreeImplAdapter(this)
        // The popup is full screen width and half screen height, placed at the bottom. It cannot
        // be dismissed by touching outside it.
        val treePop = CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setFocusable(false)
                .size(ScreenUtils.getWidth(this), ScreenUtils.getHeight(this) / 2)
                .create()
                .showAtLocation(btn_forward, Gravity.BOTTOM, 0, 0)
        rvTree.layoutManager = LinearLayoutManager(this)
        rvTree.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, resources.getColor(R.color.color_5C5C5C)))
        rvTree.adapter = mAdapter
        // The callback's keys are indices into ManageStation.treeList, so the tree must show that
        // list in this order.
        mAdapter.setDatas(ManageStation.treeList)
        // The map goes from treeList index to checked state, and only true entries count. The ids
        // string is rebuilt on each call; for example {0:true, 2:false, 5:true} gives "<u_id of
        // 0>,<u_id of 5>,". A null or empty map leaves the previous ids unchanged.
        mAdapter.setICheckPerson { checkedIdList ->

                if (checkedIdList != null && !checkedIdList.isEmpty()) {
                    val stringBuilder = StringBuilder("")
                    val stringBuilderId = StringBuilder("")
                    for ((key, value) in checkedIdList) {
                        if (value) {
                            stringBuilder.append(ManageStation.treeList!![key].u_nickname + ",")
                            stringBuilderId.append("${ManageStation.treeList!![key].u_id},")
                        }
                    }
                    ids = stringBuilderId.toString()
                }
        }
        btnTreeCancle.setOnClickListener {
            treePop.dissmiss()
        }
        // This sends whatever ids currently holds. The result arrives through obv_applyProxy,
        // which closes the activity on success.
        btnTreeSure.setOnClickListener {
            showWaiteDialog()
            erv.applyProxy(taskid.toInt(), ids)
        }
    }
}
