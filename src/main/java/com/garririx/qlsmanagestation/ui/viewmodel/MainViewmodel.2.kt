package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import androidx.core.content.ContextCompat
import cn.sddman.arcgistool.manager.ArcgisToolManager
import cn.sddman.arcgistool.view.MeasureToolView
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.FeatureQueryResult
import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.data.TileCache
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.esri.arcgisruntime.tasks.geodatabase.GenerateGeodatabaseParameters
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.server.jpush.ExampleUtil
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.util.ToastUtil
import java.io.File

class MainViewmodel : BaseViewModel() {

    var mapView: MapView? = null
    lateinit var context: Context
    private var map: ArcGISMap? = ArcGISMap()

    // 同步任务
    var geodatabaseSyncTask: GeodatabaseSyncTask? = null


    /**
     * 显示河湖界限图层
     */
    fun showAllRiverGeoDataLayout(isShow: Boolean) {
        map?.operationalLayers?.run {
            for (i in 0 until size) {
                // Layers with these five names keep the visibility set when they were loaded.
                // Every other operational layer follows isShow.
                if ("GEO_QILIANSHAN" != map?.operationalLayers?.get(i)?.name && "GEO_XUEBAORASTER" != map?.operationalLayers?.get(i)?.name
                        && "GEO_ALLQILIANSHANU" != map?.operationalLayers?.get(i)?.name
                        && "GEO_MANAGESITE" != map?.operationalLayers?.get(i)?.name && "chprovince" != map?.operationalLayers?.get(i)?.name) {
                    // The loop bound is the list size when the call starts, so layers added while
                    // it runs are not touched.
                    map!!.operationalLayers[i].isVisible = isShow
                }
            }
        }
    }

