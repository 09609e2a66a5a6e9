/*
 * Lists offline map packages in a RecyclerView and lets the user download or delete each one, with
 * each row's details shown or hidden on tap. The adapter is created lazily on first use, which
 * also wires it into the recyclerview. The screen starts with the contents of mapList, then asks
 * the view model for the full catalogue. Catalogue entries arrive through the mapList LiveData,
 * while download results arrive through mapDownLoadStatus. Delete removes the .tpk file directly
 * and only redraws the row.
 */
package com.garririx.qlsmanagestation.ui.view

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.adapter.OffLineMapAdapter
import com.garririx.qlsmanagestation.ui.bean.MapBean
import com.garririx.qlsmanagestation.ui.viewmodel.OffLineMapViewmodel
import java.io.File
import kotlinx.android.synthetic.main.activity_offline_map.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class OffLineMapActivity : BaseTitlebarActivity() {

    private val olmv: OffLineMapViewmodel by viewModel()
    override fun getLayout() = R.layout.activity_offline_map
    private var mapList: MutableList<MapBean> = mutableListOf()

    private var layoutManager: LinearLayoutManager? = null
    private var isInfoVisible = false


    /**
     * The first access to mAdapter (in initLocalMap) attaches it to recyclerview, so it must not
     * be touched before the layout's views exist.
     */
    private val mAdapter: OffLineMapAdapter by lazy {
        OffLineMapAdapter().apply {
            recyclerview.run {
                // Inside run this layoutManager is the RecyclerView's own property; the activity
                // field is filled two lines later from the same instance.
                layoutManager = LinearLayoutManager(context)
                val linearLayoutManager = layoutManager as LinearLayoutManager
                addItemDecoration(
                    DividerItemDecoration(
                        context,
                        linearLayoutManager.getOrientation()
                    )
                )
                this@OffLineMapActivity.layoutManager = linearLayoutManager
                bindToRecyclerView(this)

            }
            // The empty view is shown whenever the adapter holds no items, for example before the
            // catalogue arrives.
            setEmptyView(R.layout.empty_recyclerview_data, recyclerview)
        }


    }

    override fun initUI() {
        initLocalMap()
        // The result comes back through olmv.mapList, whose observer is registered in initListner
        // just after; LiveData gives an observer the latest value once it becomes active, so the
        // value is not lost by this order.
        olmv.getAllMap()
        initListner()
    }


    /**
     * 将本地地图列表加入适配器
     *
     */
    fun initLocalMap() {
        mAdapter.addData(mapList)
    }


    /**
     * Adds only .tpk files to mapList. The name is the file name without the ".tpk" suffix, so
     * "area.v2.tpk" becomes name "area.v2" with file "area.v2.tpk".
     */
    fun getFileName(files: Array<File>) {
        for (nextFile in files) {
            val nextFileName = nextFile.name
            if (nextFileName.endsWith(".tpk")) {
                val name = nextFileName.removeSuffix(".tpk")
                mapList.add(MapBean(name, name + ".tpk", getFileSize(nextFile)))
            }
        }

    }

    /**
     * Returns whole mebibytes with integer division, so 1,572,864 bytes gives "1M" and anything
     * under 1,048,576 bytes gives "0M"; a missing path or a directory gives an empty string.
     */
    private fun getFileSize(f: File): String {
        var size: String = ""
        if (f.exists() && f.isFile) {
            val fileS = f.length()
            size = "${fileS / 1024 / 1024}M"
        } else {
            Logger.e("file doesn't exist or is not a file")
        }
        return size
    }

    override fun beforeInitUI() {
        super.beforeInitUI()
        setTitlebarText(getString(R.string.offline_map))
    }

    private fun initListner() {

        // Flips the bean's isVisible flag and redraws only that row so it can re-render its
        // expanded or collapsed state.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            isInfoVisible = !isInfoVisible
            val item = adapter?.getItem(position) as MapBean
            item.isVisible = !item.isVisible
            mAdapter.notifyItemChanged(position)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val mapBean = adapter?.getItem(position) as MapBean
            when (view.id) {

                R.id.btnMapDelete -> {

                    // Names containing "_离线" are looked up under SELECT_MAP_PATH and all other
                    // names under MAP_PATH; in both cases the file name is name plus ".tpk".
                    if (mapBean.name.contains("_离线")) {
                        val file = File(ManageStation.SELECT_MAP_PATH, mapBean.name + ".tpk")
                        if (file.exists() && file.isFile) {
                            file.delete()
                            mAdapter.notifyItemChanged(position)
                        }
                    } else {
                        val file = File(ManageStation.MAP_PATH, mapBean.name + ".tpk")
                        if (file.exists() && file.isFile) {
                            file.delete()
                            mAdapter.notifyItemChanged(position)
                        }
                    }

                }
                R.id.btnMapDownLoad -> {
                    // The download result is reported through mapDownLoadStatus, observed below.
                    olmv.downLoadMap(mapBean.path, mapBean.name, this)
                }

            }

        }


        olmv.mapList.observe(this, Observer { newList ->
            hideWaiteDialog()
            if (newList != null) {
                // Only entries whose file is not yet present under MAP_PATH are added, so maps
                // already on disk do not appear in this list.
                newList.forEach { mapBean ->
                    val file = File(ManageStation.MAP_PATH, mapBean.path)
                    if (!file.exists()) {
                        //不展示标注地图
                        if (!mapBean.path.contains("标注")) {
                            mAdapter.addData(mapBean)
                        }
                    }
                }
                hideWaiteDialog()
            }
        })
        olmv.mapDownLoadStatus.observe(this, Observer {
            hideWaiteDialog()
            if (it) {
                // A successful download redraws every row, because the finished map's position is
                // not known here.
                mAdapter.notifyDataSetChanged()
            }
        })
        injectEr(olmv)
    }


}
