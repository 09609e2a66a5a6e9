/*
 * Lets the user pick a patrol route from a list, shows it on a map, and passes the choice on.
 * initUI fills the list and then calls initListener. initListener builds the map: online base and
 * annotation layers, local .tpk tile caches added after a 1.5 s delay, and an overlay that draws
 * the tapped route's polyline. A tap stores currentRoutId and routeName. The confirm button sends
 * them to StationMemberListActivity, and onActivityResult sends them back to the caller together
 * with the returned member data.
 */
package com.garririx.qlsmanagestation.ui.view

import android.content.Intent
import android.graphics.Color
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerBuilder
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerTypes
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.ui.adapter.PatrolLineAdapter
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.RxUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_select_line.*
import java.io.File

class SelectPatrolLineActivity : BaseTitlebarActivity() {
    var mArcgisMapUtil: ArcgisMapUtil? = null
    override fun getLayout(): Int = R.layout.activity_select_line
    /**
     * Solid blue line, 3 wide, used for every route graphic placed on mRouteGraphics.
     */
    var mLineSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 3f)
    val arcGISMap = ArcGISMap()
    /**
     * Holds at most one route graphic, because the item click clears it before adding the new one.
     */
    private var mRouteGraphics = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    /**
     * 当前选择巡护路线id
     */
    var currentRoutId = "-1"
    /**
     * Starts equal to the name of the fixed first list entry, so confirming without a tap sends id
     * "-1" with that name.
     */
    var routeName = "其他གཞན་དག"
    override fun beforeInitUI() {
        super.beforeInitUI()
        val function1 = getString(R.string.patrol_line_select)
        setTitlebarText(function1)
    }

    private var layoutManager: LinearLayoutManager? = null

    /**
     * Built on first access in initUI. That first access also sets the layout manager, divider and
     * empty view on the RecyclerView, so layoutManager stays null until then.
     */
    private val mAdapter by lazy {
        PatrolLineAdapter().apply {
            var mRecyclerView = findViewById<RecyclerView>(R.id.recyclerview)
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context).also {
                this@SelectPatrolLineActivity.layoutManager = it
            }
            mRecyclerView.addItemDecoration(DividerItemDecoration(mRecyclerView.context, DividerItemDecoration.VERTICAL))
            this.bindToRecyclerView(mRecyclerView)
            this.setEmptyView(R.layout.empty_recyclerview_data, mRecyclerView)
        }
    }

    var allTrackList: MutableList<TrackSample> = mutableListOf()

    override fun onPause() {
        super.onPause()
        mapView.pause()
    }

    override fun onResume() {
        super.onResume()
        mapView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.dispose()
    }

    override fun initUI() {
        // The first entry always has id "-1" and an empty path, so tapping it selects it without
        // drawing anything.
        allTrackList.add(TrackSample("其他གཞན་དག", "", "-1", DateUtil.formatAccurateMinute(System.currentTimeMillis()), ""))
        TrackSampleDbHelp.queryAll(context).run {
            // The filter is the text before the first "管护站" in the stored "msite" value, or the
            // whole value if that marker is absent. An empty result matches every track name.
            var station = SharedUtil.read("msite", "").split("管护站")[0]
            this.forEach {
                if (it.name.contains(station)) allTrackList.add(it)
            }
        }
        mAdapter.setNewData(allTrackList)
        initListener()
    }

    /**
     * Only files whose names end in ".tpk" become layers; all others are skipped.
     */
    fun getFileName(files: Array<File>) {
        for (file in files) {
            if (file.name.endsWith(".tpk")) {
                val shapeFilePath = file.path
                addLocalTiledLayer(shapeFilePath)
            }
        }
    }

    /**
     * 添加本地切片对象
     */
    fun addLocalTiledLayer(shapePath: String) {
        // Added to the operational layers, so local tiles draw above the online base layers.
        val tileCache = TileCache(shapePath)
        val localTiledLayer = ArcGISTiledLayer(tileCache)
        arcGISMap?.run {
            operationalLayers.add(localTiledLayer)
        }
    }

    fun initListener() {
        mapView.isAttributionTextVisible = false

        //加载天地图影像
        setTianDiTuLayout(TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR, TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR)

        //延迟1.5s后加载本地切片
        Handler().postDelayed({
            // Defaults to ManageStation.MAP_PATH. A non-zero "sp_map_type" switches to the tile
            // cache folder on external storage. A missing folder, or a null listing, adds nothing.
            var file = File(ManageStation.MAP_PATH)

            if (SharedUtil.read("sp_map_type", 0) != 0) {
                file = File(Environment.getExternalStorageDirectory().toString() + getString(R.string.tile_cache_folder))
            }
            if (file.exists() && file.isDirectory) {
                val files = file.listFiles()
                if (files != null) getFileName(files)
            }
        }, 1500)

        // The map is attached right away, so the delayed tile layers appear on a map that is
        // already shown.
        mapView.map = arcGISMap
        mArcgisMapUtil = ArcgisMapUtil(this, mapView)

        mapView.graphicsOverlays.apply {
            add(mRouteGraphics)
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as TrackSample
            // An item with an empty path skips drawing and zooming but still becomes the current
            // selection.
            if (data.path!!.isNotEmpty()) {
                val fromJson = Geometry.fromJson(data.path) as Polyline
                val routeGraphic = Graphic(fromJson, mLineSymbol)
                mRouteGraphics.graphics.apply {
                    clear()
                    add(routeGraphic)
                }

                // Fits the view to the route with a padding of 350 around it.
                mapView.setViewpointGeometryAsync(fromJson, 350.0)
            }
            // The confirm button becomes visible only after some item has been tapped.
            findViewById<TextView>(R.id.tvSelectMember).visibility = View.VISIBLE
            currentRoutId = data.objectId
            routeName = data.name
            mAdapter.setClickPostion(position)
        }

        //确认点击事件
        findViewById<TextView>(R.id.tvSelectMember).setOnClickListener {
            var intent = Intent(context, StationMemberListActivity::class.java)
            intent.putExtra("rout_id", currentRoutId)
            intent.putExtra("rout_name", routeName)
            startActivity(intent)
            // The list screen closes as soon as the member list is started.
            finish()
        }

        findViewById<ImageButton>(R.id.mapZoomInBtn).setOnClickListener {
            var mapScale = mapView.mapScale
            // Halving the scale zooms in: a scale of 10000 becomes 5000. The zoom-out button below
            // doubles it instead.
            mapView.setViewpointScaleAsync(mapScale * 0.5)
        }

        findViewById<ImageButton>(R.id.mapZoomOutBtn).setOnClickListener {
            var mapScale = mapView.mapScale
            mapView.setViewpointScaleAsync(mapScale * 2.0)
        }
    }

    /**
     * 设置天地图的底图、标注图层
     */
    fun setTianDiTuLayout(
        typeOfLayer: Int,
        typeOfAnnotation: Int
    ) {
        // The map step runs on the schedulers chosen by RxUtil.rxSchedulerHelper. Only the base
        // layer gets a disk cache path; the annotation layer is built without one.
        Flowable.just("加载天地图").map {
            val cachePath = (App.instance.cacheDir).absolutePath + "/TianDiTu100Cache"
            val baseLyr = TianDiTuLayerBuilder()
                    .setLayerType(typeOfLayer)
                    .setCachePath(cachePath)
                    .setToken(TianDiTuLayerTypes.TIANDITU_KEY)
                    .build()
            val annotationLyr =
                    TianDiTuLayerBuilder().setLayerType(typeOfAnnotation).setToken(TianDiTuLayerTypes.TIANDITU_KEY).build()
            // The base layer goes in first and the annotation layer second, so the labels draw
            // over the imagery.
            arcGISMap?.basemap?.baseLayers?.run {
                add(baseLyr)
                arcGISMap?.basemap?.baseLayers?.add(annotationLyr)
            }
        }.compose(RxUtil.rxSchedulerHelper()).subscribe {
            Logger.e("天地图加载完成")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 with result code 3 and non-null data is handled. The reply carries
        // the current route id and name plus the returned "member_id" and "protect_name", and is
        // sent with result code 4 before the screen closes.
        if (requestCode == 2 && resultCode == 3 && data != null) {
            val intent = Intent().apply {
                putExtra("rout_id", currentRoutId)
                putExtra("pro_list", data.getStringExtra("member_id"))
                putExtra("route_name", routeName)
                putExtra("protect_name", data.getStringExtra("protect_name"))
            }
            setResult(4, intent)
            finish()
        }
    }
}
