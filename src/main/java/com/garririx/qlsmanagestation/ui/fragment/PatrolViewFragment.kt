/*
 * Shows an ArcGIS map made of a tiled basemap and three service feature layers, and plots the host
 * PatrolFormActivity's online protector list as picture markers. initData builds the map, requests
 * the list, and on each onlineProtector emission updates the count label and rebuilds one graphics
 * overlay whose graphics carry attribute maps. The switch toggles that overlay's visibility. A
 * single tap identifies the graphic under the finger and passes its attributes to a reused
 * OnLineProtectorDialog.
 */
package com.garririx.qlsmanagestation.ui.fragment

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.data.ServiceFeatureTable
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.layers.ArcGISTiledLayer
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.BackgroundGrid
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.Constants
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.base.BaseFragment
import com.garririx.qlsmanagestation.ui.view.PatrolFormActivity
import com.garririx.qlsmanagestation.widget.OnLineProtectorDialog
import kotlinx.android.synthetic.main.frgm_statistic_patrol_view.*
import java.util.concurrent.ExecutionException

class PatrolViewFragment : BaseFragment() {

    private var map: ArcGISMap? = null
    private var featureQHLayer: FeatureLayer? = null
    private var featureGanSuLayer: FeatureLayer? = null
    private var featureMainLayer: FeatureLayer? = null
    private var featureQILSBJLayer: FeatureLayer? = null
    companion object {
        var mInstance: PatrolViewFragment? = null
        /**
         * Returns the shared instance held in mInstance, creating it on the first call while the
         * field is null.
         */
        fun getPatrolViewFragment(): PatrolViewFragment? {
            if (mInstance == null) {
                synchronized(PatrolViewFragment::class.java) {
                    mInstance = PatrolViewFragment()
                }
            }
            return mInstance
        }
    }

    private val layoutId = R.layout.frgm_statistic_patrol_view

    override fun getLayoutId(): Int {
        return layoutId
    }

    private var graphicsOverlayOnlineProtector: GraphicsOverlay? = null
    override fun initData() {
        val mActivity = activity as PatrolFormActivity
        // The waiting dialog stays up until the first onlineProtector emission, whose observer
        // hides it.
        showWaiteDialog()
        loadMap()
        mActivity.vm.getOnLineProtector()
        mActivity.vm.onlineProtector.observe(this) {
            // A null list is shown as zero people.
            view!!.findViewById<TextView>(R.id.tv_online_protector).text =
                "在线护林员：" + (it?.size ?: 0) + "人"
            if (it != null) {
                // The marker drawable is cast to BitmapDrawable, so it must be a bitmap resource
                // or the cast throws.
                val pictureMarkerSymbol = PictureMarkerSymbol(
                    ContextCompat.getDrawable(
                        App.instance as Context,
                        R.mipmap.onlineprotector
                    ) as BitmapDrawable
                )

                pictureMarkerSymbol.height = 24f
                pictureMarkerSymbol.width = 24f
                // A new overlay is made for each emission and all overlays are cleared first, so
                // markers from an earlier list do not pile up; the switch and the tap handler then
                // act on this newest overlay.
                graphicsOverlayOnlineProtector = GraphicsOverlay()
                map_view!!.graphicsOverlays.clear()
                map_view!!.graphicsOverlays.add(graphicsOverlayOnlineProtector)
                for (vehicle in it) {
                    // x is longitude and y is latitude in WGS84; for example, longitude 100.5 and
                    // latitude 38.2 give Point(100.5, 38.2).
                    val point = Point(
                        vehicle.longitude.toDouble(), vehicle.latitude.toDouble(),
                        SpatialReferences.getWgs84()
                    )
                    // Only values that are present become attributes, and these keys are what the
                    // tap handler passes to showDialog.
                    val attributes: MutableMap<String, Any> = HashMap()
                    if (vehicle.nickname != null) {
                        attributes["name"] = vehicle.nickname
                    }
                    // An id of 0 counts as absent, so no objectid key is stored and showDialog
                    // ignores taps on that marker.
                    if (vehicle.id != 0) {
                        attributes["objectid"] = vehicle.id
                    }
                    if (vehicle.departmentName != null) {
                        attributes["msite"] = vehicle.departmentName
                    }
                    if (vehicle.longitude != null) {
                        attributes["lon"] = vehicle.longitude
                    }
                    if (vehicle.latitude != null) {
                        attributes["lat"] = vehicle.latitude
                    }
                    if (vehicle.telphone != null) {
                        attributes["phone"] = vehicle.telphone
                    }
                    if (vehicle.picture != null) {
                        attributes["imagePath"] = vehicle.picture
                    }

                    val graphic = Graphic(point, attributes, pictureMarkerSymbol)
                    graphicsOverlayOnlineProtector!!.graphics.add(graphic)
                }
            }
            hideWaiteDialog()
        }
        // A toggle changes only the overlay that exists at that moment.
        view!!.findViewById<Switch>(R.id.switch_online_protector)
            .setOnCheckedChangeListener { _, isChecked ->
                showOnlineProtector(isChecked)
            }
    }

