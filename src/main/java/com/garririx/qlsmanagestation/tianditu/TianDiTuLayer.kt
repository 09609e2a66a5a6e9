/*
 * Supplies tile bytes to the ArcGIS runtime for a token-authenticated tile service. It checks a
 * local tile cache first, otherwise issues an OGC WMTS GetTile request, then passes the result to
 * the offline cache. Assign the token before tiles load; without it, an error is only logged and
 * the request is still sent. Zoom levels outside the layer's range return an empty array.
 */
package com.garririx.qlsmanagestation.tianditu

import android.util.Log
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.data.TileKey
import com.esri.arcgisruntime.geometry.Envelope
import com.garririx.qlsmanagestation.tianditu.base.BaseTianDiTuLayer
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 天地图图层
 */
class TianDiTuLayer(tileInfo: TileInfo, fullExtent: Envelope) : BaseTianDiTuLayer(tileInfo, fullExtent) {

    companion object {
        private const val TAG = "TianDiTuLayer"
    }

    /**
     * Sent as the tk query parameter. TianDiTuLayerBuilder assigns it for every layer type except
     * the new image Mercator one.
     */
    var token: String? = null

    override fun getTile(tileKey: TileKey): ByteArray? {
        /**
         * 加载天地图切片图片
         */
        var data: ByteArray? = null
        val z = tileKey.level
        val x = tileKey.column
        val y = tileKey.row

        if (token == null) {
            Log.e(TAG, "Please set the token value. See http://lbs.tianditu.gov.cn/authorization/authorization.html")
        }

        // layerInfo must be assigned before tiles are requested, or the !! throws.
        if (z in layerInfo!!.minZoomLevel..layerInfo!!.maxZoomLevel) {
            //查询离线数据
            if (cachePath != null) {
                data = getOfflineCacheFile(cachePath!!, z, x, y)
            }
            if (data == null || data.isEmpty()) {
                // Example: level 5, column 20, row 11 produces TILEMATRIX=5&TILEROW=11&TILECOL=20
                // in the query.
                var inputStream: InputStream?
                val urlString = "${layerInfo!!.url}" +
                        "?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0" +
                        "&LAYER=${layerInfo!!.layerName}&STYLE=default" +
                        "&TILEMATRIXSET=${layerInfo!!.tileMatrixSet}&format=tiles" +
                        "&TILEMATRIX=$z&TILEROW=$y&TILECOL=$x" +
                        "&tk=$token"
                // The inner finally disconnects once a connection exists, even when reading fails.
                // The outer catch then only prints the IOException.
                try {
                    val url = URL(urlString)
                    val urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
                    try {
                        urlConnection.requestMethod = "GET"
                        urlConnection.connectTimeout = 5000
                        inputStream = urlConnection.inputStream
                        data = inputStream.use { it.readBytes() }
                    } finally {
                        urlConnection.disconnect()
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                //添加离线
                if (cachePath != null) {
                    AddOfflineCacheFile(cachePath!!, z, x, y, data)
                }
            }
            // After a failed download, data is still null or the empty cached array. That value is
            // what reaches AddOfflineCacheFile and the caller.
            return data
        }
        return ByteArray(0)
    }
}
