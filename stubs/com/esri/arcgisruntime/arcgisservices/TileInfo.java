// Stand-in for com.esri.arcgisruntime.arcgisservices.TileInfo (ArcGIS Runtime 100.x): a tiling scheme, of which the
// stand-in keeps the levels and spatial reference. The app only passes it on; the constructor is here for the
// missing tianditu.LayerInfoFactory.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.List;

public final class TileInfo {
    public enum ImageFormat {
        PNG, JPG, MIXED
    }

    private final SpatialReference spatialReference;

    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }
}
