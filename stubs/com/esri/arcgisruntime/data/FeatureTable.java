// Stand-in for com.esri.arcgisruntime.data.FeatureTable (ArcGIS Runtime 100.x): a loadable table of features.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;

public abstract class FeatureTable implements Loadable {
    final LoadSupport tableLoading;
    String loadedTableName = "";
    Envelope loadedExtent;

    FeatureTable(boolean loadInBackground) {
        tableLoading = new LoadSupport(this::load, loadInBackground);
    }

    abstract void load() throws Exception;

    public abstract ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters query);

    public String getTableName() {
        return loadedTableName;
    }

    /** Extent of the table's data once loaded (null when unknown). */
    public Envelope getExtent() {
        return loadedExtent;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return tableLoading.getStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return tableLoading.getError();
    }

    @Override
    public void loadAsync() {
        tableLoading.loadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        tableLoading.addDoneLoadingListener(listener);
    }
}
