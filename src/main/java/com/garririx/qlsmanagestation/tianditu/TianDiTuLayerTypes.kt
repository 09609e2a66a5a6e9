package com.garririx.qlsmanagestation.tianditu

/**
 * Layer types for TianDiTuLayerBuilder.setLayerType; LayerInfoFactory maps each to its service.
 */
object TianDiTuLayerTypes {
    // TianDiTu imagery, Web Mercator (WMTS "img_w"). Also the builder's default type.
    const val TIANDITU_IMAGE_MERCATOR = 0

    // Chinese labels for the imagery, Web Mercator (WMTS "cia_w").
    const val TIANDITU_IMAGE_ANNOTATION_CHINESE_MERCATOR = 1

    // Imagery served as ArcGIS REST tiles (.../tile/{level}/{row}/{col}); needs no token.
    const val TIANDITU_IMAGE_MERCATOR_NEW = 2

    // No TianDiTu key is shipped with the app: set one here (http://lbs.tianditu.gov.cn) to load
    // TianDiTu tiles. Empty means requests go out without a valid key.
    const val TIANDITU_KEY = ""
}
