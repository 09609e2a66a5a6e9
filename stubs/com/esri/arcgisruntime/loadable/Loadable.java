// Stand-in for com.esri.arcgisruntime.loadable.Loadable (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.loadable;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public interface Loadable {
    LoadStatus getLoadStatus();

    ArcGISRuntimeException getLoadError();

    void loadAsync();

    /** Runs the listener on the main looper when loading ends (loaded or failed); immediately if it has ended. */
    void addDoneLoadingListener(Runnable listener);
}
