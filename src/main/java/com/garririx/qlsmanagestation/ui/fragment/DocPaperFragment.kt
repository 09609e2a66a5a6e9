/*
 * Shows one document's paper details and the list of its processing steps. The detail comes from a
 * shared companion field that getDocPaperFragment sets before the fragment is handed out. initData
 * needs the view to exist: it fills the text fields, binds an adapter to the RecyclerView, then
 * asks the host activity's view model to load the steps for DocTrackFragment.getDocId(). Each
 * emission of document_all_process replaces the adapter's list.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.adapter.DocPaperProcessAdapter
import com.garririx.qlsmanagestation.ui.bean.ManagerDocDetail
import com.garririx.qlsmanagestation.ui.view.DocDetailActivity

class DocPaperFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.frag_doc_paper
    }

    private var layoutManagerManager: LinearLayoutManager? = null

    override fun initData() {
        setPaperData()
        // Must run before the observer is registered, because the callback uses the lateinit
        // mAdapter.
        mAdapter = createAdapter()

        (activity as DocDetailActivity).vm.run {
            trackAllFile(DocTrackFragment.getDocId())

            // The fragment is the lifecycle owner, so updates stop when it is destroyed; a null
            // emission is skipped and the previous list stays shown.
            document_all_process.observe(this@DocPaperFragment) {
                if (it != null) {
                    mAdapter.setNewData(it)
                }
            }
        }
    }

    /**
     * Created in initData for each view, so the adapter is bound to the current RecyclerView.
     * requireView() throws if the fragment has no view at that moment.
     */
    private lateinit var mAdapter: DocPaperProcessAdapter

    private fun createAdapter() = run {
        DocPaperProcessAdapter().apply {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_paper_process).apply {
                layoutManager = LinearLayoutManager(context)
            }
            layoutManagerManager = recyclerView.layoutManager as LinearLayoutManager?
            bindToRecyclerView(recyclerView)
            setEmptyView(R.layout.empty_recyclerview_data, recyclerView)

        }
    }

    private fun setPaperData() {
        detail.run {
            requireView().run {
                findViewById<TextView>(R.id.tv_paper_name).text = paperName

                findViewById<TextView>(R.id.tv_paper_nigaoren).text = draftUserName

                findViewById<TextView>(R.id.tv_paper_nigao_time).text = draftDatetime

                findViewById<TextView>(R.id.tv_paper_reason).text = reason

                // Null and blank both fall back to the placeholder, e.g. null, "" or "  " all show
                // 暂无.
                findViewById<TextView>(R.id.tv_paper_fj).text = contentAtt?.let {
                    it.ifBlank { "暂无" }
                } ?: "暂无"

                findViewById<TextView>(R.id.tv_paper_zsjg).text = sendOfficeId?.let {
                    it.ifBlank { "暂无" }
                } ?: "暂无"

                findViewById<TextView>(R.id.tv_paper_cs).text = copyOfficeId?.let {
                    it.ifBlank { "暂无" }
                } ?: "暂无"
                // docPub 0 shows 公开, 1 shows 部分公开, and any other value, including negatives, shows
                // 私有.
                findViewById<TextView>(R.id.tv_paper_gksx).text = if (docPub == 0) "公开" else if (docPub == 1) "部分公开" else "私有"

                findViewById<TextView>(R.id.tv_paper_fwzh).text = docNum?.let { it.ifBlank { "暂无" } } ?: "暂无"
            }
        }
    }

    companion object {
        var mInstance: DocPaperFragment? = null

        /**
         * One value shared by every instance; each getDocPaperFragment call overwrites it.
         */
        var docDetail: ManagerDocDetail = ManagerDocDetail()

        val detail: ManagerDocDetail
            get() = docDetail

        /**
         * Only the first call creates the fragment. Later calls return the same instance until it is destroyed.
         */
        fun getDocPaperFragment(managerDocDetail: ManagerDocDetail): DocPaperFragment? {
            if (null == mInstance) {
                synchronized(DocPaperFragment::class.java) {
                    mInstance = DocPaperFragment()
                }
            }
            Logger.e("获取公文详情 ： $managerDocDetail")
            // The detail is replaced even when an existing instance is returned, so the new values
            // appear only when initData runs again.
            docDetail = managerDocDetail
            return mInstance
        }
    }

    override fun initUI() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference only if it still points to this instance, so a newer
        // fragment is not dropped.
        if (mInstance === this) {
            mInstance = null
        }
    }

}
