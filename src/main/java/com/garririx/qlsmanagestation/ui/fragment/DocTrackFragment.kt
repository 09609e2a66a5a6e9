/*
 * Shows a document's processing trail in a list. initData shows a waiting dialog, asks the host
 * DocDetailActivity's vm to trackFile for the id stored by getDocTrackFragment, and fills the
 * adapter from the document_process LiveData. A null or empty result leaves the list unchanged.
 */
package com.garririx.qlsmanagestation.ui.fragment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.DocProcessAdapter
import com.garririx.qlsmanagestation.ui.view.DocDetailActivity
import kotlinx.android.synthetic.main.frag_doc_track.*

/**
 * Describe: 文档追踪
 */
class DocTrackFragment: BaseFragment() {

    private var processAdapter: DocProcessAdapter ?= null
    companion object{
        var mInstance: DocTrackFragment? = null
        var doc_id = 0
        /**
         * Reuses mInstance once created but stores the new id on every call, so the id tracked is
         * always the latest one passed.
         */
        fun getDocTrackFragment(id: Int): DocTrackFragment? {
            if (mInstance == null) {
                synchronized(DocTrackFragment::class.java) { mInstance =
                    DocTrackFragment()
                }
            }

            doc_id = id
            return mInstance
        }

        fun getDocId() = doc_id
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_doc_track
    }

    override fun initUI() {

    }

    override fun initData() {
        processAdapter = DocProcessAdapter()
        rv_doc_process.layoutManager = LinearLayoutManager(activity)
        rv_doc_process.adapter = processAdapter

        val mActivity = activity as DocDetailActivity
        showWaiteDialog()
        mActivity.vm.trackFile(getDocId())
        mActivity.vm.document_process.observe(this, Observer {
            // The dialog is hidden before the null check, so it also closes when the result is
            // null.
            hideWaiteDialog()
            if (it != null){
                if (it.isNotEmpty()){
                    processAdapter!!.setNewData(it)
                }
            }
        })
    }
}
