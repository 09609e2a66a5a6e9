/*
 * Supplies tile bytes to the ArcGIS runtime for one tile layer. It reads a locally cached tile
 * first, otherwise fetches the tile over HTTP from a REST-style tile path, then passes the result
 * to the offline cache. Levels outside the layer's zoom range return an empty array without any
 * lookup.
 */
package com.garririx.qlsmanagestation.tianditu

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
class NewTianDiTuLayer(tileInfo: TileInfo, fullExtent: Envelope) : BaseTianDiTuLayer(tileInfo, fullExtent) {

    companion object {
        private const val TAG = "NewTianDiTuLayer"
    }

    override fun getTile(tileKey: TileKey): ByteArray? {
        /**
         * 加载天地图切片图片
         */
        var data: ByteArray? = null
        val z = tileKey.level
        val x = tileKey.column
        val y = tileKey.row

        // layerInfo must be assigned before any tile is requested, or the !! throws here.
        if (z in layerInfo!!.minZoomLevel..layerInfo!!.maxZoomLevel) {
            //查询离线数据
            if (cachePath != null) {
                data = getOfflineCacheFile(cachePath!!, z, x, y)
            }
            // An empty cached array counts as a miss, so the tile is downloaded again.
            if (data == null || data.isEmpty()) {
                var inputStream: InputStream?
                var urlConnection: HttpURLConnection? = null
                // Row comes before column in the path: level 5, column 20, row 11 gives
                // ".../tile/5/11/20".
                val urlString = "${layerInfo!!.url}/tile/$z/$y/$x"
                try {
                    val url = URL(urlString)
                    urlConnection = url.openConnection() as HttpURLConnection
                    urlConnection.requestMethod = "GET"
                    urlConnection.connectTimeout = 5000
                    inputStream = urlConnection.inputStream
                    data = inputStream.use { it.readBytes() }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                } finally {
                    urlConnection?.disconnect()
                }
                //添加离线
                if (cachePath != null) {
                    AddOfflineCacheFile(cachePath!!, z, x, y, data)
                }
            }
            // If the request fails, data keeps its earlier value, either null or an empty cached
            // array. That value is passed to AddOfflineCacheFile and returned.
            return data
        }
        return ByteArray(0)

    }
}
