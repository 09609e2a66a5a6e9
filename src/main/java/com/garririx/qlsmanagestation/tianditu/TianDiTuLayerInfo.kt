package com.garririx.qlsmanagestation.tianditu

import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope

/**
 * What a TianDiTu layer needs to request and cache its tiles: the service url, WMTS layer name and
 * tile matrix set, the zoom range served, and the tiling scheme for ImageTiledLayer.
 */
class TianDiTuLayerInfo(
    val url: String,
    val layerName: String,
    val tileMatrixSet: String,
    val minZoomLevel: Int,
    val maxZoomLevel: Int,
    val tileInfo: TileInfo,
    val fullExtent: Envelope
)
