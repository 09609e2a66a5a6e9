/*
 * Shows station protectors as a two-level checkable tree and sends the chosen patrol team onward.
 * beforeInitUI sets the title and calls initData, which builds the tree from database rows and
 * reads the route from the intent. initUI then wraps that tree in a TreeView, ticks the logged-in
 * user and wires the confirm button, so it depends on beforeInitUI having run first. On confirm,
 * the selected nodes become comma-joined id and name strings that are posted with the route as a
 * StartPatrolEvent before the screen closes.
 */
package com.garririx.qlsmanagestation.ui.view

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.bus.RxBus
import com.garririx.qlsmanagestation.bus.event.StartPatrolEvent
import com.garririx.qlsmanagestation.model.db.StationProtectorDbHelp
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil
import com.garririx.qlsmanagestation.widget.treeview.MyNodeViewFactory
import me.texy.treeview.TreeNode
import me.texy.treeview.TreeView

/**
 *  车站成员列表
 */
class StationMemberListActivity : BaseTitlebarActivity() {

    companion object {
        private const val TAG = "StationMemberListActivi"
    }

    /**
     * Hidden root of the tree; it stays null until initData runs, and initUI dereferences it with
     * !!.
     */
    private var root: TreeNode? = null
    private val layout = R.layout.activity_station_member_list
    private var treeView: TreeView? = null
    /**
     * These defaults hold only until initData overwrites both from the intent extras.
     */
    var routeId :String  = "-1"
    var routeName:String = "其他གཞན་དག"

    override fun getLayout(): Int {
        return layout
    }

    override fun initUI() {
        treeView = TreeView(root!!, this, MyNodeViewFactory())
        val treeNode: View? = treeView?.view
        treeNode!!.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        val contentElement = findViewById<RelativeLayout>(R.id.contentView)
        contentElement.addView(treeNode)

        val treeManager = treeView
        treeManager?.let {
            val data=it.allNodes

            // Selects each node whose value is a ProtectorBean with a nickname equal to the stored
            // "u_n" value, so the logged-in user starts ticked.
            for (k in 0..data.size - 1) {
                if (data[k].value is ProtectorBean) {
                    val temp = data[k].value as ProtectorBean
                    if (temp.nickname == SharedUtil.read("u_n")) {
                        it.selectNode(data[k])
                    }
                }
            }
            it.expandAll()
        }
        initListner()
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.member_select))
        initData()
    }

    fun initData() {
        root = TreeNode.root()
        val protectorDepartment = StationProtectorDbHelp.queryAll(context)
        // With no rows the root stays empty and the tree shows nothing. Otherwise one department
        // node is built from the first row's department fields, and every row is placed under it.
        if(protectorDepartment != null && protectorDepartment.isNotEmpty()){
            val depNode1 = TreeNode(ProtectorBean("",protectorDepartment[0].departmentId,protectorDepartment[0].departmentName))
            depNode1.level = 0

            for(member in protectorDepartment){
                val memberNode = TreeNode(member).apply { level = 1 }
                depNode1.addChild(memberNode)
            }
            root!!.addChild(depNode1)
        }
        // Both extras must be present, because a missing one throws here.
        routeId =intent.getStringExtra("rout_id")!!
        routeName =intent.getStringExtra("rout_name")!!
    }

    private fun getSelectedName ():String{
        val result = StringBuilder()
        val treeManager = treeView!!
        treeManager.let {
            val data=it.selectedNodes
            // The department node also holds a ProtectorBean, so it passes this check and is
            // included when it is ticked.
            for(member in data){
                if(member.value is ProtectorBean){
                    val  temp = member.value as ProtectorBean
                    result.append(temp.nickname).append(",")
                }
            }
            // Drops the separator after the last entry, so A and B give "A,B"; an empty selection
            // returns an empty string.
            if (result.isNotEmpty() && result.toString().endsWith(",")) {
                result.deleteCharAt(result.length - 1)
            }
        }

        return result.toString()

    }

    private fun getSelectedId(): String {
        val result = StringBuilder()
        val treeManager = treeView!!
        treeManager.let {
            val data=it.selectedNodes

            for(member in data){
                if(member.value is ProtectorBean){
                    val  temp = member.value as ProtectorBean
                    result.append(temp.id).append(",")
                }
            }
            if (result.isNotEmpty() && result.toString().endsWith(",")) {
                result.deleteCharAt(result.length - 1)
            }
        }

        return result.toString()
    }

    /**
     * Counts every selected node, including the department node when it is ticked.
     */
    private fun getSelectedIdNums(): Int = treeView!!.selectedNodes.size


    private fun initListner() {
        findViewById<Button>(R.id.btnConfirmMember).setOnClickListener {
            // The checks run in order: at least one node, at most six, the logged-in user's id
            // among the selected ids, then a non-empty id string. The event is posted only when
            // all of them pass.
            if (getSelectedIdNums() > 0) {
                if (getSelectedIdNums() > 6) {
                    ToastUtil.showShort("最多只能选择6人！")
                    return@setOnClickListener
                }
                val selectId = getSelectedId()
                Log.e(TAG, "选择巡护人员id: $selectId")
                // The stored "u_d" value is turned into a string so it can be compared with the
                // split ids. For example, selected ids "3,7" and a stored 7 give "7", which
                // matches.
                val mId = "${SharedUtil.read("u_d",0)}"
                Log.e(TAG, "当前登录人id: $mId")
                // the logged-in user has to be one of the selected ids
                if (!selectId.split(",").contains(mId)) {
                    ToastUtil.showShort("当前登录人<${
                        SharedUtil.read("u_n")
                    }>必选！")
                    return@setOnClickListener
                }
                if (selectId.isNullOrEmpty()) {
                    ToastUtil.showShort(getString(R.string.member_select_one))
                    return@setOnClickListener
                }
                val selectName = getSelectedName()
                Log.e(TAG, "选择巡护人员name: $selectName")
                // Sends code 108 with the route and the joined ids and names to RxBus subscribers,
                // then closes this screen.
                RxBus.default.post(StartPatrolEvent(108,routeId,routeName,selectId,selectName))
                finish()
            }else {
                ToastUtil.showShort(getString(R.string.member_select_one))
            }
        }
    }
}
