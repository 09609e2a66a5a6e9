/*
 * Turns the online-protector reply into map markers. Each protector's latitude and longitude go
 * through CoordinateConvert.gcj2WGSExactly and become a Graphic on one overlay, which is kept on
 * the view model and reused by later replies. Existing graphics are not removed, so each reply
 * adds its markers to those already on the overlay.
 */
package com.garririx.qlsmanagestation.ui.viewmodel

import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.esri.arcgisruntime.geometry.GeometryEngine
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol
import com.orhanobut.logger.Logger
import com.garririx.qlsmanagestation.App
import com.garririx.qlsmanagestation.R
import com.garririx.qlsmanagestation.model.api.ApiDisposableObserver
import com.garririx.qlsmanagestation.model.api.BaseResponse
import com.garririx.qlsmanagestation.tianditu.map.CoordinateConvert
import com.garririx.qlsmanagestation.ui.bean.ProtectorBean

/**
 * Draws each online protector as a 24x24 marker on the view model's online-protector overlay (added to the
 * map on first use). The attributes are the ones showattributes and OnLineProtectorDialog read.
 */
class OnLineProtectorSubscriber(private val model: MainViewmodel) : ApiDisposableObserver<BaseResponse<List<ProtectorBean>>>(model, 132) {
    override fun onResult(t: BaseResponse<List<ProtectorBean>>) {
        // The overlay is created and stored only when none exists yet, and it is made visible
        // again on every reply.
        val overlay = model.graphicsOverlayOnlineProtector ?: model.addGraphicsOverlay().also { model.graphicsOverlayOnlineProtector = it }
        overlay.isVisible = true
        // One symbol object is shared by every marker of this reply. A drawable that is not a
        // BitmapDrawable would make the cast throw.
        val pinSymbol = PictureMarkerSymbol(ContextCompat.getDrawable(App.instance, R.mipmap.onlineprotector) as BitmapDrawable?)
        pinSymbol.height = 24f
        pinSymbol.width = 24f
        Logger.e("在线护林员 : " + t.data.size)
        t.data.forEach {
            // Index 0 is latitude, index 1 longitude; Point takes x first.
            val wgs = CoordinateConvert.gcj2WGSExactly(it.latitude.toDouble(), it.longitude.toDouble())
            val point = GeometryEngine.project(Point(wgs[1], wgs[0]), SpatialReferences.getWgs84()) as Point
            // Only fields that are set are stored, and an id of 0 counts as unset. lon and lat
            // keep the raw values from the reply, not the converted point.
            val attributeMap = HashMap<String, Any>().apply {
                if (it.nickname != null) put("name", it.nickname)
                if (it.id != 0) put("objectid", it.id)
                if (it.departmentName != null) put("msite", it.departmentName)
                if (it.longitude != null) put("lon", it.longitude)
                if (it.latitude != null) put("lat", it.latitude)
                if (it.telphone != null) put("phone", it.telphone)
                if (it.picture != null) put("imagePath", it.picture)
            }
            overlay.graphics.add(Graphic(point, attributeMap, pinSymbol))
        }
    }

    /**
     * Unlike the list subscribers, super.onError runs first, then the error is logged. No markers
     * are removed.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        Logger.i(e.toString())
    }
}
