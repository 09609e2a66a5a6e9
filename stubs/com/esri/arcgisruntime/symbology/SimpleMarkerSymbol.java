// Stand-in for com.esri.arcgisruntime.symbology.SimpleMarkerSymbol (ArcGIS Runtime 100.x): colour and size
// (dp) of a point marker.
package com.esri.arcgisruntime.symbology;

public class SimpleMarkerSymbol extends Symbol {
    public enum Style {
        CIRCLE
    }

    private final int color;
    private final float size;

    public SimpleMarkerSymbol(Style style, int color, float size) {
        this.color = color;
        this.size = size;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}
