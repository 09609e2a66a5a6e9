// Stand-in for com.esri.arcgisruntime.symbology.Symbol (ArcGIS Runtime 100.x): base of the symbols.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
    Symbol() {
    }
}