    override fun initUI() {
        // Replaces the map view's touch listener; the super call keeps the default tap handling.
        map_view.onTouchListener = object :
            DefaultMapViewOnTouchListener(activity, map_view) {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (mMapView == null) {
                    return false
                }
                // Identify uses a tolerance of 12 around the tapped screen point, covers all
                // graphics rather than popups only, and returns at most 5 results per overlay.
                val point = android.graphics.Point(e.x.toInt(), e.y.toInt())
                // identifying graphics objects from the graphics overlays
                val identifyGraphic =
                    mMapView.identifyGraphicsOverlaysAsync(point, 12.0, false, 5)
                identifyGraphic.addDoneListener {
                    try {
                        // call get on the future to get the result
                        val result = identifyGraphic.get()
                        // Only the first overlay's first graphic is used; after the observer has
                        // run, the protector overlay is the only one in the map view.
                        if (result.size > 0) {
                            val graphics = result[0].graphics
                            if (graphics.size > 0) {
                                showDialog(graphics[0].attributes)
                            }
                        }
                    } catch (e: InterruptedException) {
                        // Failures are only logged, and no dialog appears.
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }
                return super.onSingleTapConfirmed(e)
            }
        }
    }

    private fun loadMap() {
        // Does nothing if the layout's map view is absent, which leaves map null.
        if (map_view != null) {
            map_view.isAttributionTextVisible = false
            // Grid lines and background share the accent colour, so areas without loaded tiles
            // show as one even fill.
            map_view.backgroundGrid = BackgroundGrid(
                ContextCompat.getColor(requireContext(), R.color.colorAccent),
                ContextCompat.getColor(requireContext(), R.color.colorAccent), 1.1f, 1.1f
            )
            // An empty map is created and the tiled layer is added to its basemap's base layers.
            map = ArcGISMap()
            val qlMapLayer = ArcGISTiledLayer(Constants.QLMAPBASEMAP)
            map?.basemap?.baseLayers?.add(qlMapLayer)

            // The first two layers start hidden, so only featureMainLayer draws when the map
            // loads.
            val featureQHLayer = FeatureLayer(ServiceFeatureTable(Constants.QILIANFOURCOUNTRY))
            featureQHLayer.name = "four_country"
            featureQHLayer.isVisible = false


            val featureQILSBJLayer = FeatureLayer(ServiceFeatureTable(Constants.QILISHANBIANJIE))
            featureQILSBJLayer.name = "qls_bj"
            featureQILSBJLayer.isVisible = false

            val featureMainLayer = FeatureLayer(ServiceFeatureTable(Constants.QILIANHEXINQU))
            featureMainLayer.name = "qls_hxq"

            // Operational layers draw in the order they are added, so featureMainLayer is on top.
            map?.operationalLayers?.add(featureQHLayer)
            map?.operationalLayers?.add(featureQILSBJLayer)
            map?.operationalLayers?.add(featureMainLayer)
            map_view.map = map
        }
    }

    /**
     * Opens the protector dialog only for attribute maps that carry objectid; the first call
     * creates the dialog and later calls reuse it through setData.
     */
    fun showDialog(data: Map<String, Any?>) {
        if (!data.isEmpty() && data.containsKey("objectid")) {
            if (onLineProtectorDialog == null) {
                onLineProtectorDialog = OnLineProtectorDialog(requireContext(), data)
            } else {
                onLineProtectorDialog?.setData(data)
            }
            onLineProtectorDialog?.show()
        }
    }

    private var onLineProtectorDialog: OnLineProtectorDialog? = null

    /**
     * Has no effect before the first list arrives, since the overlay is still null then.
     */
    private fun showOnlineProtector(show: Boolean) {
        graphicsOverlayOnlineProtector?.isVisible = show
    }

}
