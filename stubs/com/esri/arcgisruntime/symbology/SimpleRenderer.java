// Stand-in for com.esri.arcgisruntime.symbology.SimpleRenderer (ArcGIS Runtime 100.x): one symbol for all features.
package com.esri.arcgisruntime.symbology;

public class SimpleRenderer extends Renderer {
    private final Symbol symbol;

    public SimpleRenderer(Symbol symbol) {
        this.symbol = symbol;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
