// Stand-in for com.esri.arcgisruntime.symbology.SimpleLineSymbol (ArcGIS Runtime 100.x): colour and width (dp).
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {
    public enum Style {
        SOLID
    }

    private final int color;
    private final float width;

    /**
     * Ignores style; ArcGIS Runtime stores it.
     */
    public SimpleLineSymbol(Style style, int color, float width) {
        this.color = color;
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
