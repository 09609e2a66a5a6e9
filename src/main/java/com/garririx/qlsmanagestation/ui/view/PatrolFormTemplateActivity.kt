/*
 * Shows the patrol templates stored in the local database as a three-column grid. Tapping a
 * template opens AnimalActivity with that template's icon id and the preview flag, and closes this
 * screen. It also relays a discovery result back to its caller. The relay happens when a request
 * with code 5 returns result code 6: the id, name and location are copied into new extras,
 * returned with result code 7, and the screen closes.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.PatrolTemplateDbHelp
import com.garririx.qlsmanagestation.ui.adapter.PatrolTemplateAdapter
import com.garririx.qlsmanagestation.ui.bean.PatrolTemplateBean
import kotlinx.android.synthetic.main.activity_patrol_template.*

class PatrolFormTemplateActivity : BaseTitlebarActivity() {

    override fun getLayout() = R.layout.activity_patrol_template
    private var layoutManager: GridLayoutManager? = null
    private var isPreview: Boolean = true
    // The grid is attached to animalRecyclerView on first access, which happens in initUI after
    // the layout exists.
    private val mAdapter: PatrolTemplateAdapter by lazy {
        PatrolTemplateAdapter(imageLoader).apply {
            animalRecyclerView.run {
                layoutManager = GridLayoutManager(context, 3)
                this@PatrolFormTemplateActivity.layoutManager = layoutManager as GridLayoutManager?
                bindToRecyclerView(this)
            }
        }
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        // If the caller passes no "isPreview" extra, the screen defaults to preview mode.
        isPreview = intent.getBooleanExtra("isPreview", true)
        setTitlebarText(getString(R.string.patrol_form))
    }

    override fun initUI() {
        // Both pull-to-refresh and load-more are disabled, because the list is loaded once from
        // the database.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        // setNewData replaces any existing items with the full query result.
        mAdapter.setNewData(PatrolTemplateDbHelp.queryAll(context))

        initListener()
    }

    fun initListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val indexBean = adapter.getItem(position) as PatrolTemplateBean
            val intent = Intent(context, AnimalActivity::class.java)
            intent.putExtra("patrol_template_icon_id", indexBean.iconId)
            intent.putExtra("isPreview", isPreview)
            startActivity(intent)
            // Finishing here removes this screen from the back stack, so Back from AnimalActivity
            // skips it.
            finish()
        }

    }

    //接收自动发现，动植物模板的数据
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request/result pair is ignored after the base class handles it. A null intent
        // also leaves the screen open.
        if (requestCode == 5 && resultCode == 6) {
            if (data != null) {
                val id = data.getStringExtra("discoveryPointModel_Id")
                val name = data.getStringExtra("discoveryPointModel_name")
                val locattion = data.getStringExtra("discoveryPointModel_lat_lon")
                val intent = Intent()
                intent.putExtra("patrol_template_name", name)
                intent.putExtra("patrol_template_id", id)
                // These extra keys must match exactly what the receiving screen reads, including
                // the double underscore in the location key.
                intent.putExtra("patrol_template__lat_lon", locattion)
                setResult(7, intent)
                finish()
            }
        }
    }

}
