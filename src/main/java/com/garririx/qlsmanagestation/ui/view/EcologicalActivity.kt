/*
 * Shows a map of protected areas with three boundary layers and three graphics overlays: online
 * protectors, management sites and weather stations. initUI starts the loading, registers the
 * LiveData observers that turn view-model lists into marker graphics, and wires the drawer
 * checkboxes that switch layers and overlays on and off. A confirmed single tap identifies the
 * graphic under the finger, and showDialog routes it by its attribute keys. Protectors open a
 * dialog, stations trigger a weather request whose result fills the weather panel, and other
 * graphics get a callout. Overlays are created lazily by whichever of the observer or the checkbox
 * handler runs first, so each kind is added to the MapView only once.
 */
package com.garririx.qlsmanagestation.ui.view

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.BackgroundGrid
import com.esri.arcgisruntime.mapping.view.Callout
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.MapView
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.esri.arcgisruntime.symbology.SimpleFillSymbol
import com.esri.arcgisruntime.symbology.SimpleLineSymbol
import com.esri.arcgisruntime.symbology.SimpleRenderer
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseTitlebarActivity
import com.garririx.qlsmanagestation.ui.viewmodel.PatrolStatisticViewmodel
import com.garririx.qlsmanagestation.util.TDevice
import com.garririx.qlsmanagestation.widget.OnLineProtectorDialog
import java.util.concurrent.ExecutionException
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 *生态状况
 */
class EcologicalActivity:BaseTitlebarActivity() {

    /**
     * Created in loadMap; the layer checkboxes read its operationalLayers and throw if it is still
     * null.
     */
    private var map: ArcGISMap? = null
    /**
     * Overlay for management-site markers; shared by getSite and showManageSite, and created by
     * whichever runs first.
     */
    private var graphicsOverlaySite: GraphicsOverlay? = null
    /**
     * Overlay for online-protector markers; shared by getOnline and showOnlineProtector in the
     * same lazy way.
     */
    private var graphicsOverlayOnlineProtector: GraphicsOverlay? = null
    private var featureGanSuLayer: FeatureLayer? = null
    private var featureQHLayer: FeatureLayer? = null
    private var featureQILSBJLayer: FeatureLayer? = null
    private var featureMainLayer: FeatureLayer? = null
    /**
     * Built on the first protector tap and reused afterwards, with setData swapping in the new
     * attributes.
     */
    private var onLineProtectorDialog: OnLineProtectorDialog? = null
    /**
     * Overlay for weather-station markers, created by the first non-null stationList emission.
     */
    private var graphicsOverlay_qxz: GraphicsOverlay? = null
    val vm: PatrolStatisticViewmodel by viewModel()
    /**
     * Holds the MapView's callout after showCallout runs, so taps on empty map and the site
     * checkbox can dismiss it; it stays null before that.
     */
    var mCallout: Callout? = null

    override fun getLayout(): Int =R.layout.activity_ecological

