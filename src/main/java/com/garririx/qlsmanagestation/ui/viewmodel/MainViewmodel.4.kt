package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseActivity
import com.garririx.qlsmanagestation.model.db.DiggingBeanDbHelp
import com.garririx.qlsmanagestation.model.db.FenceDbHelp
import com.garririx.qlsmanagestation.model.db.GridDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.ui.adapter.DiggingAdapter
import com.garririx.qlsmanagestation.ui.bean.DiggingBean
import com.garririx.qlsmanagestation.ui.bean.ManageGrid
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.ToastUtil

class MainViewmodel : BaseViewModel() {
    var activity: BaseActivity? = null
    var fenceResult: Geometry? = null

    var mArcgisMapUtil: ArcgisMapUtil? = null

    /**
     * 巡护网格
     */
    fun queryMGridFeature(featureTable: ServiceFeatureTable, context: Context) {
        val queryParams = QueryParameters()
        queryParams.whereClause = "1=1"
        queryParams.setReturnGeometry(true)
        val msite = SharedUtil.read("msite", "")
        val geometries: MutableList<Geometry> = ArrayList()
        // Bureau-level accounts and the provincial bureau skip the fence filter, so the query
        // keeps "1=1" and returns every grid, and fenceResult is set only from the grids later on.
        if (msite.contains("管理分局") || msite == "祁连山国家公园青海省管理局") {
        } else {
            // Only the text before "管护站" is used as the site key; if msite lacks that word, the
            // whole string is used.
            val queryBySite = FenceDbHelp.queryBySite(
                context,
                msite.split("管护站")[0]
            )
            // With no fence rows for this site, cached grids are cleared and no query is sent, so
            // the map shows no grids.
            if (queryBySite == null) {
                GridDbHelp.deleteAllData(context)
                return
            }

            Logger.e("巡护网格 ：$queryBySite")
            for (manageFence in queryBySite) {

                val geom =
                    Geometry.fromJson(manageFence.polylineJson) as Polygon
                // Each pass replaces the filter geometry, so the query intersects only the last
                // fence's polygon.
                queryParams.geometry = geom
                geometries.add(
                    GeometryEngine.project(
                        geom,
                        SpatialReferences.getWgs84()
                    )
                )
            }
            // Fences are projected to WGS84 before the union so that all parts share one spatial
            // reference.
            fenceResult =
                GeometryEngine.union(geometries)

            Logger.e("巡护区域：fenceResult='" + fenceResult!!.toJson() + "'")
        }
        queryParams.spatialRelationship =
            QueryParameters.SpatialRelationship.INTERSECTS
        val future = featureTable.queryFeaturesAsync(
            queryParams,
            ServiceFeatureTable.QueryFeatureFields.LOAD_ALL
        )

        future?.addDoneListener {
            try {
                val queryResult = future.get()

                val iterator: Iterator<Feature> = queryResult.iterator()

                // The cache is cleared only after the query has returned, so a failed get() leaves
                // the previous grids in place.
                GridDbHelp.deleteAllData(context)
                while (iterator.hasNext()) {
                    val feature = iterator.next()

                    val attributes = feature.attributes
                    val polygon = feature.geometry

                    var polygonJson = polygon?.toJson() ?: ""
                    // Features without geometry are neither drawn nor stored.
                    if (polygonJson == "") continue
                    var OBJECTID = ""
                    var GID = ""
                    var USERID = ""
                    var MC = ""
                    var TOTAL = ""
                    var SAREA = ""
                    // Attributes not present on the feature stay as empty strings, and a null
                    // value is stored as the text "null". MID is saved in the USERID column.
                    val keys = attributes.keys
                    for (key in keys) {
                        if (key == "SAREA") {
                            SAREA =
                                attributes[key].toString()
                        }
                        if (key == "GID") {
                            GID =
                                attributes[key].toString()
                        }
                        if (key == "OBJECTID") {
                            OBJECTID =
                                attributes[key].toString()
                        }
                        if (key == "MID") {
                            USERID =
                                attributes[key].toString()
                        }
                        if (key == "MC") {
                            MC =
                                attributes[key].toString()
                        }
                        if (key == "TOTAL") {
                            TOTAL =
                                attributes[key].toString()
                        }
                    }
                    polygonJson?.let { mArcgisMapUtil?.showManageGrid(it, GID) }

                    GridDbHelp.insertDate(context, ManageGrid( polygonJson, OBJECTID,GID,USERID ,MC,TOTAL,SAREA))

                    // geometries still holds the fence polygons added above, so the union below
                    // covers both the fences and the grids.
                    polygon?.let {
                        geometries.add(
                            GeometryEngine.project(
                                it,
                                SpatialReferences.getWgs84()
                            )
                        )
                    }
                }
                fenceResult =
                    GeometryEngine.union(geometries)

                Logger.e("巡护区域：fenceResult='" + fenceResult!!.toJson() + "'")
            } catch (e: java.lang.Exception) {
            }
            // This runs whether or not the query succeeded, so the grids in the table are drawn
            // even when the query failed.
            val list = GridDbHelp.queryAll(context)
            list?.forEach {
                mArcgisMapUtil?.showManageGrid(it.polylineJson, it.gid);
            }
        }
    }

