/*
 * Keeps a set of ArcGIS graphics overlays on one MapView and draws points, lines, polygons,
 * picture markers and labels on them from map points or geometry JSON. Each kind of content lives
 * in its own overlay, and the overlay order set in init decides which layer sits on top. A patrol
 * track is built point by point: the start marker sits at index 0 of the track overlay and the
 * growing line at index 1. The save and query methods read the track line back from that index. A
 * separate, editable path keeps parallel lists of marker graphics, points and connecting segments
 * so nodes can be undone one at a time or cleared as a group.
 */
package com.garririx.qlsmanagestation.tianditu.map

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.geometry.Geometry
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.PointCollection
import com.esri.arcgisruntime.geometry.Polygon
import com.esri.arcgisruntime.geometry.Polyline
import com.esri.arcgisruntime.geometry.PolylineBuilder
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol
import com.esri.arcgisruntime.symbology.TextSymbol
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.ManageStation
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.db.TraceRouteDateDbHelp
import com.garririx.qlsmanagestation.ui.bean.DiscoverypointModel
import com.garririx.qlsmanagestation.ui.bean.GpsBean
import com.garririx.qlsmanagestation.ui.bean.TraceRouteDataBean
import java.io.File

/**
 * Owns every overlay it creates and adds them to the MapView itself, so one instance should
 * correspond to one map view.
 */
class ArcgisMapUtil(private val _context: Context, private val _mapView: MapView) {

    //设置坐标参考系,默认的是Wgs84
    private val mSrWgs84 = SpatialReferences.getWgs84()

    //显示当前位置图层,用于显示车和人
    private val mCurLocGraphicsOverlay = GraphicsOverlay()

    //显示执勤轨迹图层,用于显示起始点和轨迹
    private val mTrackGraphicsOverlay = GraphicsOverlay()

    //显示move节点和涌溢点或其他图标
    private val mIconGraphicsOverlay = GraphicsOverlay()

    //显示测试点、起始点和结束点图层
    private val mPointGraphicsOverlay = GraphicsOverlay()

    //显示搜索到的坐标点
    private val mSearchLocGraphicsOverlay = GraphicsOverlay()

    //显示航线图层
    private val mLineGraphicsOverlay = GraphicsOverlay()

    //模拟执勤
    private val mAirGraphicsOverlay = GraphicsOverlay()

