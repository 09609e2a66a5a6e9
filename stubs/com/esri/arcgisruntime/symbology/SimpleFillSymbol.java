// Stand-in for com.esri.arcgisruntime.symbology.SimpleFillSymbol (ArcGIS Runtime 100.x): fill style and colour
// plus an outline.
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {
    /**
     * Fewer styles than the ArcGIS Runtime enum, which also has CROSS.
     */
    public enum Style {
        NULL, SOLID, FORWARD_DIAGONAL
    }

    private final Style style;
    private final int color;
    private final SimpleLineSymbol outline;

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
        this.style = style;
        this.color = color;
        this.outline = outline;
    }

    public Style getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public SimpleLineSymbol getOutline() {
        return outline;
    }
}
