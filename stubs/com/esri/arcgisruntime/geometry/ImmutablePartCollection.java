// Stand-in for com.esri.arcgisruntime.geometry.ImmutablePartCollection (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<List<Point>> parts;

    ImmutablePartCollection(List<List<Point>> parts) {
        this.parts = parts;
    }

    @Override
    public ImmutablePart get(int index) {
        return new ImmutablePart(parts.get(index));
    }

    @Override
    public int size() {
        return parts.size();
    }
}
