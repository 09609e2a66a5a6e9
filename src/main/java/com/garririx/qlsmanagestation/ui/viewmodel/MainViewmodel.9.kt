package com.garririx.qlsmanagestation.ui.viewmodel

import android.graphics.Color
import android.os.Handler
import androidx.lifecycle.MediatorLiveData
import com.baidu.mapapi.model.LatLng
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.google.gson.Gson
import com.garririx.qlsmanagestation.model.api.subWithT
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.tianditu.map.ArcgisMapUtil
import com.garririx.qlsmanagestation.ui.bean.HomeDynamic
import com.garririx.qlsmanagestation.ui.bean.ManagerTree
import com.garririx.qlsmanagestation.ui.bean.MenuInfoBean
import com.garririx.qlsmanagestation.ui.bean.OnlineDiscoveryBean
import com.garririx.qlsmanagestation.ui.bean.PointCollectionClass
import com.garririx.qlsmanagestation.util.GsonUtils

class MainViewmodel : BaseViewModel() {

    private var mArcgisMapUtil: ArcgisMapUtil? = null

    var mapView: MapView? = null;

    private var last: LatLng? = null

    /**
     * 绘制巡检轨迹
     * @param pointCollection
     */
    fun addPatrolTrack(pointCollection: String) {
        // Input that is not JSON returns here, before anything is built or drawn.
        if (!GsonUtils.getJSONType(pointCollection))
            return
        val lineSymbol: SimpleLineSymbol =
            SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLACK, 5f)
        val graphicsOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)
        // Throws ClassCastException if the JSON describes a geometry other than a polyline.
        val polyLine = Geometry.fromJson(pointCollection) as Polyline
        val polyGraphic = Graphic(polyLine, lineSymbol)
        graphicsOverlay.graphics.add(polyGraphic)
        // The zoom runs 500 ms later on this thread's looper. mapView is read when it runs, so if
        // it is null then, no zoom happens. 350.0 is the padding around the line.
        Handler().postDelayed({
            mapView?.setViewpointGeometryAsync(polyLine, 350.0)
        }, 500)
        // The start and end markers are only added when mArcgisMapUtil is set. The line geometry
        // above does not depend on it.
        mArcgisMapUtil?.let {
            val obj: PointCollectionClass =
                Gson().fromJson(pointCollection, PointCollectionClass::class.java)
            // The start is the first vertex of the first path, projected to WGS84. Empty paths
            // throw here. Any further paths are ignored.
            val startPoint = GeometryEngine.project(
                Point(
                    obj.paths.get(0).get(0).get(0).toDouble(),
                    obj.paths.get(0).get(0).get(1).toDouble()
                ), SpatialReferences.getWgs84()
            ) as Point
            it.addStartOrEndPoint(startPoint, true)
            // The end is the last vertex of the same first path. A one-vertex path puts both
            // markers on the same point.
            val endPoint = GeometryEngine.project(
                Point(
                    obj.paths.get(0).last().get(0).toDouble(),
                    obj.paths.get(0).last().get(1).toDouble()
                ), SpatialReferences.getWgs84()
            ) as Point
            it.addStartOrEndPoint(endPoint, false)
        }
    }

    var menuList: MediatorLiveData<List<MenuInfoBean?>> = MediatorLiveData()
    fun getMenu() {
        excute(mHttpModel.menu.subWithT(MenuSubscriber(this)))
    }

    var newsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()
    fun getNews(page: Int, rows: Int, moduleId: Int) {
        excute(
            mHttpModel.getNews(page, rows, 1).subWithT(
                NewsSubscriber(
                    this
                )
            )
        )
    }

    var hotNewsList: MediatorLiveData<List<HomeDynamic>> = MediatorLiveData()
    /**
     * This is the same request as getNews, but with type 2 instead of 1.
     */
    fun getHotNews(page: Int, rows: Int) {
        excute(
            mHttpModel.getNews(page, rows, 2).subWithT(
                HotNewsSubscriber(
                    this
                )
            )
        )
    }

    var obv_org_tree: MediatorLiveData<List<ManagerTree>> = MediatorLiveData()

    /**
     *获取机构人员树形名单
     */
    fun getOrgPersonTree() {
        excute(mHttpModel.orgPersonTree.subWithT(OrgPersonTreeSubscriber(this)))
    }

    fun updateLocation() {

    }

    var obv_discovers: MediatorLiveData<List<OnlineDiscoveryBean>> = MediatorLiveData()
    fun getDiscovers() {
        excute(mHttpModel.getDiscovers(79).subWithT(DiscoversSubscriber(this)))
    }

    var discoverTypeList: MediatorLiveData<List<OnlineDiscoveryBean>> = MediatorLiveData()
    fun getDiscoverCount(startDate: String, endDate: String) {
        excute(
            mHttpModel.getDiscoverCount(startDate, endDate)
                .subWithT(DiscoverCountSubscriber(this))
        )
    }
}