    /**
     * 显示标注专题图层
     */
    fun showBiaoZhuGeoDataBaseLayout(path: String, context: Context, view: View, measureToolView: MeasureToolView) {
        // If the geodatabase cannot be opened, the exception is only printed and no layers are
        // added.
        var geo: Geodatabase? = null
        try {
            geo = Geodatabase(path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        geo?.let {
            it.loadAsync()
            it.addDoneLoadingListener {
                // This runs after the geodatabase finishes loading. Each table is either a plain
                // layer or, for GEO_MANAGESITE, the clickable site layer.
                for (table in it.geodatabaseFeatureTables) {
                    table.loadAsync()
                    // 对于非标注图层,直接添加
                    if (table.tableName != "GEO_MANAGESITE") {
                        // This layer is inserted at index 0 once loading ends, whether it loaded
                        // or failed. Index 0 is the bottom of the drawing order, so these layers
                        // sit under later ones.
                        val featureLayer = FeatureLayer(table)

                        // 加载完成监听
                        featureLayer.addDoneLoadingListener {
                            if (featureLayer.loadStatus == LoadStatus.LOADED) {

                                // 设置流域守护图层不可见
                                if (table.tableName == "GEO_XUEBAORASTER" || table.tableName == "GEO_QILIANSHAN" || table.tableName == "GEO_ALLQILIANSHANU") {
                                    // These boundary layers start hidden.
                                    // showAllRiverGeoDataLayout also leaves them alone.
                                    featureLayer.isVisible = false
                                }

                                // 无网络时显示市级行政区划图层
                                if (table.tableName == "chprovince") {
                                    // The visibility is decided once, at load time, from the
                                    // connection state at that moment.
                                    featureLayer.isVisible = !ExampleUtil.isConnected(context)
                                }


                                if (table.tableName == "intraArea_road") {
                                    val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#A79565"), 2f)
                                    val markerRenderer = SimpleRenderer(symbol)
                                    featureLayer.renderer = markerRenderer
                                }

                                // The first feature's geometry is projected to WGS84 and kept in
                                // gdbGeoResult. If the table is empty, gdbGeoResult keeps its
                                // previous value.
                                if (table.tableName == "GEO_ALLQILIANSHANU") {
                                    // 查询数据中第一个地理数据并获取它以Wgs84标准投影
                                    val query = QueryParameters()
                                    query.isReturnGeometry = true

                                    val future = table.queryFeaturesAsync(query)
                                    future?.addDoneListener {
                                        try {
                                            // 获取查询结果
                                            val searchResultFeature = future.get() as FeatureQueryResult

                                            // 如果找到1个或更多的行，返回第一个
                                            if (searchResultFeature.iterator().hasNext()) {
                                                val feature = searchResultFeature.iterator().next() as Feature
                                                gdbGeoResult = GeometryEngine.project(
                                                        feature.geometry, SpatialReferences.getWgs84())
                                            }
                                        } catch (e: Exception) {
                                            // A failed query is only logged, so gdbGeoResult is
                                            // left as it was.
                                            Logger.e("Select feature failed: " + e.message)
                                        }
                                    }
                                }
                            }

                            // 添加图层
                            map?.operationalLayers?.add(0, featureLayer)
                        }

                        // The code below applies only to GEO_MANAGESITE.
                        continue
                    }

                    // 执行添加标注操作
                    // 设置可点击
                    mapViewOnTouchListener = BiaoZhuMapTouchListener(this, table, context, view, mapView)
                    ArcgisToolManager.create(context, mapView).setMapClickCallBack(mapViewOnTouchListener).builderMeasure(measureToolView)



                    // The site layer is appended to the end of the list, so it draws above the
                    // layers inserted at index 0.
                    table.let { it1 ->
                        val mFeatureLayer = FeatureLayer(it1)
                        mFeatureLayer.addDoneLoadingListener {
                            // 加载图层
                            if (mFeatureLayer.loadStatus == LoadStatus.LOADED) {
                                // 修改图标
                                val pinStarBlueDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable
                                val markerSymbol = PictureMarkerSymbol(pinStarBlueDrawable)
                                val markerRenderer = SimpleRenderer(markerSymbol)
                                mFeatureLayer.renderer = markerRenderer
                                // Sites get the protector icon but start hidden.
                                mFeatureLayer.isVisible = false
                            }

                            // 添加图层
                            map?.operationalLayers?.add(mFeatureLayer)
                        }
                    }
                }
            }
        }
    }


    /**
     * 加载arcgis网络地图(图片形式/固定服务)
     * @param layoutUrl 图层地址
     * @param switchBtn 地图开关
     * @param layoutName 地图名称
     */
    fun showArcgisMapLayout(layoutUrl: String, switchBtn: Switch, layoutName: String) {
        // The layer is added to the map right away. The listener only reacts once loading ends.
        val mapImageLayer = ArcGISMapImageLayer(layoutUrl)

        mapImageLayer.addDoneLoadingListener {
            if (mapImageLayer.loadStatus == LoadStatus.LOADED) {
                // On success the view zooms to the layer's full extent. The switch is tagged with
                // layoutName, keyed by its own id, only when loading succeeds.
                mapView?.setViewpointGeometryAsync(mapImageLayer.fullExtent)
                // 产流单元图层设置透明度低些
                if ("GEO_QILIANSHAN" == layoutName) {
                    // Opacity 0.3 keeps layers underneath visible through this one.
                    mapImageLayer.opacity = 0.3f
                }
                Logger.e("专地图加载成功")
                switchBtn.setTag(switchBtn.id, layoutName)
            } else {
                Logger.e("专地图加载失败")
                ToastUtil.showShort(
                        ManageStation.getContext().getString(R.string.main_map_load_fail)
                )
            }
        }

        // 添加图层
        map?.operationalLayers?.add(mapImageLayer)
    }

    /**
     * 加载arcgis离线图层
     * @param filePath 离线文件路径
     */
    fun showArcGISLocalTiledLayer(filePath: String) {
        // This overload inserts at index 0, the bottom of the drawing order.
        val tileCache = TileCache(filePath)
        val mArcGISLocalTiledLayer = ArcGISTiledLayer(tileCache)
        // 添加图层
        map?.operationalLayers?.add(0, mArcGISLocalTiledLayer)
    }

    /**
     * 加载arcgis离线图层
     * @param filePath 离线文件
     */
    fun showArcGISLocalTiledLayer(filePath: File) {
        // This File overload appends instead, so the tiles draw above the existing layers.
        val tileCache = TileCache(filePath.path)
        val mArcGISLocalTiledLayer = ArcGISTiledLayer(tileCache)
        // 添加图层
        map?.operationalLayers?.add(mArcGISLocalTiledLayer)
    }

    /**
     * 下载在线图层数据为离线地理数据库
     */
    fun downLoadData(onlineFeatureLayerUrl: String) {
        createSyncTaskAndParameters(onlineFeatureLayerUrl)

    }


    /**
     * 创建在线同步任务和同步参数
     */
    fun createSyncTaskAndParameters(onlineFeatureLayerUrl: String) {
        // create the sync task
        geodatabaseSyncTask = GeodatabaseSyncTask(onlineFeatureLayerUrl)
        val layer = ArcGISMapImageLayer(onlineFeatureLayerUrl)
        val featureExtent = layer.fullExtent

        // 根据图层范围初始化参数类的默认参数
        val defaultParameters = geodatabaseSyncTask!!.createDefaultGenerateGeodatabaseParametersAsync(featureExtent)

        // wait for default parameters to set
        defaultParameters.addDoneListener(CreateSyncTaskDoneListener(defaultParameters, this))
    }

    /**
     * 使用自定义参数,生成一个离线地图文件
     *
     * @param parameters
     */
    fun generateGeodatabase(parameters: GenerateGeodatabaseParameters) {
        // 设置参数成功后,执行同步任务
        val generateGeodatabaseJob = geodatabaseSyncTask!!.generateGeodatabaseAsync(parameters,
                ManageStation.DATA_PATH + "QLS_BIANJIE")
        // The listener is attached before start() so that no job status change is missed. The
        // output goes to DATA_PATH + "QLS_BIANJIE".
        generateGeodatabaseJob.addJobChangedListener(GenerateGeodatabaseChangedListener(generateGeodatabaseJob))
        generateGeodatabaseJob.start()
    }





    /**
     * 加载featureLayer网络地图(图片形式/固定服务)
     * @param layoutUrl 图层地址
     * @param switchBtn 地图开关
     * @param layoutName 地图名称
     */
    fun showfeatureMapLayout(layoutUrl: String, isRenderer: Boolean, switchBtn: Switch, layoutName: String, context: Context, measureToolView: MeasureToolView) {
        // 从URL创建服务feature表
        val serviceFeatureTable = ServiceFeatureTable(layoutUrl)
        // 点击地图时在点击位置添加要素
        mapView?.setOnTouchListener(object : DefaultMapViewOnTouchListener(context, mapView) {
            // A tap adds a feature to serviceFeatureTable at the tapped map point. Taps that
            // cannot be converted to a location are ignored.
            override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
                if (e != null) {
                    mapView?.screenToLocation(android.graphics.Point(e.x.toInt(), e.y.toInt()))?.let {
                        addFeature(it, serviceFeatureTable, context)
                    }
                }
                // Calling super keeps the default single-tap handling after the feature is added.
                return super.onSingleTapConfirmed(e)
            }
        })

        // This replaces any touch listener set before, including the one from
        // showBiaoZhuGeoDataBaseLayout.
        val featureLayer = FeatureLayer(serviceFeatureTable)
        // 加载完成的监听
        featureLayer.addDoneLoadingListener {
            if (featureLayer.loadStatus == LoadStatus.LOADED) {
                // Both branches zoom to the layer and tag the switch. isRenderer only adds the
                // protector icon.
                if (isRenderer) {
                    val pinStarBlueDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable
                    val markerSymbol = PictureMarkerSymbol(pinStarBlueDrawable)
                    val markerRenderer = SimpleRenderer(markerSymbol)
                    mapView?.setViewpointGeometryAsync(featureLayer.fullExtent)
                    featureLayer.renderer = markerRenderer
                    switchBtn.setTag(switchBtn.id, layoutName)
                } else {
                    mapView?.setViewpointGeometryAsync(featureLayer.fullExtent)
                    Logger.e("专地图加载成功")
                    switchBtn.setTag(switchBtn.id, layoutName)
                }
            } else {
                // On failure the switch tag is not set, but the layer stays in the operational
                // layers.
                ToastUtil.showShort(
                        ManageStation.getContext().getString(R.string.main_map_load_fail)
                )
            }
        }

        // 添加图层
        map?.operationalLayers?.add(featureLayer)
    }
}
