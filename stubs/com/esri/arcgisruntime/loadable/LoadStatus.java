// Stand-in for com.esri.arcgisruntime.loadable.LoadStatus (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.loadable;

public enum LoadStatus {
    LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED
}
