// Stand-in for com.esri.arcgisruntime.geometry.PointCollection (ArcGIS Runtime 100.x): a mutable list of
// points in one spatial reference.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PointCollection extends AbstractList<Point> {
    private final SpatialReference spatialReference;
    private final List<Point> points = new ArrayList<>();

    public PointCollection(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, point);
        modCount++;
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, point);
    }

    @Override
    public Point remove(int index) {
        modCount++;
        return points.remove(index);
    }
}
