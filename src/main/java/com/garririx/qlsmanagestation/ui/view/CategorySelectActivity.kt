/*
 * Shows a fixed set of three patrol categories in a three-column grid. Tapping one forwards it to
 * CotegoryActivity, together with the preview flag received from the caller, and then closes this
 * screen.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager

import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.PatrolTemplateAdapter
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean

import kotlinx.android.synthetic.main.activity_patrol_template.*

/**
 * 选择分类
 */
class CategorySelectActivity : BaseTitlebarActivity() {
    private lateinit var layoutManager: GridLayoutManager
    private val layout = R.layout.activity_patrol_template
    override fun getLayout(): Int {
        return layout
    }

    // Built on first access: the first use of mAdapter also sets up animalRecyclerView's grid and
    // assigns layoutManager, so layoutManager must not be read before that.
    private val mAdapter: PatrolTemplateAdapter by lazy {
        val adapter = PatrolTemplateAdapter(imageLoader)
        val manager = GridLayoutManager(animalRecyclerView.context, 3)
        animalRecyclerView.layoutManager = manager
        adapter.bindToRecyclerView(animalRecyclerView)
        layoutManager = manager
        adapter
    }

    private var isPreview = true

    override fun beforeInitUI() {
        super.beforeInitUI()
        // Defaults to true when the caller omits the extra, and is passed on unchanged to the next
        // screen.
        isPreview = intent.getBooleanExtra("isPreview", true)
        setTitlebarText(getString(R.string.patrol_form))
    }

    private val dataList = mutableListOf<PatrolTemplateBean>()

    override fun initUI() {
        dataList.add(PatrolTemplateBean("动物痕迹", "dwhj", "示例机构"))
        dataList.add(PatrolTemplateBean("植物样本", "zwyb", "示例机构"))
        dataList.add(PatrolTemplateBean("其他", "other", "示例机构"))
        mAdapter.setNewData(dataList)
        initListener()
    }

    // Tapping position 1 sends "植物样本" as category_name. Because of finish(), going back from the
    // next screen skips this one.
    fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as PatrolTemplateBean
            val goIntent = Intent(context, CotegoryActivity::class.java)
            goIntent.putExtra("category_name", bean.name)
            goIntent.putExtra("isPreview", isPreview)
            startActivity(goIntent)
            finish()
        }
    }


}
