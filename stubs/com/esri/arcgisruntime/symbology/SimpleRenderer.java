// Stand-in for com.esri.arcgisruntime.symbology.SimpleRenderer (ArcGIS Runtime 100.x): one symbol for all features; the stand-in MapView draws no features.
package com.esri.arcgisruntime.symbology;

public class SimpleRenderer extends Renderer {
    public SimpleRenderer(Symbol symbol) {
    }
}