    //巡检里程显示样式
    private var mPatrolSampleLineSymbol =
        SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 4f)

    //管段显示样式
    private var mManageGridSymbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.BLUE, 3f)

    //区间显示样式
    private var mManageFenceSymbol = SimpleFillSymbol(
        SimpleFillSymbol.Style.NULL,
        Color.BLUE,
        SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 3f)
    )

    //巡检范围显示样式
    private var mDiggingSymbol = SimpleFillSymbol(
        SimpleFillSymbol.Style.FORWARD_DIAGONAL,
        Color.BLUE, mManageGridSymbol
    )

    //巡检小段显示图层
    private val mPatrolSampleLineOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    //管区显示图层
    private val mManageFenceOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    //管段显示图层
    private val mManageGridOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    //管段id显示图层
    private val mManageGridIdOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    //巡检范围图层
    private val mDiggingOverlay = GraphicsOverlay(GraphicsOverlay.RenderingMode.DYNAMIC)

    /**
     * Exposes the overlay so callers can read or toggle its graphics directly; the class itself
     * also empties the icon overlay in clear() and trackClear().
     */
    fun getMIconGraphicsOverlay() = mIconGraphicsOverlay

    fun getMManageFenceOverlay() = mManageFenceOverlay

    fun getMManageGridOverlay() = mManageGridOverlay

    fun getMDiggingOverlay() = mDiggingOverlay

    fun getMManageGridIdOverlay() = mManageGridIdOverlay

    /**
     * Only POINT, POLYLINE, DRAW_POLYGON, ADD_IMAGE and DRAW_TEXT are handled in draw();
     * SCROLL_LINE and DRAW_CIRCLE fall into its empty else branch and draw nothing.
     */
    enum class DrawType {
        POINT,
        POLYLINE,
        SCROLL_LINE,
        DRAW_POLYGON,
        ADD_IMAGE,
        DRAW_CIRCLE,
        DRAW_TEXT,

    }

    /**
     * Overlays are drawn in collection order, with later ones on top, so the current-location and
     * icon overlays, added last, appear above all the track, fence and grid content.
     */
    init {
        _mapView.graphicsOverlays.add(mPointGraphicsOverlay)
        _mapView.graphicsOverlays.add(mSearchLocGraphicsOverlay)
        _mapView.graphicsOverlays.add(mLineGraphicsOverlay)
        _mapView.graphicsOverlays.add(mAirGraphicsOverlay)
        _mapView.graphicsOverlays.add(mManageFenceOverlay)
        _mapView.graphicsOverlays.add(mManageGridOverlay)
        _mapView.graphicsOverlays.add(mManageGridIdOverlay)
        _mapView.graphicsOverlays.add(mPatrolSampleLineOverlay)
        _mapView.graphicsOverlays.add(mDiggingOverlay)
        _mapView.graphicsOverlays.add(mTrackGraphicsOverlay)

        //放置当前位置
        _mapView.graphicsOverlays.add(mCurLocGraphicsOverlay)

        //放置图标
        _mapView.graphicsOverlays.add(mIconGraphicsOverlay)
    }


    //地图上的点集合
    private val mPointCollection: PointCollection = PointCollection(mSrWgs84)
    //地图上的点集合
    private val mPointPolygonCollection = PointCollection(mSrWgs84)

    /**
     * Returns the live collection, the same object as getPointCollection(), so changes made by the
     * caller affect later POLYLINE draws.
     */
    fun getMPointCollection()=mPointCollection

    //画线样式
    private
    /**
     * Shared by POLYLINE drawing, flight-path segments and both patrol-track paths, so all of them
     * render with the same line style.
     */
    val mSimpleLineSymbol: SimpleLineSymbol =
        SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FC8145"), 3f)

    //执勤轨迹
    private var polylineBuilder: PolylineBuilder? = null
    /**
     * The single track-line graphic, rebuilt from polylineBuilder on every new point; trackClear()
     * resets it to null together with the builder.
     */
    private var graphicLine: Graphic? = null
    /**
     * True while graphicLine has not yet been added to the track overlay; startPatrol() uses it to
     * add the line once and afterwards update it in place.
     */
    private var flag: Boolean = true

    //起始点图标
    private var mStartPointPictureMarkerSymbol: PictureMarkerSymbol? = null

    //结束点图标
    private var mEndPointPictureMarkerSymbol: PictureMarkerSymbol? = null

    //当前位置图标
    private var mCurLocationPictureMarkerSymbol: PictureMarkerSymbol? = null

    //搜索点坐标的图标
    private var mSearchPointPictureMarkerSymbol: PictureMarkerSymbol? = null

    /**
     * Must stay below the nullable symbol fields, because Kotlin runs initializers in textual
     * order; if it came earlier, their "= null" initializers would overwrite the loaded symbols.
     */
    init {
        initPicMarker()
    }

    private fun initPicMarker() {
        //起始点图标
        mStartPointPictureMarkerSymbol =
            PictureMarkerSymbol(ContextCompat.getDrawable(_context, R.mipmap.icon_start_point) as BitmapDrawable)

        //结束点图标
        mEndPointPictureMarkerSymbol =
            PictureMarkerSymbol(ContextCompat.getDrawable(_context, R.mipmap.icon_end_point) as BitmapDrawable)


        //当前位置图标
        mCurLocationPictureMarkerSymbol =
            PictureMarkerSymbol(ContextCompat.getDrawable(_context, R.mipmap.icon_current_location) as BitmapDrawable)

        //搜索点坐标的图标
        mSearchPointPictureMarkerSymbol =
            PictureMarkerSymbol(ContextCompat.getDrawable(_context, R.mipmap.icon_search_point) as BitmapDrawable)
    }

    /**
     * These three lists track the ADD_IMAGE path: marker graphics, their map points, and the
     * segments between consecutive points. prevPoint() and clearAirPoint() rely on them to remove
     * exactly what ADD_IMAGE drew.
     */
    private val mGraphicPointList = ArrayList<Graphic>()
    private val mGraphicLineList = ArrayList<Graphic>()
    /**
     * The last entry is the anchor for the next ADD_IMAGE segment; save() empties it so the next
     * node starts without a connecting line.
     */
    private val mPointList = ArrayList<Point>()

    /**
     * 画点、线、多边形、等，可进行批量操作
     */
    fun draw(type: DrawType, point: Point) {
        // Each branch writes to mPointGraphicsOverlay. POINT, DRAW_POLYGON and DRAW_TEXT clear it
        // first, so those branches also remove any ADD_IMAGE markers or POLYLINE graphics already
        // there.
        when (type) {
            DrawType.POINT -> {
                //创建一个简单的点样式
                val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 20f)

                val pointGraphic = Graphic(point, symbol)
                mPointGraphicsOverlay.graphics.clear()
                mPointGraphicsOverlay.graphics.add(pointGraphic)
            }
            DrawType.POLYLINE -> {
                // The point is appended to the shared collection, and a new graphic holding the
                // whole line so far is added on every call without removing the previous one. For
                // example, after three calls the overlay holds lines with one, two and three
                // vertices.
                mPointCollection.add(point)

                //创建一个画线对象
                val mPolyline = Polyline(mPointCollection)
                val mLineGraphic = Graphic(mPolyline, mSimpleLineSymbol)
                //绘制新的图形
                mPointGraphicsOverlay.graphics.add(mLineGraphic)
            }
            DrawType.DRAW_POLYGON -> {
                // Clearing and re-adding redraws the polygon with all vertices so far.
                // mPointPolygonCollection is not reset by clear() or trackClear(), so vertices
                // carry over between polygons.
                mPointGraphicsOverlay.graphics.clear()
                mPointPolygonCollection.add(point)

                //创建一个多边形对象
                val mPolygon = Polygon(mPointPolygonCollection)

                // A polygon with one vertex has no visible area, so the first vertex also gets a
                // small red marker; it disappears on the second call because the overlay is
                // cleared first.
                if (mPointPolygonCollection.size == 1) {
                    //创建点样式
                    val symbol = SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10f)
                    val pointGraphic = Graphic(point, symbol)
                    mPointGraphicsOverlay.graphics.add(pointGraphic)
                }

                //创建多边形样式
                val n: Int = Color.rgb(0, 255, 0)
                val symbol = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, n, 3f)
                val symbol1 = SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID,
                    Color.parseColor("#33e97676"),
                    symbol
                )
                val polygonGraphic = Graphic(mPolygon, symbol1)
                mPointGraphicsOverlay.graphics.add(polygonGraphic)

                // Zooms to the polygon after each vertex, with 100 of padding around it.
                _mapView.setViewpointGeometryAsync(mPolygon, 100.0)
            }
            DrawType.ADD_IMAGE -> {
                // The end-point symbol is reused as the node marker. If initPicMarker() had not
                // set it, the branch would do nothing.
                mEndPointPictureMarkerSymbol?.let {
                    val imagePointGraphic = Graphic(point, it)
                    mGraphicPointList.add(imagePointGraphic)
                    //绘制航线
                    if (mPointList.size > 0) {
                        // The segment runs from the previous node to this one. For nodes A, B and
                        // C, the second call draws A–B and the third draws B–C, while the first
                        // call draws no segment.
                        val mPolyline1 = PointCollection(SpatialReferences.getWebMercator())
                        val endPoint = mPointList[mPointList.size - 1]
                        mPolyline1.add(endPoint)
                        mPolyline1.add(point)
                        drawFlightPath(mPolyline1)
                    }
                    // Recorded after the segment so that, on the next call, this point is the
                    // segment's starting end.
                    mPointList.add(point)
                    it.loadAsync()
                    // The marker is added only once the symbol has loaded, but mGraphicPointList
                    // already holds it, so for a short time the list can be ahead of the overlay.
                    it.addDoneLoadingListener {
                        mPointGraphicsOverlay.graphics.add(imagePointGraphic)
                    }
                }

            }
            DrawType.DRAW_TEXT -> {
                // Uses a fixed label text and replaces everything in the point overlay.
                val textSymbol = TextSymbol(
                    20f,
                    "绘制文字",
                    Color.RED,
                    TextSymbol.HorizontalAlignment.CENTER,
                    TextSymbol.VerticalAlignment.MIDDLE
                )
                val textGraphic = Graphic(point, textSymbol)
                mPointGraphicsOverlay.graphics.clear()
                mPointGraphicsOverlay.graphics.add(textGraphic)
            }

            else -> {
            }
        }
    }

    /**
     * 巡检小段
     */
    fun showPatrolSampleLine(pointCollection: String) {
        // The cast throws ClassCastException if the JSON describes anything other than a polyline.
        val polyline = Geometry.fromJson(pointCollection) as Polyline
        val graphic = Graphic(polyline, mPatrolSampleLineSymbol)
        // Only one sample line is shown at a time; each call replaces the previous one.
        mPatrolSampleLineOverlay.graphics.clear()
        mPatrolSampleLineOverlay.graphics.add(graphic)
    }

    /**
     * 管区显示
     */
    fun showManageFence(pointCollection: String, fenceName: String, isVisible: Boolean = true) {
        val map = LinkedHashMap<String, Any>()
        map["fence_name"] = fenceName
        val polygon = Geometry.fromJson(pointCollection) as Polygon
        // The fence name is stored as the fence_name attribute so it can be read back from the
        // graphic. Fences accumulate across calls, because this overlay is never cleared here.
        val graphic = Graphic(polygon, map, mManageFenceSymbol)
        graphic.isVisible = isVisible
        mManageFenceOverlay.graphics.add(graphic)
    }

    /**
     * 管段显示
     */
    fun showManageGrid(pointCollection: String, gid: String) {
        val polygon = Geometry.fromJson(pointCollection) as Polygon
        val graphic = Graphic(polygon, mManageGridSymbol)
        // The id label is placed at the centre of the polygon's bounding box, which may fall
        // outside a concave polygon. Its overlay is separate from the outline's, so labels and
        // outlines can be shown or hidden independently.
        val textGraphic = Graphic(
            polygon.extent.center,
            TextSymbol(
                15f,
                gid,
                Color.BLUE,
                TextSymbol.HorizontalAlignment.CENTER,
                TextSymbol.VerticalAlignment.MIDDLE
            )
        )
        mManageGridOverlay.graphics.add(graphic)
        mManageGridIdOverlay.graphics.add(textGraphic)
    }

    /**
     * 巡检范围显示
     */
    fun showDigging(pointCollection: String, name: String) {
        val map = LinkedHashMap<String, Any>()
        map["diggingName"] = name
        // Tries the JSON as a polygon first. If the cast fails, it parses the JSON again as a
        // point; any other geometry type makes the second cast throw out of the catch block.
        try {
            val polygon = Geometry.fromJson(pointCollection) as Polygon
            val graphic = Graphic(polygon, map, mDiggingSymbol)
            mDiggingOverlay.graphics.add(graphic)
        } catch (e: ClassCastException) {
            val point = Geometry.fromJson(pointCollection) as Point
            val graphic = Graphic(point, map, mDiggingSymbol)
            mDiggingOverlay.graphics.add(graphic)
        }
    }

    //执勤轨迹
    fun startPatrol(point: Point, isShowStartPoint: Boolean) {
        // The start marker is added only when the track overlay is still empty. If the first call
        // passes false, the line lands at index 0 and the index-1 readers (getCurTraceJson,
        // saveTrackToDb, getCurrentPatrolDistance, drawEndPatrol) find nothing.
        if (mTrackGraphicsOverlay.graphics.size == 0 && isShowStartPoint) {
            //起始点定位
            mStartPointPictureMarkerSymbol?.let {
                val startGraphic = Graphic(point, it)
                mTrackGraphicsOverlay.graphics.add(startGraphic)
            }
        }
        // The builder is created lazily in WGS84 and survives until trackClear(). Every later
        // point extends the same part, so consecutive calls draw one continuous line.
        if (polylineBuilder == null) {
            polylineBuilder = PolylineBuilder(mSrWgs84)
        }
        polylineBuilder?.let {
            it.addPoint(point)
            if (graphicLine == null)
                graphicLine = Graphic(it.toGeometry(), mSimpleLineSymbol)
            // toGeometry() makes a new polyline from the builder, so the graphic's geometry is
            // replaced with the extended line on every point.
            graphicLine?.geometry = it.toGeometry()
            if (flag) {
                mTrackGraphicsOverlay.graphics.add(graphicLine)
                flag = false
            } else {
                // After the first add the line is replaced in place, at its own index in the track
                // overlay, rather than appended again.
                mTrackGraphicsOverlay.graphics[mTrackGraphicsOverlay.graphics.indexOf(graphicLine)] = graphicLine
            }
        }
    }

    /**
     * 添加轨迹点：记入 trackModels，并接到执勤轨迹上；isStart 时以 startPoint 画起点
     */
    fun addTrack(trackModels: MutableList<GpsBean>, gpsBean: GpsBean, isStart: Boolean, startPoint: Point?) {
        trackModels.add(gpsBean)
        // When startPoint is non-null, it is used both for the start marker and as the new track
        // vertex, whatever isStart says. Only when it is null does the bean's x and y (as WGS84)
        // become the vertex.
        startPatrol(startPoint ?: Point(gpsBean.x, gpsBean.y, mSrWgs84), isStart)
    }

    /**
     * 保存执勤数据到数据库
     */
    fun saveTrackToDb(traceBean: TraceRouteDataBean) {
        // Index 1 holds the track line when a start marker sits at index 0. With only the marker,
        // or nothing, in the overlay, nothing is saved and no error is reported.
        if (mTrackGraphicsOverlay.graphics.size > 1) {
            traceBean.setPointCollection(mTrackGraphicsOverlay.graphics[1].geometry.toJson())
            TraceRouteDateDbHelp.saveData(App.instance, traceBean)
        }
    }

    /**
     * 获取未完成的执勤轨迹json
     */
    fun getCurTraceJson(): String {
        // Returns an empty string when there is no line yet, so callers must treat an empty result
        // as no unfinished track.
        var result = ""
        if (mTrackGraphicsOverlay.graphics.size > 1) {
            result = mTrackGraphicsOverlay.graphics[1].geometry.toJson()
        }
        return result
    }

    /**
     * 画未完成的执勤轨迹
     */
    fun drawUnFinishedPatrol(polylineJson: String) {

        Logger.e("画历史轨迹，graphics个数：" + mTrackGraphicsOverlay.graphics.size)

        mTrackGraphicsOverlay.graphics.clear()
        // The overlay was just cleared, so the empty check below always passes, and the start
        // marker is taken from the first vertex of the first part.
        val polyline = Geometry.fromJson(polylineJson) as Polyline
        val parts = polyline.parts
        //起始点定位
        if (mTrackGraphicsOverlay.graphics.size == 0) {
            mStartPointPictureMarkerSymbol?.let {
                val startGraphic = Graphic(parts[0].startPoint, it)
                mTrackGraphicsOverlay.graphics.add(startGraphic)

                Logger.e("画起点：" + parts[0].startPoint)
            }
        }

        // The parsed polyline seeds the builder only if none exists. If startPatrol() already
        // created one, that builder's geometry is drawn instead, so trackClear() should run before
        // this method.
        if (polylineBuilder == null) {
            polylineBuilder = PolylineBuilder(polyline)
        }
        polylineBuilder?.let {
            if (graphicLine == null)
                graphicLine = Graphic(it.toGeometry(), mSimpleLineSymbol)
            graphicLine?.geometry = it.toGeometry()

            // Added unconditionally after the start marker, so the line ends up at index 1.
            // Setting flag to false makes the next startPatrol() update this graphic instead of
            // adding a second one.
            mTrackGraphicsOverlay.graphics.add(graphicLine)
            flag = false

            Logger.e("画历史轨迹：" + graphicLine?.geometry?.toJson())
        }

    }

    /**
     * 获取当前的执勤轨迹
     */
    fun getCurrentPatrolDistance(): Polyline? {
        if (mTrackGraphicsOverlay.graphics.size > 1) {
            // Returns the track polyline itself, not a number, so any distance must be computed by
            // the caller from this geometry.
            return mTrackGraphicsOverlay.graphics[1].geometry as Polyline?
        }
        return null
    }

    /**
     * 结束执勤
     * @return 执勤轨迹
     */
    fun drawEndPatrol(point: Point): String {
        //结束点定位
        mEndPointPictureMarkerSymbol?.let {
            val endGraphic = Graphic(point, it)
            it.loadAsync()
            // The end marker is appended after load, after the line, so index 1 stays the line.
            // The returned JSON is read immediately and does not wait for the marker.
            it.addDoneLoadingListener {
                mTrackGraphicsOverlay.graphics.add(endGraphic)
            }
        }
        return if (mTrackGraphicsOverlay.graphics.size > 1) {
            mTrackGraphicsOverlay.graphics[1].geometry.toJson()
        } else ""

    }

    /**
     * 添加起点或终点
     * @param isStart true 起点  ，  false 终点
     */
    fun addStartOrEndPoint(point: Point, isStart: Boolean) {
        // Draws on the point overlay, not the track overlay, so these markers are unaffected by
        // trackClear() and are removed by clear().
        if (isStart) {
            mStartPointPictureMarkerSymbol?.let {
                val startGraphic = Graphic(point, it)
                it.loadAsync()
                it.addDoneLoadingListener {
                    mPointGraphicsOverlay.graphics.add(startGraphic)
                }
            }
        } else {
            mEndPointPictureMarkerSymbol?.let {
                val endGraphic = Graphic(point, it)
                it.loadAsync()
                it.addDoneLoadingListener {
                    mPointGraphicsOverlay.graphics.add(endGraphic)
                }
            }
        }

    }

    fun startNotEndPatrol(
        historyPointConnection: String,
        discoverypointmodels: List<DiscoverypointModel>?
    ) {
        val length = historyPointConnection.length
        if (length != 0) {
            drawUnFinishedPatrol(historyPointConnection)
            //画采样点
        }
        discoverypointmodels?.let { discoverypoints ->
            discoverypoints.forEach {
                // The conversion takes latitude then longitude. The result is used with index 1 as
                // x and index 0 as y, which means it is read as latitude at index 0 and longitude
                // at index 1.
                val ds = CoordinateConvert.gcj2WGSExactly(it.latitude, it.logitude)
                val point =
                    GeometryEngine.project(
                        Point(ds[1], ds[0]),
                        SpatialReferences.getWgs84()
                    ) as Point
                // The icon file is looked up as ICON_PATH plus the point's name plus ".png". The
                // id is attached as the discoverypointId attribute so a tapped graphic can be
                // traced back to its point.
                addPointIcon(
                    point,
                    "${ManageStation.ICON_PATH}${it.name}.png",
                    mapOf("discoverypointId" to it.id.toString())
                )
            }
        }
        // The JSON is parsed again here to centre the view on the end of the first part, which is
        // the last place of the unfinished track.
        if (length != 0) {
            val polyline = Geometry.fromJson(historyPointConnection) as Polyline
            _mapView.setViewpointCenterAsync(polyline.parts[0].endPoint)
        }
    }

    /**
     * 结束绘制，添加终点
     */
    fun endPatrol(point: Point): PointCollection {
        // The final point and end marker are added only if POLYLINE drawing has already collected
        // points; otherwise the empty collection is returned unchanged.
        if (mPointCollection.size > 0) {
            mPointCollection.add(point)
            mEndPointPictureMarkerSymbol?.let {
                val endGraphic = Graphic(point, it)
                it.loadAsync()
                it.addDoneLoadingListener {
                    mPointGraphicsOverlay.graphics.add(endGraphic)
                }
            }
        }
        // Returns the live field, not a copy, so a later clear() or trackClear() empties what the
        // caller holds.
        return mPointCollection
    }

    fun getPointCollection() = mPointCollection

    /**
     * 回退一个节点
     */
    fun prevPoint() {
        // Removes by position, which assumes the point overlay contains only the ADD_IMAGE markers
        // in insertion order. For nodes A, B and C, one call removes C's marker, point C and
        // segment B–C.
        if (mGraphicPointList.size > 0) {
            mPointGraphicsOverlay.graphics.removeAt(mGraphicPointList.size - 1)
            mGraphicPointList.removeAt(mGraphicPointList.size - 1)
        }

        if (mPointList.size > 0) {
            mPointList.removeAt(mPointList.size - 1)
        }

        if (mGraphicLineList.size > 0) {
            // Only drawFlightPath() adds to the line overlay, so position and list index match
            // here.
            mLineGraphicsOverlay.graphics.removeAt(mGraphicLineList.size - 1)
            mGraphicLineList.removeAt(mGraphicLineList.size - 1)
        }

    }

    /**
     * 清除
     */
    fun clear() {
        // mPointList, mGraphicLineList and the line overlay are left alone, so segments remain and
        // the next ADD_IMAGE still links from the last recorded node.
        mPointGraphicsOverlay.graphics.clear()
        mPointCollection.clear()
        mGraphicPointList.clear()
        mIconGraphicsOverlay.graphics.clear()
    }

    /**
     * 保存
     */
    fun save() {
        // Drops only the anchor points, so drawn markers and segments stay but the next node
        // starts a new, unconnected path.
        mPointList.clear()
    }

    /**
     * 清除航线
     */
    fun clearAirPoint() {
        // Removes only the graphics this class recorded, leaving any other content in the point
        // and line overlays.
        if (mGraphicPointList.size > 0) {
            mPointGraphicsOverlay.graphics.removeAll(mGraphicPointList)
            mGraphicPointList.clear()
        }

        if (mPointList.size > 0) {
            mPointList.clear()
        }

        if (mGraphicLineList.size > 0) {
            mLineGraphicsOverlay.graphics.removeAll(mGraphicLineList)
            mGraphicLineList.clear()
        }

    }


    /**
     * 绘制航线
     */
    fun drawFlightPath(mPoints: PointCollection) {
        val mPolyline = Polyline(mPoints)
        val mLineGraphic = Graphic(mPolyline, mSimpleLineSymbol)
        // Recording the graphic lets prevPoint() and clearAirPoint() remove it later; segments
        // drawn by direct calls are undone the same way.
        mGraphicLineList.add(mLineGraphic)
        mLineGraphicsOverlay.graphics.add(mLineGraphic)
    }

    fun trackClear() {
        // Resets everything the track methods depend on: the next startPatrol() finds an empty
        // overlay, draws a new start marker, creates a new builder and adds the line at index 1
        // again.
        flag = true
        mPointCollection.clear()
        polylineBuilder = null
        graphicLine = null
        mTrackGraphicsOverlay.graphics.clear()
        mIconGraphicsOverlay.graphics.clear()
    }

    fun setLocation(point: Point, angle: Double) {
        mCurLocationPictureMarkerSymbol?.let {
            // The angle is set on the shared symbol, so it also turns any other graphic that uses
            // this symbol.
            it.angle = angle.toFloat()
            val graphic = Graphic(point, it)

            it.loadAsync()
            // Clearing inside the listener keeps exactly one location marker; with rapid calls,
            // the listener that runs last decides what is shown.
            it.addDoneLoadingListener {
                mCurLocGraphicsOverlay.graphics.clear()
                mCurLocGraphicsOverlay.graphics.add(graphic)
            }
        }
    }

    fun setBtnLocation(point: Point, angle: Double) {
        mCurLocationPictureMarkerSymbol?.let {
            it.angle = angle.toFloat()
            val graphic = Graphic(point, it)

            it.loadAsync()
            it.addDoneLoadingListener {
                mCurLocGraphicsOverlay.graphics.clear()
                mCurLocGraphicsOverlay.graphics.add(graphic)
            }

            // Centres at a fixed scale of 8000 straight away, without waiting for the marker to
            // load.
            _mapView.setViewpointCenterAsync(point, 8000.0)
        }

    }


    fun addSearchPointIcon(point: Point) {
        //添加点坐标的定位标识
        mSearchPointPictureMarkerSymbol?.let {
            val searchGraphic = Graphic(point, it)

            it.loadAsync()
            // Only one search marker is kept; each new search replaces the previous one.
            it.addDoneLoadingListener {
                mSearchLocGraphicsOverlay.graphics.clear()
                mSearchLocGraphicsOverlay.graphics.add(searchGraphic)
            }
        }

    }

    fun addPointIcon(point: Point, path: String, map: Map<String, String>) {
        val pictureMarkerSymbol: PictureMarkerSymbol
        // A missing file falls back to the bundled error icon, so every point still gets a visible
        // marker.
        if (!File(path).exists()) {
            pictureMarkerSymbol = PictureMarkerSymbol(
                ContextCompat.getDrawable(
                    _context,
                    R.mipmap.icon_error
                ) as BitmapDrawable
            )
        } else {
            pictureMarkerSymbol = PictureMarkerSymbol(path)
        }



        // A fixed 20 by 20 size keeps file-based and fallback icons the same size on the map.
        pictureMarkerSymbol.height = 20f
        pictureMarkerSymbol.width = 20f

        val graphic = Graphic(point, map, pictureMarkerSymbol)

        pictureMarkerSymbol.loadAsync()
        // The graphic is added only after the symbol loads; the attribute map travels with it so
        // the point can be identified later.
        pictureMarkerSymbol.addDoneLoadingListener {
            getMIconGraphicsOverlay().graphics.add(graphic)
        }
    }

    fun addPointIcon(
        point: Point,
        path: String,
        map: Map<String, String>,
        overlay: GraphicsOverlay
    ) {
        // Unlike the three-argument overload, the path is used without an existence check and the
        // graphic goes to the overlay passed in.
        val pictureMarkerSymbol = PictureMarkerSymbol(path)
        pictureMarkerSymbol.height = 20f
        pictureMarkerSymbol.width = 20f

        val graphic = Graphic(point, map, pictureMarkerSymbol)

        pictureMarkerSymbol.loadAsync()
        pictureMarkerSymbol.addDoneLoadingListener {
            overlay.graphics.add(graphic)
        }
    }

}