    /**
     * Requests are issued before their observers are registered. That works because LiveData hands
     * its latest value to an observer as soon as it subscribes. The wait dialog shown here is
     * hidden by the first protector or site emission.
     */
    override fun initUI() {

        setTitlebarText(getString(R.string.ecological))
        showWaiteDialog()
        loadMap()
        getOnline()
        getSite()
        showStation()
        showWeather()
        findViewById<ImageView>(R.id.btn_open).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawer).openDrawer(Gravity.RIGHT)
        }
        // While the drawer slides, it is moved to the front of the DrawerLayout's child order and
        // the layout is redone, so it draws above the map view.
        findViewById<DrawerLayout>(R.id.drawer).setDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                findViewById<DrawerLayout>(R.id.drawer).bringChildToFront(drawerView)
                findViewById<DrawerLayout>(R.id.drawer).requestLayout()
            }
        })

        // Switches the protected-area boundary layer, matched by the name "qls_bj" given to it in
        // loadMap.
        findViewById<CheckBox>(R.id.switch_countrypark).setOnCheckedChangeListener { buttonView, isChecked ->
            val layers = map?.operationalLayers!!
            layers.forEach { layer ->

                if (layer.name == "qls_bj") {
                    layer.isVisible=isChecked
                }

            }
        }

        // Switches the core-area layer, matched by the name "qls_hxq" given to it in loadMap.
        findViewById<CheckBox>(R.id.switch_qilianshan).setOnCheckedChangeListener { buttonView, isChecked ->
            val layers = map?.operationalLayers!!
            layers.forEach { layer ->
                if (layer.name == "qls_hxq") {
                    layer.isVisible=isChecked
                }

            }
        }

        // The callout can only belong to a site marker, so it is dismissed whenever the site
        // overlay is switched.
        findViewById<CheckBox>(R.id.switch_managesite).setOnCheckedChangeListener { buttonView, isChecked ->
            showManageSite(isChecked)
            mCallout?.dismiss()
        }

        findViewById<CheckBox>(R.id.switch_onlineprotector).setOnCheckedChangeListener { buttonView, isChecked ->

            showOnlineProtector(isChecked)
        }


        val mapView = findViewById<MapView>(R.id.map_view)
        mapView.setOnTouchListener(object : DefaultMapViewOnTouchListener(this, mapView) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // mMapView is the field of DefaultMapViewOnTouchListener, set from the constructor
                // argument.
                if (mMapView == null) return false

                // get the screen point where user tapped
                val screenPoint = android.graphics.Point(e.x.toInt(), e.y.toInt())
                // Arguments to identifyGraphicsOverlaysAsync: a 12 dp search tolerance, graphics
                // and not only popups, and at most 5 graphics per overlay.
                var tolerance = 12.toDouble()
                var returnPopupsOnly = false
                var maxResult = 5

                val identifyGraphic = mMapView.identifyGraphicsOverlaysAsync(screenPoint, tolerance, returnPopupsOnly, maxResult)
                // Runs when the identify future completes, so get() below returns without
                // blocking.
                identifyGraphic.addDoneListener {
                    try {
                        //call get on the future to get the result
                        val graphicsResult = identifyGraphic.get()
                        // Only the first graphic of the first overlay in the results is used. For
                        // example, a tap on a station marker yields attributes containing "idfac",
                        // which showDialog turns into a weather request. A tap that hits nothing
                        // dismisses any open callout.
                        if (graphicsResult.size > 0) {
                            if (graphicsResult[0].graphics.size > 0) {

                                val attr = graphicsResult[0].graphics[0].attributes
                                showDialog(attr)

                            } else {
                                mCallout?.dismiss()
                            }
                        } else {
                            mCallout?.dismiss()
                        }

                    } catch (e: InterruptedException) {
                        // A failed identify is logged and treated like a tap on empty map.
                        e.printStackTrace()
                        mCallout?.dismiss()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                        mCallout?.dismiss()
                    }
                }
                // Passing the tap on keeps the listener's default handling.
                return super.onSingleTapConfirmed(e)
            }
        })
    }

    private fun loadMap() {
        // Every step below needs the map view, so nothing is built if the layout has none.
        if (findViewById<MapView>(R.id.map_view) != null) {
            findViewById<MapView>(R.id.map_view).isAttributionTextVisible = false
            // Grid colour and line colour are both colorAccent, with line width and grid size of
            // 1.1.
            findViewById<MapView>(R.id.map_view).backgroundGrid = BackgroundGrid(ContextCompat.getColor(this, R.color.colorAccent), ContextCompat.getColor(this, R.color.colorAccent), 1.1f, 1.1f)
            map = ArcGISMap()
            // 1.加载底图
            ArcGISTiledLayer(Constants.QLMAPBASEMAP).apply {
                // The tiled service becomes the basemap's only shown layer; the boundary layers go
                // into operationalLayers.
                map?.basemap?.baseLayers?.add(this)
            }
            // 2.四至
            val sgFourSize = FeatureLayer(ServiceFeatureTable(Constants.QILIANFOURCOUNTRY))
            sgFourSize.name = "four_country"
            // 3. 祁连山保护区
            val sgPark = FeatureLayer(ServiceFeatureTable(Constants.QILISHANBIANJIE))
            // This name is the key the switch_countrypark checkbox uses to find the layer.
            sgPark.name = "qls_bj"
            val simplePoint = SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 2.0f)
            // Transparent fill with a 2 px red solid outline, so only the boundary line is drawn
            // and the basemap stays visible inside it.
            val simpleFillSymbol = SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, simplePoint)
            val simpleRender = SimpleRenderer(simpleFillSymbol)
            sgPark.renderer = simpleRender
            sgPark.isVisible = true

            // 祁连山核心区
            val qhArea = FeatureLayer(ServiceFeatureTable(Constants.QILIANHEXINQU))
            // This name is the key the switch_qilianshan checkbox uses to find the layer.
            qhArea.name = "qls_hxq"

            // Operational layers draw in list order, so the core-area layer ends up above the
            // reserve boundary and the four-country layer.
            map?.operationalLayers?.add(sgFourSize)
            map?.operationalLayers?.add(sgPark)
            map?.operationalLayers?.add(qhArea)
            // The map is attached only after all layers are in place.
            findViewById<MapView>(R.id.map_view).map = map
        }
    }

    /**
     * 请求在线管护员数据
     */
    private fun getOnline() {
        vm.getOnLineProtector()
        // 监听在线管护员
        vm.onlineProtector.observe(this) { e ->
            hideWaiteDialog()
            // Null emissions still hide the wait dialog but add no markers.
            if (e == null) return@observe
            val personbitmapDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.onlineprotector) as BitmapDrawable
            val pictureMarkerSymbolPerson = PictureMarkerSymbol(personbitmapDrawable)
            pictureMarkerSymbolPerson.height = 24f
            pictureMarkerSymbolPerson.width = 24f

            e.forEach {
                // The longitude and latitude values are parsed as WGS84 degrees.
                val point = Point(it.longitude.toDouble(), it.latitude.toDouble(), SpatialReferences.getWgs84())
                val attr = HashMap<String, Any>()
                if (it.nickname != null) attr["name"] = it.nickname
                // "objectid" is the key showDialog uses to recognise a protector, so an id of 0
                // leaves the graphic without it.
                if (it.id != 0) attr["objectid"] = it.id
                if (it.departmentName != null) attr["msite"] = it.departmentName
                if (it.longitude != null) attr["lon"] = it.longitude
                if (it.latitude != null) attr["lat"] = it.latitude
                if (it.telphone != null) attr["phone"] = it.telphone
                if (it.picture != null) attr["imagePath"] = it.picture
                // The overlay may already exist if switch_onlineprotector was toggled before the
                // data arrived; the null check stops a second overlay from being added.
                if (graphicsOverlayOnlineProtector == null) {
                    graphicsOverlayOnlineProtector = GraphicsOverlay()
                    findViewById<MapView>(R.id.map_view).graphicsOverlays.add(graphicsOverlayOnlineProtector)
                }
                // All graphics from one emission share the one 24x24 symbol built above. Graphics
                // are appended, and earlier ones are not cleared.
                val graphicPerson = Graphic(point, attr, pictureMarkerSymbolPerson)
                graphicsOverlayOnlineProtector?.graphics?.add(graphicPerson)
                // Protector graphics follow the switch_onlineprotector checkbox, so they stay
                // hidden until it is checked.
                graphicsOverlayOnlineProtector?.isVisible = findViewById<CheckBox>(R.id.switch_onlineprotector).isChecked
            }
        }
    }

    private fun getSite() {
        vm.getManageSite()
        vm.siteList.observe(this) { e ->
            hideWaiteDialog()
            // Null emissions still hide the wait dialog but add no markers.
            if (e == null) return@observe
            val sitebitmapDrawable = ContextCompat.getDrawable(App.instance, R.mipmap.icon_protector) as BitmapDrawable
            val pictureMarkerSymbolPerson = PictureMarkerSymbol(sitebitmapDrawable)
            pictureMarkerSymbolPerson.height = 24f
            pictureMarkerSymbolPerson.width = 24f

            e.forEach {
                if ( it.longitude.isBlank() || it.longitude == "-" || it.latitude.isBlank() || it.latitude == "-"){
                    return@forEach
                }
                val point = Point(it.longitude.toDouble(), it.latitude.toDouble(), SpatialReferences.getWgs84())
                val attr = HashMap<String, Any>()
                if (it.name != null) attr["name"] = it.name
                // showCallout reads the "longitude" and "latitude" keys back to place and centre
                // the callout, and "name" for its text.
                if (it.longitude != null) attr["longitude"] = it.longitude
                if (it.latitude != null) attr["latitude"] = it.latitude
                // The overlay may already exist from showManageSite; the null check keeps a single
                // overlay on the map.
                if (graphicsOverlaySite == null) {
                    graphicsOverlaySite = GraphicsOverlay()
                    findViewById<MapView>(R.id.map_view).graphicsOverlays.add(graphicsOverlaySite)
                }
                val graphicPerson = Graphic(point, attr, pictureMarkerSymbolPerson)
                graphicsOverlaySite?.graphics?.add(graphicPerson)
                // Site graphics follow the switch_managesite checkbox, so they stay hidden until
                // it is checked.
                graphicsOverlaySite?.isVisible = findViewById<CheckBox>(R.id.switch_managesite).isChecked
            }
        }
    }

    /**
     * Routes a tapped graphic by its attribute keys. "objectid" means a protector and "idfac"
     * means a weather station; anything else, in practice a site, gets a callout. A graphic with
     * no attributes is ignored.
     */
    private fun showDialog(attr: Map<String, Any>) {

        if(attr.isEmpty()){
            return
        }

        if (attr.containsKey("objectid")) {
            showOnlineDialog(attr)
        } else if(attr.containsKey("idfac")) {
            // 气象站
            showWaiteDialog()
            vm.getStationWeather(attr["idfac"].toString())
        }
        else {
            showCallout(attr)
        }
    }

    /**
     * 在线管护员
     */
    fun showOnlineDialog(attr: Map<String, Any>) {
        // Hides the weather panel so only one info view is shown at a time.
        findViewById<LinearLayout>(R.id.ll_weather_dialog).visibility = View.GONE
        if (onLineProtectorDialog == null) {
            onLineProtectorDialog = OnLineProtectorDialog(context!!,attr)
        } else {
            onLineProtectorDialog?.setData(attr)
        }
        onLineProtectorDialog?.show()
    }

    /**
     * 点击弹窗
     */
    fun showCallout(attr: Map<String, Any>) {
        findViewById<LinearLayout>(R.id.ll_weather_dialog).visibility = View.GONE
        // A scrollable, multi-line TextView, so long site names stay readable inside the callout.
        val textView = TextView(App.instance)
        textView.setTextColor(TDevice.getColor(R.color.app_color_blue_2))
        textView.isSingleLine = false
        textView.isVerticalScrollBarEnabled = true
        textView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET)
        textView.movementMethod = ScrollingMovementMethod()
        textView.text = attr["name"].toString()

        // Builds a point from the stored coordinate strings and projects it to WGS84 for the
        // callout location and viewpoint.
        val pointWGS84 = GeometryEngine.project(Point((attr["longitude"]).toString().toDouble(), (attr["latitude"]).toString().toDouble()), SpatialReferences.getWgs84()) as Point
        val mMapView = findViewById<MapView>(R.id.map_view)
        // Centres the map on the point with 200 dp of padding.
        mMapView.setViewpointGeometryAsync(pointWGS84, 200.00)

        val calloutStyle = Callout.Style(mMapView.context)
        calloutStyle.borderColor = TDevice.getColor(R.color.app_color_blue_2_disabled)
        // The MapView owns a single callout, so each tap restyles and moves the same instance.
        mCallout = mMapView.callout
        mCallout?.style = calloutStyle
        mCallout?.location = pointWGS84
        mCallout?.content = textView
        mCallout?.show()
    }

    /**
     * 显示气象数据
     */
    fun showWeather() {
        // 监听气象站
        vm.weatherList.observe(this) {
            hideWaiteDialog()
            val layout = findViewById<LinearLayout>(R.id.ll_weather_dialog)
            if (it == null || it.isEmpty()) {
                return@observe
            }
            findViewById<LinearLayout>(R.id.ll_weather_dialog).visibility = View.VISIBLE
            var bean = it[0]
            // idfac 2 picks the first station name, and any other id picks the second.
            if (bean.idfac == 2) {
                findViewById<TextView>(R.id.tv_station_name).text = "油葫芦气象站"
            } else {
                findViewById<TextView>(R.id.tv_station_name).text = "黄藏寺气象站"
            }
            findViewById<TextView>(R.id.tv_weather).text = "雨量：${bean.e4}"
            findViewById<TextView>(R.id.tv_temperature).text = "大气温度：${bean.e3}℃"
            findViewById<TextView>(R.id.tv_humidity).text = "大气湿度：${bean.e9}"
            findViewById<TextView>(R.id.tv_wind).text = "风向：${bean.e7}"
            findViewById<TextView>(R.id.tv_wind_level).text = "风速：${bean.e1}"
            findViewById<TextView>(R.id.tv_pressure).text = "雨量：${bean.e2}"
        }
    }

    /**
     * 在线管护员图标可见切换
     */
    private fun showOnlineProtector(visibility: Boolean) {
        // Creating the overlay here lets the checkbox work before the protector data has loaded.
        // getOnline then reuses this overlay and copies the checkbox state onto it.
        if (graphicsOverlayOnlineProtector == null) {
            graphicsOverlayOnlineProtector = GraphicsOverlay()
            findViewById<MapView>(R.id.map_view).graphicsOverlays.add(graphicsOverlayOnlineProtector)
        }
        graphicsOverlayOnlineProtector?.isVisible = visibility
    }

    /**
     * 保护站图标可见切换
     */
    private fun showManageSite(visibility: Boolean) {
        // Creating the overlay here lets the checkbox work before the site data has loaded.
        // getSite then reuses this overlay and copies the checkbox state onto it.
        if (graphicsOverlaySite == null) {
            graphicsOverlaySite = GraphicsOverlay()
            findViewById<MapView>(R.id.map_view).graphicsOverlays.add(graphicsOverlaySite)
        }
        graphicsOverlaySite?.isVisible = visibility
    }

    /**
     * Requests the station list and draws one marker per station. Unlike the other overlays, this
     * one has no checkbox and is visible from the start.
     */
    fun showStation() {
        // 气象站
        vm.getWeatherStation()
        // 监听气象站
        vm.stationList.observe(this) {
            if (it == null) {
                return@observe
            }

            // Only the first emission adds the overlay, and later ones append graphics to it.
            if (graphicsOverlay_qxz == null) {
                graphicsOverlay_qxz = GraphicsOverlay()
                findViewById<MapView>(R.id.map_view).graphicsOverlays.add(graphicsOverlay_qxz)
                // 控制是否显示气象站的显示
                graphicsOverlay_qxz?.isVisible = true
            }

            // The station symbol is 24 wide and 26 high, a little taller than the 24x24 person and
            // site markers.
            val qxzbitmapDrawable = ContextCompat.getDrawable(this, R.drawable.qxj) as BitmapDrawable
            val qxzSymbol = PictureMarkerSymbol(qxzbitmapDrawable)
            qxzSymbol.height = 26f
            qxzSymbol.width = 24f
            it.forEach { qxz ->
                val latLng = qxz.location
                // location is "longitude/latitude". For example, "100.5/38.2" gives x = 100.5 and
                // y = 38.2 in WGS84.
                val x = latLng.split("/")[0].toDouble()
                val y = latLng.split("/")[1].toDouble()
                val pt = Point(x, y, SpatialReferences.getWgs84())
                val qxzAttributes = HashMap<String, Any>()
                qxzAttributes["name"] = qxz.name
                qxzAttributes["longitude"] = latLng.split("/")[0]
                qxzAttributes["latitude"] = latLng.split("/")[1]
                qxzAttributes["code"] = qxz.code
                // The station id becomes "idfac", which showDialog uses to request that station's
                // weather.
                qxzAttributes["idfac"] = qxz.id

                val graphicQxz = Graphic(pt, qxzAttributes, qxzSymbol)
                graphicsOverlay_qxz?.graphics?.add(graphicQxz)
            }

        }
    }
}
