// Stand-in for com.esri.arcgisruntime.layers.Layer (ArcGIS Runtime 100.x): name, visibility, opacity and extent
// of a loadable map layer.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;

public abstract class Layer implements Loadable {
    private final LoadSupport loading;
    private String name;
    private boolean visible = true;
    private float opacity = 1f;
    Envelope loadedExtent;
    SpatialReference loadedSpatialReference;

    Layer(boolean loadInBackground) {
        loading = new LoadSupport(this::load, loadInBackground);
    }

    abstract void load() throws Exception;

    /** Loads another loadable from a background load and waits for its end. */
    static void awaitLoad(Loadable other) throws Exception {
        other.loadAsync();
        while (other.getLoadStatus() == LoadStatus.LOADING || other.getLoadStatus() == LoadStatus.NOT_LOADED) {
            Thread.sleep(20);
        }
        if (other.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
            throw other.getLoadError();
        }
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public Envelope getFullExtent() {
        return loadedExtent;
    }

    public SpatialReference getSpatialReference() {
        return loadedSpatialReference;
    }

    @Override
    public LoadStatus getLoadStatus() {
        return loading.getStatus();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return loading.getError();
    }

    @Override
    public void loadAsync() {
        loading.loadAsync();
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
        loading.addDoneLoadingListener(listener);
    }
}
