package com.garririx.qlsmanagestation.ui.viewmodel

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer
import com.esri.arcgisruntime.layers.ArcGISSublayer
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.MapView
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.AddressSearchBeanDbHelp
import com.garririx.qlsmanagestation.model.db.TrackSampleDbHelp
import com.garririx.qlsmanagestation.mvvm.viewmodel.BaseViewModel
import com.garririx.qlsmanagestation.ui.adapter.DiggingAdapter
import com.garririx.qlsmanagestation.ui.bean.AddressSearchBean
import com.garririx.qlsmanagestation.ui.bean.DiggingBean
import com.garririx.qlsmanagestation.ui.bean.TrackSample
import com.garririx.qlsmanagestation.util.DateUtil
import com.garririx.qlsmanagestation.util.SharedUtil
import com.garririx.qlsmanagestation.util.TDevice
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainViewmodel() : BaseViewModel() {

    var mapView: MapView? = null

     private var map: ArcGISMap? = null

    init {
        // One map is created per view model, and it is kept for the view model's lifetime.
        map = ArcGISMap()
    }



    fun showDiggingArea(layoutUrl: String,context:Context, diggList: ArrayList<DiggingBean>,adapter:DiggingAdapter){

        val holandLayer =ArcGISMapImageLayer(layoutUrl)
        // Sublayers are read only after a successful load. If the load fails, the listener does
        // nothing and no digging area is loaded.
        holandLayer.addDoneLoadingListener {
            if (holandLayer.loadStatus == LoadStatus.LOADED){
                val sublayerList: List<ArcGISSublayer> = holandLayer.sublayers
                for (sublayer in sublayerList) {

                    // The sublayer id is appended as the last path segment, so each sublayer is
                    // loaded as its own layer.
                    val url="http://maps.example:9080/station//GEO_MINEDETANDCOL2021/MapServer/${(sublayer as ArcGISMapImageSublayer).id}"

                    loadDiggingArea(url,context,diggList,adapter)
                }
            }
        }

        // The listener is registered before loading starts, so completion is always handled.
        holandLayer.loadAsync()
    }

    /**
     * 添加标注
     */
    fun addGeoFeature(mapPoint: Point,featureTable: GeodatabaseFeatureTable, context: Context){
        val search_radius = 10.0
        // Converts a 10 dp tap tolerance into map units. For example, at 2.0 units per dp this
        // gives 20, so the envelope is a 40 by 40 square centred on the tap. The !! throws if
        // mapView is not set yet.
        val dimensions = search_radius * mapView?.unitsPerDensityIndependentPixel!!
        // Create objects required to do a selection with a query
        val envelope = Envelope(
            mapPoint.x - dimensions,
            mapPoint.y - dimensions,
            mapPoint.x + dimensions,
            mapPoint.y + dimensions,
            map?.spatialReference
        )

        val query = QueryParameters()
        query.geometry = envelope
        val forDetection = featureTable.queryFeaturesAsync(query)

        //关闭之前的气泡展示一个最新的
        forDetection?.addDoneListener {
            try {
                val features = forDetection.get()
                val iterator = features.iterator()
                val content = TextView(App.instance)
                content.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
                content.isSingleLine = false
                content.isVerticalScrollBarEnabled = true
                content.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                content.movementMethod = ScrollingMovementMethod()
                val callout = mapView?.callout
                // Any callout from an earlier tap is closed before the new one is filled.
                if (callout?.isShowing == true)
                {
                    callout.dismiss()
                }
                var feature: Feature
                // process features
                while (iterator.hasNext()) {
                    feature = iterator.next() as Feature


                    //气泡的展示
                    val map = feature.attributes
                    for (key in map.keys) {
                        var value: Any? = map[key]
                        if (value is GregorianCalendar) {
                            // Date attributes are shown as day, English month abbreviation and
                            // year, whatever the device locale.
                            val simpleFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            value = simpleFormat.format((value as GregorianCalendar?)!!.time)
                        }
                        when(key) {
                            "MEMBER"->
                                content.append("${TDevice.getString(R.string.ghq_member)} $value\n\n")
                            "LEADER"->
                                content.append("${TDevice.getString(R.string.ghq_leader)} $value\n\n")
                            "PHONE" -> {
                                // PHONE adds no trailing blank line, so the next attribute's line
                                // follows it directly.
                                content.append("${TDevice.getString(R.string.ghq_phone)} $value")
                            }
                            "OBJECTID" -> {
                                // Drops any decimal part of the id, so "12.0" is shown as "12".
                                content.append("${TDevice.getString(R.string.ghq_id)} ${value.toString().split(".")[0]}\n\n")
                            }

                            "LON" -> {
                                content.append("${TDevice.getString(R.string.ghq_lot)} $value\n\n")
                            }
                            "LAT" -> {
                                content.append("${TDevice.getString(R.string.ghq_lat)} $value\n\n")
                            }
                            "NAME" -> {
                                content.append("${TDevice.getString(R.string.ghq_name)} $value\n\n")
                            }

                            else -> {
                            }
                        }
                    }
                    // Every hit feature is handled in this loop, and all of them share one
                    // TextView. With several hits, the callout shows their attributes one after
                    // another, and the view ends on the last feature's extent with 200 padding.
                    mapView?.setViewpointGeometryAsync(feature.geometry.extent,200.0)

                    //气泡样式
                    val style = Callout.Style(context)
                    style.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
                    mapView?.callout?.style = style
                    mapView?.callout?.location = mapPoint
                    mapView?.callout?.content = content
                    mapView?.callout?.show()

                }
            } catch (e: Exception) {
                // Any failure while reading results or building the callout hides the callout
                // instead of leaving stale content.
                Logger.e("Select feature failed: " + e.message)
                mapView?.callout?.dismiss()
            }

        }


    }


    /**
     * 点选查询标注
     */
    private fun addFeature(mapPoint: Point,featureTable: ServiceFeatureTable, context: Context){

        val search_radius = 10.0
        val dimensions = search_radius * mapView?.unitsPerDensityIndependentPixel!!
        // Create objects required to do a selection with a query
        val envelope = Envelope(
            mapPoint.x - dimensions,
            mapPoint.y - dimensions,
            mapPoint.x + dimensions,
            mapPoint.y + dimensions,
            map?.spatialReference
        )

        val query = QueryParameters()
        query.geometry = envelope
        // LOAD_ALL requests every field, so the attribute keys matched below are present when the
        // service has them.
        val forDetection = featureTable.queryFeaturesAsync(query,ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)

        //关闭之前的气泡展示一个最新的
        forDetection?.addDoneListener {
            try {
                val features = forDetection.get()
                val iterator = features.iterator()
                val content = TextView(App.instance)
                content.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
                content.isSingleLine = false
                content.isVerticalScrollBarEnabled = true
                content.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
                content.movementMethod = ScrollingMovementMethod()
                val callout = mapView?.callout
                if (callout?.isShowing == true)
                {
                    callout.dismiss()
                }
                var feature: Feature
                // process features
                while (iterator.hasNext()) {
                    feature = iterator.next() as Feature


                    //气泡的展示
                    val map = feature.attributes
                    for (key in map.keys) {
                        var value: Any? = map[key]
                        if (value is GregorianCalendar) {
                            val simpleFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            value = simpleFormat.format((value as GregorianCalendar?)!!.time)
                        }
                        when(key) {
                            "ID" -> {
                                // As with OBJECTID, "ID" is shown without its decimal part.
                                content.append("${TDevice.getString(R.string.ghq_id)} ${value.toString().split(".")[0]}\n\n")
                            }
                            "NAME" -> {
                                content.append("${TDevice.getString(R.string.ghq_name)} $value\n\n")
                            }
                            "MEMBER"->
                                content.append("${TDevice.getString(R.string.ghq_member)} $value\n\n")
                            "LEADER"->
                                content.append("${TDevice.getString(R.string.ghq_leader)} $value\n\n")
                            "PHONE" -> {
                                content.append("${TDevice.getString(R.string.ghq_phone)} $value")
                            }
                            "LON" -> {
                                content.append("${TDevice.getString(R.string.ghq_lot)} $value\n\n")
                            }
                            "LAT" -> {
                                content.append("${TDevice.getString(R.string.ghq_lat)} $value\n\n")
                            }
                            else -> {
                            }
                        }
                    }
                    mapView?.setViewpointGeometryAsync(feature.geometry.extent,200.0)

                    //气泡样式
                    val style = Callout.Style(context)
                    style.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
                    mapView?.callout?.style = style
                    mapView?.callout?.location = mapPoint
                    mapView?.callout?.content = content
                    mapView?.callout?.show()

                }
            } catch (e: Exception) {
                // A failed selection hides the callout rather than showing the previous feature.
                Logger.e("Select feature failed: " + e.message)
                mapView?.callout?.dismiss()
            }

        }

    }

    /**
     * 存储地址数据
     */
    private fun queryCunPoint(featureTable: ServiceFeatureTable, context: Context){
        val parameters = QueryParameters()
        // The "1=1" condition matches every row, so the whole table is fetched.
        parameters.whereClause = "1=1"
        parameters.returnGeometry = true
        var queryResult = featureTable.queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        if (queryResult != null) {
            queryResult.addDoneListener {
                try {
                    val features = queryResult.get()
                    val iterator = features.iterator()
                    while (iterator.hasNext()) {
                        val feature = iterator.next() as Feature
                        val map = feature.attributes  //ADDRESS,NAME
                        var lon=""
                        var lat=""
                        var address=""
                        var name=""
                        val geometry = feature.geometry
                        var geometryJson = geometry?.toJson() ?: ""
                        // Points without geometry are skipped and never written to the local
                        // database.
                        if (geometryJson == "")
                        {
                            continue
                        }
                        for (key in map.keys) {
                            // A null attribute becomes the text "null" here, not an empty string.
                            val value = map[key].toString()

                            if (key == "NAME") {
                                name=value
                            }

                            if (key == "ADDRESS") {
                                address=value
                            }
                            if (key == "DISPLAY_X") {
                                lon=value
                            }
                            if (key == "DISPLAY_Y") {
                                lat=value
                            }
                        }
                        val searchBean=AddressSearchBean(lon,lat,address)
                        //存入本地数据库
                        AddressSearchBeanDbHelp.insertDate(context, searchBean)
                    }
                } catch (e: Exception) {
                    Logger.e("Select feature failed: " + e.message)
                }

            }
        }
    }

    /**
     * 存储轨迹线数据
     */
    private fun queryLineFeature(featureTable: ServiceFeatureTable, context: Context){
        val parameters = QueryParameters()
        parameters.whereClause = "1=1"
        parameters.returnGeometry = true
        val queryResult = featureTable.queryFeaturesAsync(parameters, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL)
        queryResult?.addDoneListener {
            try {
                val features = queryResult.get()
                val iterator = features.iterator()
                while (iterator.hasNext()) {
                    val feature = iterator.next()
                    val map = feature.attributes
                    var name=""
                    val geometry = feature.geometry
                    val geometryJson = geometry?.toJson() ?: ""
                    // Features without geometry are not stored, because a track needs its geometry
                    // JSON.
                    if (geometryJson == "")
                    {
                        continue
                    }
                    var objectId=""
                    var date=""
                    var mName=""
                    for (key in map.keys) {
                        val value = map[key]
                        if (value is GregorianCalendar) {
                            // The date is taken from whichever attribute holds a
                            // GregorianCalendar, whatever its key. If several do, the last one
                            // iterated wins.
                            date = SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(value.time)
                        }
                        if (key == "NAME") {
                            name=map[key].toString()
                        }
                        if (key == "OBJECTID") {
                            objectId=map[key].toString()
                        }
                        if (key == "MNAME") {
                            mName=map[key].toString()
                        }
                    }
                    //同一条轨迹先删除再保存
                    TrackSampleDbHelp.deleteDataByObjectId(context, objectId)
                    TrackSampleDbHelp.saveData(context, TrackSample(name, geometryJson, objectId, date, mName))
                }
                // These flags are set only after every feature has been saved. An exception
                // anywhere in the loop leaves the last-update time and updateStatus unchanged.
                upDataTrackeSample = true
                SharedUtil.save("sp_last_update_time", DateUtil.currentTime)
                updateStatus.value = true
            } catch (e: Exception) {
                Logger.e("Select feature failed: " + e.message)
            }
        }
    }


    fun hideArcgisMapLayout(layoutName:String,isShow:Boolean) {
        map?.operationalLayers?.let {
            // Layers are matched by name. Every layer with that name is toggled, not just the
            // first.
            for (i in 0 until it.size) {
                if (layoutName==it[i].name){
                    getMap()!!.operationalLayers[i].isVisible = isShow

                    // The view zooms only when showing a layer. Hiding leaves the viewpoint as it
                    // is, and a layer without a full extent is not zoomed to.
                    if (isShow){
                        mapView?.let { view ->
                            getMap()!!.operationalLayers[i].fullExtent?.let { extent ->
                                view.setViewpointGeometryAsync(extent)
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * 获取初始化位置信息
     */
    fun initLocListener(isLoction: Boolean){
        // If the location helper is not initialised, the call is skipped and no client is started.
        App.mLocationUtils?.startClient(isLoction)
    }

    /**
     * 每5分钟执行一次的定时任务
     */
    fun initKillProcessTimer(){
        // The first tick fires five minutes after subscribing, not immediately. The reset below
        // runs only if a tick's time string is exactly "17:30:00" and the "isArcgis" flag is true.
        Observable.interval(5 * 60L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Logger.e("initKillProcessTimer...现在时间${DateUtil.getCurrentTimes()}   ")
                // Clearing "isArcgis" here means a later matching tick skips the reset until the
                // flag is set true again.
                if (DateUtil.getCurrentTimes() == "17:30:00" && SharedUtil.findBoolean("isArcgis")){
                    SharedUtil.save("isArcgis",false)
                    SharedUtil.save("sp_last_update_time","")
                    SharedUtil.save("sp_address_update_time","")
                }
            }}
}
