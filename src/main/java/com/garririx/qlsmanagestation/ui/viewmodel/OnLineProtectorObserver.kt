/*
 * Draws the online protectors returned by the API as 24x24 picture markers on a graphics overlay
 * that MainPatrolViewModel holds. The overlay passed in is adopted only if the model has none yet,
 * and the overlay is then made visible. Each protector's latitude and longitude go through
 * CoordinateConvert.gcj2WGSExactly and are projected to WGS84. A Graphic carrying the available
 * fields as attributes is then appended for each protector. Errors are only logged after the base
 * handling.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.graphics.drawable.BitmapDrawable

import androidx.core.content.ContextCompat

import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean

class OnLineProtectorObserver constructor(
    private val model: MainPatrolViewModel,
    private val overlay: GraphicsOverlay
) : ApiDisposableObserver<BaseResponse<List<ProtectorBean>>>(model, 132) {
    override fun onResult(t: BaseResponse<List<ProtectorBean>>) {
        // An overlay already stored on the model takes precedence over the constructor argument,
        // so later results keep drawing on the first overlay.
        if (model.graphicsOverlayOnlineProtector == null) {
            model.graphicsOverlayOnlineProtector = overlay
        }
        model.graphicsOverlayOnlineProtector!!.isVisible = true
        val drawable =
            ContextCompat.getDrawable(App.instance, R.mipmap.onlineprotector) as BitmapDrawable?
        val pinSymbol = PictureMarkerSymbol(drawable)
        pinSymbol.height = 24f
        pinSymbol.width = 24f
        t.data.let {
            Logger.e("在线护林员 : " + it.size)
            it.forEach {
                // The Point below takes index 1 as x and index 0 as y, matching the
                // latitude-then-longitude argument order used here.
                val wgsExactly: DoubleArray = CoordinateConvert.gcj2WGSExactly(it.latitude.toDouble(), it.longitude.toDouble())
                val wGSPoint = GeometryEngine.project(
                    Point(
                        wgsExactly[1],
                        wgsExactly[0]
                    ), SpatialReferences.getWgs84()
                ) as Point
                // Only non-null fields are put in, and objectid only when id is non-zero. For
                // example, a protector with id 0 and no phone yields a map without objectid or
                // phone.
                val attributeMap = HashMap<String, Any>().apply {
                    if (it.nickname != null) {
                        put("name", it.nickname)
                    }
                    if (it.id != 0) {
                        put("objectid", it.id)
                    }
                    if (it.departmentName != null) {
                        put("msite", it.departmentName)
                    }
                    if (it.longitude != null) {
                        put("lon", it.longitude)
                    }
                    if (it.latitude != null) {
                        put("lat", it.latitude)
                    }
                    if (it.telphone != null) {
                        put("phone", it.telphone)
                    }
                    if (it.picture != null) {
                        put("imagePath", it.picture)
                    }

                }
                val graphic =
                    Graphic(
                        wGSPoint,
                        attributeMap,
                        pinSymbol
                    )
                // Graphics are appended without clearing the overlay, so repeated results
                // accumulate on it.
                model.graphicsOverlayOnlineProtector!!.graphics.add(
                    graphic
                )
            }
        }
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.i(e.toString())
    }
}
