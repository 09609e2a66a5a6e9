/*
 * Lists exception tasks and opens a task's detail screen when one is tapped. initUI shows a
 * loading dialog, attaches the observer and click listener, then asks the view model to load all
 * tasks; each value posted to allTaskList is pushed into the lazily built adapter and the dialog
 * is hidden.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.AppManager
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.ExceptionReportAdapter
import com.garririx.qlsmanagestation.ui.bean.ExceptionTaskListBean
import com.garririx.qlsmanagestation.ui.viewmodel.ExceptionReportViewmodel
import kotlinx.android.synthetic.main.activity_exception_report_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExceptionReportListActivity : BaseTitlebarActivity() {

    private val layout = R.layout.activity_exception_report_list

    private val erv: ExceptionReportViewmodel by viewModel()

    override fun getLayout(): Int {
        return layout
    }


    override fun initUI() {
        getAllException()
    }

    /**
     * 获取任务列表
     */
    private fun getAllException() {
        // The dialog is dismissed only in the allTaskList observer, so it stays up until the view
        // model posts a value.
        showWaiteDialog("正在加载...")
        // Listeners are attached before the load request is issued.
        initListner()
        //加载全部数据
        erv.findAllTask()
        injectEr(erv)
    }

    /**
     * 此方法之前进行ui设置
     */
    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText("异常上报")
    }

    /**
     * Set only as a side effect of building mAdapter; it holds the same manager that was given to
     * the RecyclerView.
     */
    private lateinit var layoutManager: LinearLayoutManager

    //relyclerview加载数据
    private val mAdapter: ExceptionReportAdapter by lazy {
        //初始化适配器
        val adapter = ExceptionReportAdapter()
        // Runs once, on the first access to mAdapter, which happens when initListner registers the
        // click listener.
        recyclerview.apply {
            //设置布局管理器
            val manager = LinearLayoutManager(context)
            layoutManager = manager
            //给recyclerView添加分隔线， 不需要的话可以移除该行
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            adapter.bindToRecyclerView(this)
            //设置无数据时的View
            adapter.setEmptyView(R.layout.empty_recyclerview_data, this)
            this@ExceptionReportListActivity.layoutManager = manager
        }
        adapter
    }


    private fun initListner() {

        //将获取的响应的数据在观察者改变值得回调方法中设置到adapter里
        erv.allTaskList.observe(this, Observer {
            it?.let {
                mAdapter.setNewData(it)
            }
            // Runs even when the posted value is null, so a null result does not leave the dialog
            // showing.
            hideWaiteDialog()
        })

        //recyclerview的条目点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ExceptionTaskListBean
            val intent = Intent(this@ExceptionReportListActivity, TaskDetailActivity::class.java)
            // Requires a non-null id on every clicked item; the detail screen receives it as
            // task_id, together with the exception_open mode.
            intent.putExtra("task_id", bean.id!!)
            intent.putExtra("detail_open_type", "exception_open")
            AppManager.startActivity(intent)
        }
    }

}
