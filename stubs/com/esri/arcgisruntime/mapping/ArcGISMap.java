// Stand-in for com.esri.arcgisruntime.mapping.ArcGISMap (ArcGIS Runtime 100.x): basemap, operational layers and
// scale limit. Loading (done by MapView.setMap) starts loading every layer. Its spatial reference is that of
// the first base layer that has one, else Web Mercator.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadSupport;
import com.esri.arcgisruntime.loadable.Loadable;
import java.util.ArrayList;
import java.util.List;

public class ArcGISMap implements Loadable {
    private final LayerList operationalLayers = new LayerList(this);
    private final LoadSupport loading = new LoadSupport(this::loadLayers, false);
    private Basemap basemap;
    private double maxScale;
    private volatile boolean loadStarted;

    public ArcGISMap() {
        this(new Basemap());
    }

    public ArcGISMap(Basemap basemap) {
        setBasemap(basemap);
    }

    boolean isLoadStarted() {
        return loadStarted;
    }

    private void loadLayers() {
        loadStarted = true;
        List<Layer> all = new ArrayList<>(basemap.getBaseLayers());
        all.addAll(operationalLayers);
        for (Layer layer : all) {
            layer.loadAsync();
        }
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap == null ? new Basemap() : basemap;
        this.basemap.attachTo(this);
        if (loadStarted) {
            for (Layer layer : this.basemap.getBaseLayers()) {
                layer.loadAsync();
            }
        }
    }

    public LayerList getOperationalLayers() {
        return operationalLayers;
    }

    /** Largest scale (most zoomed in) a MapView may show; 0 means no limit. */
    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Falls back to Web Mercator even before the map has loaded or when no base layer has a
     * spatial reference, whereas the ArcGIS Runtime map returns null until it has loaded.
     */
    public SpatialReference getSpatialReference() {
        for (Layer layer : basemap.getBaseLayers()) {
            if (layer.getSpatialReference() != null) {
                return layer.getSpatialReference();
            }
        }
        return SpatialReferences.getWebMercator();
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
