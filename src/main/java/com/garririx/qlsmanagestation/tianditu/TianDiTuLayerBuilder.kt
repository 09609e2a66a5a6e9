/*
 * Collects a layer type, an optional cache path and a token through chained setters. build then
 * looks up that type's tile info and extent and creates the matching tile layer. The setters may
 * be called in any order, since build reads them only when it runs.
 */
package com.garririx.qlsmanagestation.tianditu

import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.garririx.qlsmanagestation.tianditu.base.BaseTianDiTuLayer

/**
 * 天地图图层构造
 */
class TianDiTuLayerBuilder {

    // 图层类型
    private var layerType: Int = 0

    // 本地离线图层路径
    private var cachePath: String? = null

    // 天地图请求的token
    private var token: String? = null

    fun setLayerType(layerType: Int): TianDiTuLayerBuilder {
        this.layerType = layerType
        return this
    }

    fun setCachePath(cachePath: String): TianDiTuLayerBuilder {
        this.cachePath = cachePath
        return this
    }

    fun setToken(token: String): TianDiTuLayerBuilder {
        this.token = token
        return this
    }

    fun build(): BaseTianDiTuLayer {
        val layerInfo = LayerInfoFactory.getLayerInfo(layerType)

        val tileInfo: TileInfo = layerInfo.tileInfo
        val fullExtent: Envelope = layerInfo.fullExtent

        var tianDiTuLayer: BaseTianDiTuLayer
        // Only the new image Mercator type gets NewTianDiTuLayer, which takes no token. Every
        // other type gets TianDiTuLayer with the token.
        if (layerType == TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR_NEW) {
            tianDiTuLayer = NewTianDiTuLayer(tileInfo, fullExtent)
        } else {
            tianDiTuLayer = TianDiTuLayer(tileInfo, fullExtent)
            tianDiTuLayer.token = token
        }
        tianDiTuLayer.layerType = layerType

        // Stays null unless setCachePath was called, and then the layer skips its local cache
        // entirely.
        tianDiTuLayer.cachePath = cachePath

        return tianDiTuLayer
    }
}