    /**
     * The table is loaded, then the layer, and only then is the query made. The layer itself is
     * never added to the map.
     */
    fun showfeatureMapLayout(layoutUrl: String, context: Context) {
        val featureTable = ServiceFeatureTable(layoutUrl)
        featureTable.loadAsync()
        featureTable.addDoneLoadingListener {
            val featureLayer = FeatureLayer(featureTable)
            featureLayer.addDoneLoadingListener {
                if (featureLayer.loadStatus == LoadStatus.LOADED) {
                    queryLineFeature(featureTable, context)
                    Logger.e("巡护样线加载成功")
                } else {
                    Logger.e("巡护样线加载失败")
                }

            }
        }
    }

    /**
     * 显示地图
     * @param layoutUrl 地图地址
     * @param layoutName 地图名称
     * @param context Context
     */
    fun loadAddressPoint(
        layoutUrl: String,
        layoutName: String,
        context: Context,
        activity: BaseActivity
    ) {
        this.activity = activity

        val featureTable = ServiceFeatureTable(layoutUrl)
        val featureLayer = FeatureLayer(featureTable)
        // The layer starts loading once it is added to the map below. On failure the waiting
        // dialog is hidden, because no point query will follow.
        featureLayer.addDoneLoadingListener {
            if (featureLayer.loadStatus == LoadStatus.LOADED) {
                Logger.e("村庄点加载成功")
                queryCunPoint(featureTable, context)
            } else {
                ToastUtil.showShort(ManageStation.getContext().getString(R.string.main_map_load_fail))
                activity.hideWaiteDialog()
            }
        }
        map?.apply {
            operationalLayers.add(featureLayer)
        }
    }


    /**
     * 加载矿区
     */
    fun loadDiggingArea(
        layoutUrl: String, context: Context, diggList: ArrayList<DiggingBean>,
        mAdapter: DiggingAdapter
    ) {
        val featureTable = ServiceFeatureTable(layoutUrl)
        featureTable.loadAsync()
        featureTable.addDoneLoadingListener {
            val featureLayer = FeatureLayer(featureTable)
            featureLayer.addDoneLoadingListener {
                if (featureLayer.loadStatus == LoadStatus.LOADED) {

                    val queryParams = QueryParameters()
                    queryParams.whereClause = "1=1"
                    var mid = SharedUtil.read("msite", "")
                    // A bureau account filters by the REGION prefix before "管理分局". The provincial
                    // bureau keeps "1=1" and sees every mine area. Any other account filters by
                    // the station name.
                    if (mid.contains("管理分局")) {
                        // Single quotes are doubled so the name stays one SQL string literal, e.g.
                        // O'x becomes 'O''x'.
                        queryParams.whereClause = "REGION='" + mid.split("管理分局")[0].replace("'", "''") + "'"
                    } else if (mid == "祁连山国家公园青海省管理局") {
                        //全部

                    } else {
                        queryParams.whereClause = "SITENAME='" + mid.split("管护站")[0].replace("'", "''") + "'"
                    }
                    queryParams.setReturnGeometry(true)
                    queryParams.whereClause

                    val future = featureTable.queryFeaturesAsync(
                        queryParams,
                        ServiceFeatureTable.QueryFeatureFields.LOAD_ALL
                    )
                    future?.let {
                        // Cached mine areas are cleared as soon as the query is sent, before any
                        // result has arrived.
                        DiggingBeanDbHelp.deleteAllData(context)
                        future!!.addDoneListener {
                            try {
                                val queryResult = future!!.get()
                                val iterator: Iterator<Feature> = queryResult.iterator()
                                while (iterator.hasNext()) {
                                    val feature = iterator.next()
                                    val attributes = feature.attributes
                                    val mineArea = feature.geometry
                                    var mineJson = mineArea?.toJson() ?: ""
                                    if (mineJson == "") continue
                                    var objectid = ""
                                    var Name = ""
                                    var KID = ""
                                    var SITENAME = ""
                                    val keys = attributes.keys
                                    for (key in keys) {
                                        val v = attributes[key]
                                        if (key == "SITENAME") {
                                            SITENAME =
                                                attributes[key].toString()
                                        }
                                        if (key == "NAME") {
                                            Name =
                                                attributes[key].toString()
                                        }
                                        if (key == "OBJECTID") {
                                            objectid =
                                                attributes[key].toString()
                                        }
                                        if (key == "KID") {
                                            KID =
                                                attributes[key].toString()
                                        }
                                    }
                                    // The list is re-sorted after every item, so it stays ordered
                                    // while results come in.
                                    mAdapter.addData(DiggingBean(mineJson, objectid, Name, SITENAME))
                                    mAdapter.sortList()
                                    DiggingBeanDbHelp.insertDate(
                                        context,
                                        DiggingBean(mineJson, objectid, Name, SITENAME)
                                    )
                                }

                            } catch (e: java.lang.Exception) {
                                Logger.e("Select feature failed: " + e.message)
                            }
                            // This runs after success or failure and draws whatever the table
                            // holds.
                            var list = DiggingBeanDbHelp.queryAll(context)
                            list?.forEach {
                                // For names with an underscore, the label is the part after the
                                // first one, e.g. "a_b_c" is shown as "b".
                                if (it.name.contains("_")) {
                                    mArcgisMapUtil?.showDigging(it.polylineJson, it.name.split("_")[1]);
                                } else {
                                    mArcgisMapUtil?.showDigging(it.polylineJson, it.name);
                                }

                            }
                        }
                    }
                } else {
                    Logger.e("矿区加载失败")
                }
            }
        }
    }

}
