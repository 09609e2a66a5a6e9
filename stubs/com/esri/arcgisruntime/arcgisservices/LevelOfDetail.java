// Stand-in for com.esri.arcgisruntime.arcgisservices.LevelOfDetail (ArcGIS Runtime 100.x). Not called by the
// app itself; it lets the missing tianditu.LayerInfoFactory build a TileInfo.
package com.esri.arcgisruntime.arcgisservices;

public final class LevelOfDetail {
    public LevelOfDetail(int level, double resolution, double scale) {
    }
}
