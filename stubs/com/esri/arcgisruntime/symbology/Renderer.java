// Stand-in for com.esri.arcgisruntime.symbology.Renderer (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {
    Renderer() {
    }
}
