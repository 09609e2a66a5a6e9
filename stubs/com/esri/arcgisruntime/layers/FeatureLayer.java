// Stand-in for com.esri.arcgisruntime.layers.FeatureLayer (ArcGIS Runtime 100.x): shows a FeatureTable; it loads
// by loading its table and takes the table's name and extent.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.symbology.Renderer;

public class FeatureLayer extends Layer {
    private final FeatureTable featureTable;
    private Renderer renderer;

    public FeatureLayer(FeatureTable featureTable) {
        super(true);
        this.featureTable = featureTable;
    }

    @Override
    void load() throws Exception {
        awaitLoad(featureTable);
        loadedExtent = featureTable.getExtent();
        loadedSpatialReference = loadedExtent == null ? null : loadedExtent.getSpatialReference();
    }

    @Override
    public String getName() {
        String name = super.getName();
        return name.isEmpty() ? featureTable.getTableName() : name;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }
}
