// Stand-in for com.esri.arcgisruntime.concurrent.ListenableFuture (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    /** Runs the listener on the main looper once done; immediately if already done. */
    void addDoneListener(Runnable listener);
}
