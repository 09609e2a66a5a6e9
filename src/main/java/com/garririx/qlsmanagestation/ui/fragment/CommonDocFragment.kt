/*
 * Shows one paged, searchable list of document records inside a pull-to-refresh layout, with the
 * list chosen by an integer passed through newInstance. initUI reads that integer into currentItem
 * and wires the refresh layout; initData installs the search button, requests page 1 and observes
 * three LiveData streams from the view model. Refresh, load-more and search each set page and
 * isSearch, then call requestData, which routes to one of three view model fetches. The matching
 * observer either replaces its list on page 1 or appends to it, then ends the refresh or load-more
 * animation; tapping a row opens DocDetailActivity.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.DocManagerAdapter
import com.garririx.qlsmanagestation.ui.bean.MangerDocBean
import com.garririx.qlsmanagestation.ui.view.DocDetailActivity
import com.garririx.qlsmanagestation.ui.viewmodel.DocumentManagerViewmodel
import com.garririx.qlsmanagestation.util.ToastUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommonDocFragment : BaseFragment() ,OnRefreshLoadMoreListener{

    companion object {
        const val TAG = "currentItem"
        /**
         * Stores state in the arguments under the key TAG, and initUI reads it back into
         * currentItem; a fragment built without this factory keeps currentItem at 0 and so takes
         * the default branch in requestData.
         */
        fun newInstance(state: Int): Fragment {
            val fragment = CommonDocFragment()
            val bundle = Bundle()
            bundle.putInt(TAG, state)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var currentItem: Int = 0
    override fun getLayoutId(): Int = R.layout.layout_search_rv_refresh

    val vm by viewModel<DocumentManagerViewmodel>()

    /**
     * Page sent with each request; 1 replaces the list and higher values append to it. onRefresh
     * and search reset it to 1, and onLoadMore increments it before requesting.
     */
    private var page = 1
    /**
     * Set by a non-blank search so that onLoadMore and onRefresh keep sending the search text;
     * onRefresh clears it when the box is blank.
     */
    private var isSearch = false

    /**
     * The page-1 observer branches may replace these references with the list received from the
     * view model.
     */
    private var daiList = ArrayList<MangerDocBean.RecordsBean>()
    private var yiList = ArrayList<MangerDocBean.RecordsBean>()
    private var caoList = ArrayList<MangerDocBean.RecordsBean>()
    /**
     * Built on first access inside the document_dai observer, so the fragment's view must exist by
     * then. All three adapters bind to the same RecyclerView, each installing its own
     * LinearLayoutManager.
     */
    private val daiAdapter by lazy {
        DocManagerAdapter(daiList).apply {
            val recyclerView =
                this@CommonDocFragment.view!!.findViewById<RecyclerView>(R.id.rv_refresh_load)
            val layoutManager=LinearLayoutManager(recyclerView.context)
            recyclerView.apply {
                this.layoutManager =layoutManager
            }
            this.bindToRecyclerView(recyclerView)
            this.setEmptyView(R.layout.empty_recyclerview_data, recyclerView)
            daiManager=layoutManager
            // Only this adapter passes true as showComment; the yi and cao adapters pass false.
            this.setOnItemClickListener { _, _, i ->
                if(daiList.isNotEmpty()) goDocDetail(this.getItem(i)!!.id,true)
            }
        }
    }
    private val yiAdapter by lazy {
        DocManagerAdapter(yiList).apply {
            val recyclerView =
                this@CommonDocFragment.view!!.findViewById<RecyclerView>(R.id.rv_refresh_load)
            val layoutManager=LinearLayoutManager(recyclerView.context)
            recyclerView.apply {
                this.layoutManager =layoutManager
            }
            this.bindToRecyclerView(recyclerView)
            this.setEmptyView(R.layout.empty_recyclerview_data, recyclerView)
            yiManager=layoutManager
            this.setOnItemClickListener { _, _, i ->
                if(yiList.isNotEmpty()) goDocDetail(this.getItem(i)!!.id,false)
            }
        }
    }
    private var daiManager:LinearLayoutManager?=null
    private var yiManager:LinearLayoutManager?=null
    private var caoManager:LinearLayoutManager?=null

    private val caoAdapter by lazy {
        DocManagerAdapter(caoList).apply {
            val recyclerView =
                this@CommonDocFragment.view!!.findViewById<RecyclerView>(R.id.rv_refresh_load)
            val layoutManager=LinearLayoutManager(recyclerView.context)
            recyclerView.apply {
                this.layoutManager =layoutManager
            }
            this.bindToRecyclerView(recyclerView)
            this.setEmptyView(R.layout.empty_recyclerview_data, recyclerView)
            caoManager=layoutManager
            this.setOnItemClickListener { _, _, i ->
                if(caoList.isNotEmpty()) goDocDetail(this.getItem(i)!!.id,false)
            }
        }
    }

    override fun initUI() {
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setRefreshHeader(ClassicsHeader(context))
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
            .setRefreshFooter(ClassicsFooter(context))
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(
            this
        )
        view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setEnableLoadMore(true)
        arguments?.let {
            currentItem = it.getInt(TAG)
        }
    }

    override fun initData() {
        //搜索
        search()
        requestData("")
        /**
         * 待审核
         */
        vm.document_dai.observe(this, Observer {
            // Page 1 clears the old list, and a non-empty result becomes the new backing list, so
            // an empty result leaves an empty list and shows the empty view.
            if (page == 1) {
                daiList.clear()
                if(it.isNotEmpty()) {
                    // The cast requires the emitted value to be an ArrayList at runtime, otherwise
                    // it throws ClassCastException.
                    daiList = it as ArrayList<MangerDocBean.RecordsBean>
                    /**
                     * 给完整列表绑定type
                     * 0未审 1已审 2起草
                     */
                    daiList.forEach {
                        it.itemType=0
                    }
                }
                daiAdapter.setNewData(daiList)
                // The page-1 branch ends the pull-down animation, while later pages end with
                // finishLoadMore instead.
                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()
            } else {
                // An empty later page adds nothing but still ends the load-more animation.
                // Appending to daiList and then calling notifyDataSetChanged works as long as the
                // adapter's data is the list handed to setNewData on page 1.
                if(it.isNotEmpty()){
                    daiList.addAll(it)
                    /**
                     * 给新增数据绑定type
                     * 0未审 1已审 2起草
                     */
                    it.forEach {
                        it.itemType=0
                    }
                    daiAdapter.notifyDataSetChanged()
                }

                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishLoadMore()
            }
        })
        /**
         * 已完成
         */
        vm.document_yi.observe(this, Observer {
            // Same flow as the document_dai observer, tagging rows with item type 1.
            if (page == 1) {
                yiList.clear()
                if(it.isNotEmpty()) {
                    yiList = it as ArrayList<MangerDocBean.RecordsBean>
                    /**
                     * 给完整列表绑定type
                     * 0未审 1已审 2起草
                     */
                    yiList.forEach {
                        it.itemType=1
                    }
                }
                yiAdapter.setNewData(yiList)
                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()

            } else {
                if(it.isNotEmpty()){
                   yiList.addAll(it)
                    /**
                     * 给新增数据绑定type
                     * 0未审 1已审 2起草
                     */
                    it.forEach {
                        it.itemType=1
                    }
                    yiAdapter.notifyDataSetChanged()
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishLoadMore()
            }
        })

        /**
         * 起草
         */
        vm.document_qicao.observe(this, Observer {
            // Same flow as the document_dai observer, tagging rows with item type 2.
            if (page == 1) {
                caoList.clear()
                if(it.isNotEmpty()) {
                    caoList =it as ArrayList<MangerDocBean.RecordsBean>
                    /**
                     * 给完整列表绑定type
                     * 0未审 1已审 2起草
                     */
                    caoList.forEach {
                        it.itemType=2
                    }
                }
                caoAdapter.setNewData(caoList)
                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishRefresh()

            } else {
                if(it.isNotEmpty() ){
                   caoList.addAll(it)
                    /**
                     * 给新增数据绑定type
                     * 0未审 1已审 2起草
                     */
                    it.forEach {
                        it.itemType = 2
                    }
                    caoAdapter.notifyDataSetChanged()
                }
                view!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
                    .finishLoadMore()
            }

        })
        vm.document_all.observe(this, Observer {
        })
    }

    /**
     * Passes the record id as doc_id together with the showComment flag.
     */
    private fun goDocDetail(docId: Int,showComment:Boolean) {
        startActivity(Intent(activity, DocDetailActivity::class.java).apply {
            putExtra("doc_id",docId)
            putExtra("showComment",showComment)
        })
    }

    /**
     * Blank or whitespace-only text shows a toast and leaves page and isSearch unchanged. A
     * non-blank search resets to page 1, so its result replaces the current list.
     */
    private fun search() {
        view!!.findViewById<ImageButton>(R.id.btn_search).setOnClickListener {
            if (view!!.findViewById<EditText>(R.id.et_search_txt).text.isNotBlank()) {
                isSearch = true
                page = 1
                requestData(view!!.findViewById<EditText>(R.id.et_search_txt).text.toString())

            } else {
                ToastUtil.showShort("请输入标题")
            }
        }
    }

    // 1: 已审, 2: 起草, 其余: 待审
    private fun requestData(title:String){
        // An empty title is sent for unfiltered requests from initData, onRefresh and onLoadMore.
        when(currentItem){
            1 ->vm.getFileYi(page,title)
            2 ->vm.getFileQi(page,title)
            else ->vm.getFileDai(page,title)
        }
    }
    /**
     * Clears search mode when the box is blank or no search was run; otherwise it reloads page 1
     * of the current search text. For example, after a search, emptying the box and pulling down
     * reloads the unfiltered list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {

        page = 1
        if (view!!.findViewById<EditText>(R.id.et_search_txt).text.toString().isBlank() || !isSearch) {
            isSearch = false
            requestData("")
        } else {
            requestData(view!!.findViewById<EditText>(R.id.et_search_txt).text.toString())
        }


    }

    /**
     * Increments page before requesting, so the observers take their append branch. In search mode
     * it reads the box's current text, which differs from the original search if the text was
     * edited since.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1

        if(isSearch){
            requestData(view!!.findViewById<EditText>(R.id.et_search_txt).text.toString())
        }else{
            requestData("")
        }
    }
}
