package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.widget.Switch
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.bean.ManageFence
import com.garririx.qlsmanagestation.ui.bean.ManageGrid
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

class MainViewmodel : BaseViewModel() {
    fun showMsite(
        layoutUrl: String,
        isRenderer: Boolean,
        switchBtn: Switch,
        layoutName: String,
        context: Context
    ) {
        // 创建要素表
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        // Each call replaces the map's touch listener, so taps add features only to the table from
        // the latest call.
        mapView?.let { view ->
            view.setOnTouchListener(object : DefaultMapViewOnTouchListener(context, view) {
                override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                    e?.let {
                        val screenPoint = Point(e.x.toInt(), e.y.toInt())
                        // 将屏幕点转换成地图点
                        val mapPoint = this@MainViewmodel.mapView?.screenToLocation(screenPoint)
                        // 添加新要素
                        mapPoint?.apply {
                            addFeature(this, serviceFeatureTable, context)
                        }
                    }
                    // Returning the default handler's result keeps the map's normal single-tap
                    // behaviour.
                    return super.onSingleTapConfirmed(e)
                }
            })
        }
        // 创建功能图层
        val mFeatureLayer = FeatureLayer(serviceFeatureTable)
        // 图层加载完成后调用
        mFeatureLayer.addDoneLoadingListener {
            if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                if (isRenderer) {
                    //创建一个表示图钉的标志。
                    val pinBitmapDrawable =
                        ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector)
                    // The cast needs the icon resource to be a bitmap; a vector or other drawable
                    // throws here.
                    val pinSymbol = PictureMarkerSymbol(pinBitmapDrawable as BitmapDrawable)
                    //默认渲染要素
                    val simpleRenderer = SimpleRenderer(pinSymbol)
                    mapView?.setViewpointGeometryAsync(mFeatureLayer.fullExtent)
                    //向要素图层添加渲染器以渲染要素
                    mFeatureLayer.renderer = simpleRenderer
                    Logger.e("加载渲染成功")
                    //设置按钮标记
                    switchBtn.setTag(switchBtn.id, layoutName)
                } else {
                    mapView?.setViewpointGeometryAsync(mFeatureLayer.fullExtent)
                    Logger.e("专地图加载成功")
                    //设置按钮标记
                    switchBtn.setTag(switchBtn.id, layoutName)
                }
            } else {
                //show a toast message about any load errors
                val msg = ManageStation.getContext().getString(R.string.main_map_load_fail)
                ToastUtil.showShort(msg)
            }
            // This runs after both a successful and a failed load.
            hideArcgisMapLayout("SDE.GEO_MANAGESITE", false)
        }
        // 将功能图层添加到ArcGISMap
        map?.operationalLayers?.add(mFeatureLayer)
    }

    var fenceResult: Geometry? = null

    fun setManageArea(pointCollection: String) {
        val polygonGeo = Geometry.fromJson(pointCollection)
        // A geometry that is not a polygon fails this cast with a ClassCastException.
        fenceResult = GeometryEngine.project(polygonGeo as Polygon, SpatialReferences.getWgs84())
    }

    fun unionGrid(fencesStrs: ArrayList<String>) {
        val fences = ArrayList<Geometry>()
        fencesStrs.forEach {
            val fenceTemp = Geometry.fromJson(it)
            val fence = GeometryEngine.project(fenceTemp as Polygon, SpatialReferences.getWgs84())
            fences.add(fence)
        }
        // An empty list leaves the previous fenceResult in place.
        if (fences.isNotEmpty()) {
            val fenceRe = GeometryEngine.union(fences)
            fenceResult = fenceRe
        }
    }

    /**
     * Nothing here suspends; the call returns at once, and the chain runs in listeners: table
     * load, then layer load, then the fence query, then showManageGrid.
     */
    suspend fun showManageArea(layoutUrl: String, context: Context) {
        // 创建功能表和表层
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        //如果要素表加载失败，它将从图层加载中重试
        serviceFeatureTable.loadAsync()
        // ArcGIS runs a done-loading listener at once if loading has already finished, so adding
        // it after loadAsync still fires.
        serviceFeatureTable.addDoneLoadingListener {
            // This layer is never added to the map; it is loaded only so the query runs after a
            // successful load.
            val mFeatureLayer = FeatureLayer(serviceFeatureTable)
            // 设置图层加载完成以后所需的功能
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryManageAreaFeature(serviceFeatureTable, context)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
        }
    }

    fun queryManageAreaFeature(featureTable: ServiceFeatureTable, context: Context) {
        // 创建查询参数对象
        val queryParams = QueryParameters();
        //添加查询子句
        queryParams.whereClause = "1=1"
        //要求空间特征响应
        queryParams.returnGeometry = true;
        // With no stored value, msite is "", which is not the bureau name, so the clause becomes
        // MC=''.
        val msite = SharedUtil.read(
            "msite", ""
        ) as String
        if (msite.contains("管理分局")) {
            val region = msite.split("管理分局")
            // Single quotes are doubled to escape the SQL literal, e.g. "A分局'X管理分局" gives
            // REGION='A分局''X'.
            queryParams.whereClause = "REGION='${region[0].replace("'", "''")}'"
        }
        // When msite holds both markers, this MC clause replaces the REGION clause. split returns
        // the whole string when "管护站" is absent, so "X站" gives MC='X站'.
        if (msite != "祁连山国家公园青海省管理局") {
            val mcS = msite.split("管护站")
            queryParams.whereClause = "MC='${mcS[0].replace("'", "''")}'"
        }
        val fLayer = featureTable
        // 用queryParams查询要素
        val future = fLayer.queryFeaturesAsync(queryParams, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        future?.addDoneListener {
            try {
                // get() rethrows a failed query, so the local cache is only cleared after the
                // query has succeeded.
                val result = future.get()
                val iterator = result.iterator()
                var feature: Feature
                //删除本地所有数据，用于缓存网络的地固要素
                FenceDbHelp.deleteAllData(context)
                while (iterator.hasNext()) {
                    feature = iterator.next()
                    val attr = feature.attributes;//与要素关联的属性
                    val geo = feature.geometry;//特征的几何图形
                    // This is set before the empty-geometry check, so after the loop fenceResult
                    // holds the projection of the last feature returned.
                    fenceResult = GeometryEngine.project(geo, SpatialReferences.getWgs84())
                    var mid = ""
                    var mc = ""
                    var id = ""
                    // Features without geometry are skipped and never cached.
                    var polylineJson = if (geo != null) geo.toJson() else ""
                    if (polylineJson == "") {
                        continue
                    }
                    // A missing field leaves its value as "".
                    for (locator in attr.keys) {//遍历当前层的所有属性from the attributes关键字集
                        if (locator == "MC") {
                            mc = attr[locator].toString()//获取字段关联的属性值
                        }
                        if (locator == "OBJECTID") {
                            id = attr[locator].toString()//获取字段关联的属性值
                        }
                        if (locator == "MID") {
                            mid = attr[locator].toString()//获取字段关联的属性值
                        }
                    }
                    //存入本地数据库
                    FenceDbHelp.insertDate(context, ManageFence(mc, id, polylineJson, mid))
                }
                //从本地数据库中遍历添加地固
                val fences = FenceDbHelp.queryAll(context)
                // Fences are drawn from the database, which now holds only the rows inserted
                // above.
                if (fences != null) {
                    for (fence in fences) {
                        if (fence == null) continue
                        // If the map util is null, every fence is skipped.
                        val mArcgisMapUtil = mArcgisMapUtil ?: continue
                        val polylineJson = fence.polylineJson
                        val mc = fence.fenceName
                        mArcgisMapUtil?.showManageFence(polylineJson, mc)
                    }
                }
                // Grids always come from this fixed layer, whatever layoutUrl the fence query
                // used.
                val layoutUrl =
                    "http://maps.example:9080/parkgis//GEO_MANAGEGRID_TEST/FeatureServer/0"
                //显示专地图
                showManageGrid(layoutUrl, context)
            } catch (e: Exception) {
                Logger.e("网格 ：Select feature failed: " + e.message);
            }
        }
    }

    fun showManageGrid(layoutUrl: String, context: Context) {
        // 创建功能表和表层
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        //如果要素表加载失败，它将从图层加载中重试
        serviceFeatureTable.loadAsync()
        serviceFeatureTable.addDoneLoadingListener {
            val mFeatureLayer = FeatureLayer(serviceFeatureTable)
            // 设置图层加载完成以后所需的功能
            mFeatureLayer.addDoneLoadingListener {
                if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                    queryGrid(serviceFeatureTable, context)
                    Logger.e("专地图加载成功")
                } else {
                    Logger.e("专地图加载失败")
                }
            }
        }
    }

    fun queryGrid(featureTable: ServiceFeatureTable, context: Context) {
        // 创建查询参数对象
        val queryParams = QueryParameters();
        //添加查询子句
        queryParams.whereClause = "1=1"
        //要求空间特征响应
        queryParams.returnGeometry = true;
        val mid = SharedUtil.read(
            "departmentId", 1
        ) as Int
        // The default of 1 means no department is stored, and the query then keeps 1=1 and returns
        // every grid.
        if (mid != 1) {
            queryParams.whereClause = "MID='$mid'"
        }

        val fLayer = featureTable
        // 用queryParams查询要素
        val future = fLayer.queryFeaturesAsync(queryParams, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
        // Projected grid geometries are collected here, and their union becomes fenceResult.
        val fences = ArrayList<Geometry>()
        future?.addDoneListener {
            try {
                val result = future.get()
                val iterator = result.iterator()
                var feature: Feature
                //删除本地所有数据，用于缓存网络的地固要素
                GridDbHelp.deleteAllData(context)
                while (iterator.hasNext()) {
                    feature = iterator.next()
                    val attr = feature.attributes;//与要素关联的属性
                    val geo = feature.geometry;//特征的几何图形
                    var id = ""
                    var id2 = ""
                    var mid = ""
                    var mc = ""
                    var TOTAL = ""
                    var SAREA = ""
                    var polylineJson = if (geo != null) geo.toJson() else ""
                    if (polylineJson == "") {
                        continue
                    }
                    val jujpuGeo =
                        GeometryEngine.project(geo, SpatialReferences.getWgs84())
                    fences.add(jujpuGeo)
                    for (locator in attr.keys) {//遍历当前层的所有属性from the attributes关键字集
                        if (locator == "SAREA") {
                            SAREA = attr[locator].toString();
                        }
                        if (locator == "GID") {
                            id2 = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "OBJECTID") {
                            id = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "MID") {
                            mid = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "MC") {
                            mc = attr[locator].toString();//获取字段关联的属性值
                        }
                        if (locator == "TOTAL") {
                            TOTAL = attr[locator].toString();//获取字段关联的属性值
                        }
                    }

                    // Each grid is drawn as it is read, and drawn again from the database after
                    // the loop.
                    mArcgisMapUtil?.showManageGrid(polylineJson, id2)
                    //存入本地数据库
                    GridDbHelp.insertDate(
                        context,
                        ManageGrid(polylineJson, id, id2, mid, mc, TOTAL, SAREA)
                    )
                }
                //本地巡护区域返回数据
                val fencesRe = GeometryEngine.union(fences);
                fenceResult = fencesRe

                Logger.e("巡护区域：fenceResult='${fencesRe!!.toJson()}'")
            } catch (e: Exception) {
            }
            //从本地数据库中遍历添加地固
            val grids = GridDbHelp.queryAll(context)
            if (grids != null) {
                for (grid in grids) {
                    val mArcgisMapUtil = mArcgisMapUtil ?: continue
                    val polylineJson = grid.polylineJson
                    val gid = grid.gid
                    mArcgisMapUtil?.showManageGrid(polylineJson, gid)
                }
            }
        }
    }
}
