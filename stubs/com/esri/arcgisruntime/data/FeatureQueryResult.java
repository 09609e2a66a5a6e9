// Stand-in for com.esri.arcgisruntime.data.FeatureQueryResult (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeatureQueryResult implements Iterable<Feature> {
    private final List<Feature> features;

    FeatureQueryResult(List<Feature> features) {
        this.features = features;
    }

    @Override
    public Iterator<Feature> iterator() {
        return new ArrayList<>(features).iterator();
    }
}
