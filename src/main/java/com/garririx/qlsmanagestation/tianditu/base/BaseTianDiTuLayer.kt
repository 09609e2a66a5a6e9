package com.garririx.qlsmanagestation.tianditu.base

import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.layers.ImageTiledLayer
import com.garririx.qlsmanagestation.tianditu.LayerInfoFactory
import com.garririx.qlsmanagestation.tianditu.TianDiTuLayerInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Draws map tiles through ImageTiledLayer and keeps each tile in a local file cache under
 * cachePath, one folder per level.
 */
abstract class BaseTianDiTuLayer(tileInfo: TileInfo, fullExtent: Envelope) : ImageTiledLayer(tileInfo, fullExtent) {
    //区分底图标注注记类型--定义变量
    var layerType = 0
        //区分底图变量类型
        set(value) {
            field = value
            // The getter already returns the new value here, so layerInfo always matches the type
            // just set.
            layerInfo = LayerInfoFactory.getLayerInfo(layerType)
        }
    var layerInfo: TianDiTuLayerInfo? = null
    var cachePath: String? = null
        set(value) {
            // Set layerType before this. The setter reads layerInfo and throws if it is still
            // null. For example "base" becomes "base/<layerName>_<tileMatrixSet>/".
            field = value?.let { "$it/${layerInfo!!.layerName}_${layerInfo!!.tileMatrixSet}/" }
        }

    /**
     * 添加到本地缓存
     *
     * @param level 等级
     * @param col   列
     * @param row   行
     * @param bytes 数据
     */
    protected fun AddOfflineCacheFile(
        cachePath: String,
        level: Int,
        col: Int,
        row: Int,
        bytes: ByteArray?
    ) {
        val path = File(cachePath)
        if (!path.exists()) {
            path.mkdirs()
        }
        val pathLevel = File("$cachePath/$level")
        if (!pathLevel.exists()) {
            pathLevel.mkdirs()
        }
        // Tile file is "<cachePath>/<level>/<col>x<row>.tdt", e.g. level 3, col 5, row 7 gives
        // "3/5x7.tdt". A tile that already exists is never rewritten, unless it is empty.
        val tile = File("$cachePath/$level/$col" + "x" + "$row.tdt")
        if ((!tile.exists() || tile.length() == 0L) && bytes != null) {
            try {
                FileOutputStream(tile).use { out ->
                    out.write(bytes!!)
                }
            } catch (e: Exception) {
                // Write failures are only printed and never reach the caller.
                e.printStackTrace()
            }
        }
    }

    /**
     * 本地加载缓存
     *
     * @param level 等级
     * @param col   列
     * @param row   行
     * @return byte数据
     */
    protected fun getOfflineCacheFile(
        cachePath: String,
        level: Int,
        col: Int,
        row: Int
    ): ByteArray? {
        // Must build the same path as AddOfflineCacheFile, or cached tiles are never found.
        val tile = File("$cachePath/$level/$col" + "x" + "$row.tdt")
        var bytes: ByteArray? = null
        if (tile.exists()) {
            try {
                bytes = FileInputStream(tile).use { input -> input.readBytes() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Null means the tile is not cached or could not be read.
        return bytes
    }
}
