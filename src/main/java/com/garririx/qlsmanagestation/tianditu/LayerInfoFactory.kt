package com.garririx.qlsmanagestation.tianditu

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail
import com.esri.arcgisruntime.arcgisservices.TileInfo
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences

/**
 * Builds the layer info for each TianDiTuLayerTypes value. All layers use the standard Web
 * Mercator tiling (256 px tiles, 96 dpi, origin at the top left of the world), whose level n has
 * resolution 156543.03392804097 / 2^n metres per pixel; TianDiTu's "w" matrix set numbers its
 * levels the same way.
 */
object LayerInfoFactory {
    private const val ORIGIN = 20037508.342787
    private const val RESOLUTION_0 = 156543.03392804097
    private const val DPI = 96
    private const val MAX_LEVEL = 18
    // Imagery tiles come as JPEG and label tiles as PNG, hence MIXED below.

    fun getLayerInfo(layerType: Int): TianDiTuLayerInfo = when (layerType) {
        TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR ->
            create("https://t0.tianditu.gov.cn/img_w/wmts", "img", "w", 1)
        TianDiTuLayerTypes.TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR ->
            create("https://t0.tianditu.gov.cn/cia_w/wmts", "cia", "w", 1)
        TianDiTuLayerTypes.TIANDITU_IMAGE_MERCATOR_NEW ->
            create("https://services.arcgisonline.com/arcgis/rest/services/World_Imagery/MapServer", "World_Imagery", "default", 0)
        else -> throw IllegalArgumentException("Unknown TianDiTu layer type $layerType")
    }

    private fun create(url: String, layerName: String, tileMatrixSet: String, minLevel: Int): TianDiTuLayerInfo {
        val webMercator = SpatialReferences.getWebMercator()
        val lods = (0..MAX_LEVEL).map { level ->
            val resolution = RESOLUTION_0 / (1 shl level)
            // scale = resolution in metres per pixel * pixels per metre at 96 dpi
            LevelOfDetail(level, resolution, resolution * DPI / 0.0254)
        }
        val tileInfo = TileInfo(DPI, TileInfo.ImageFormat.MIXED, lods, Point(-ORIGIN, ORIGIN, webMercator), webMercator, 256, 256)
        val fullExtent = Envelope(-ORIGIN, -ORIGIN, ORIGIN, ORIGIN, webMercator)
        return TianDiTuLayerInfo(url, layerName, tileMatrixSet, minLevel, MAX_LEVEL, tileInfo, fullExtent)
    }
}
