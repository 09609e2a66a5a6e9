/*
 * Shows a list of ManagerTree entries and keeps it current. On start it uses the cached
 * ManageStation.treeList or, if that is null or empty, asks the activity-scoped HomeViewModel to
 * fetch it. Each fetched list is rendered, saved with SharedUtil and stamped with the update time.
 * Adapter callbacks run a permission check and a confirm dialog before dialing a tapped number.
 * They also record the ids of checked entries. treeAdapter is created at the start of initData,
 * before showTreeView or any callback dereferences it.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.decoration.RecycleViewDivider
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.ui.adapter.CommunicateTreeAdapter
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.view.HomeActivity
import com.garririx.qlsmanagestation.ui.viewmodel.HomeViewModel
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil

class CommunicateFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    var treeAdapter: CommunicateTreeAdapter? = null
    private val layoutId = R.layout.frgm_communicate
    /**
     * Holds the checked entries' u_id values, each followed by a comma, for example "3,7,".
     */
    private var ids = ""
    /**
     * Activity-scoped, so this fragment shares one HomeViewModel instance with HomeActivity and
     * any other fragment in it.
     */
    private val mViewModel: HomeViewModel by activityViewModels()
    private var callDialog: QMUIDialog? = null


    override fun initData() {
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // HomeActivity.
        activity as HomeActivity
        treeAdapter = CommunicateTreeAdapter(requireActivity())

        // Only the connected case touches the button, so offline it keeps whatever visibility the
        // layout gives it.
        if (ExampleUtil.isConnected(requireActivity())) {
            requireView().findViewById<TextView>(R.id.btn_update).visibility = if (ExampleUtil.isConnected(
                    requireActivity()
                )
            ) View.VISIBLE else View.GONE
        }

        val treeList=ManageStation.treeList

        // With no cached list the wait dialog is shown and a fetch starts. The list arrives later
        // through the obv_org_tree observer below.
        if (treeList== null||treeList.isEmpty()){
            showWaiteDialog()
            mViewModel.getOrgPersonTree()
        }else{
            showTreeView(treeList)
            requireView().findViewById<TextView>(R.id.tv_last_update_time).text = "上次更新时间：" + SharedUtil.read(
                "org_tree_update_time",
                DateUtil.currentTime
            )
        }

        // Bound to the fragment's lifecycle. The wait dialog is hidden on every emission, even
        // null, but only a non-null list is rendered and persisted.
        mViewModel.obv_org_tree.observe(this, Observer {
            hideWaiteDialog()
            it?.let {
                showTreeView(it)
                SharedUtil.save("org_tree",it)
                SharedUtil.save("org_tree_update_time", DateUtil.currentTime)
                requireView().findViewById<TextView>(R.id.tv_last_update_time).text = "上次更新时间：" + DateUtil.currentTime
            }
        })


        // Existing callStatus observers are removed first so that a status emission dials only the
        // latest tel. Without that, each tap would add an observer and an earlier number could
        // also be dialed.
        treeAdapter!!.setCallPhone { tel ->
            mViewModel.callStatus.removeObservers(this)
            mViewModel.callPermission(requireActivity())
            mViewModel.callStatus.observe(this, Observer {
                if (it)
                    showCallPhone(tel)
            })

        }

        requireView().findViewById<ImageView>(R.id.btn_dismiss_update).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.ll_last_update).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.btn_update).setOnClickListener {
            showWaiteDialog()
            mViewModel.getOrgPersonTree()
        }



    }

    /**
     * The confirm action starts the call, and both actions dismiss the dialog through the
     * callDialog field.
     */
    private fun showCallPhone(tel: String) {
        // Built for each call so the confirm action dials the number that was just requested
        callDialog = QMUIDialog.MessageDialogBuilder(requireActivity())
            .setTitle(resources.getString(R.string.call_phone))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(resources.getString(R.string.call_phone_confirm))
                .addAction(resources.getString(R.string.main_sure)) { dialog, index ->

                    var intent = Intent()
                    // ACTION_CALL places the call directly instead of opening the dialer, which
                    // needs the CALL_PHONE permission requested through callPermission.
                    intent.action = Intent.ACTION_CALL
                    intent.data = Uri.parse("tel:$tel")
                    requireActivity().startActivity(intent)
                    callDialog!!.dismiss()
                }
                .addAction(resources.getString(R.string.main_cancle)) { dialog, index ->

                    callDialog!!.dismiss()
                }.create(R.style.QMUI_Dialog)
        callDialog!!.show()
    }

    private fun showTreeView(treeList: List<ManagerTree>?) {

        // A null or empty list returns early and leaves the current list and adapter untouched.
        if (treeList == null || treeList.isEmpty()) {
            return
        }
        requireView().findViewById<RecyclerView>(R.id.rv_communicate).layoutManager =
            LinearLayoutManager(requireActivity())

        // A divider is added only on the first render, so refreshes do not stack one divider per
        // fetch.
        if (requireView().findViewById<RecyclerView>(R.id.rv_communicate).itemDecorationCount == 0)
        requireView().findViewById<RecyclerView>(R.id.rv_communicate).addItemDecoration(
            RecycleViewDivider(
                requireActivity(),
                LinearLayoutManager.HORIZONTAL,
                2,
                resources.getColor(R.color.color_5C5C5C)
            )
        )

        requireView().findViewById<RecyclerView>(R.id.rv_communicate).adapter = treeAdapter

        treeAdapter!!.setDatas(treeList!!)

        treeAdapter!!.doClose(0, treeList.get(0))
        treeAdapter!!.doOpen(0, treeList.get(0))


        // Keys are positions into this treeList and values are check flags. For {0=true, 2=false,
        // 5=true}, ids becomes the u_id of items 0 and 5, each followed by a comma.
        treeAdapter!!.setICheckPerson {
            if (it != null && !it.isEmpty()) {
                val uname = StringBuilder("")
                val stringBuilder_id = StringBuilder("")
                it?.forEach {
                    val pos = it.key
                    val isChecked = it.value
                    if (isChecked) {
                        uname.append(treeList.get(pos).u_nickname + ",")
                        stringBuilder_id.append(treeList.get(pos).u_id.toString() + ",")
                    }
                }
                // A null or empty selection skips this block, so ids keeps its previous value.
                ids = stringBuilder_id.toString()

            }

        }

    }

    override fun initUI() {

    }
}
