// Stand-in for com.esri.arcgisruntime.geometry.ImmutablePart (ArcGIS Runtime 100.x): one path or ring.
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.List;

public final class ImmutablePart extends AbstractList<Point> {
    private final List<Point> points;

    ImmutablePart(List<Point> points) {
        this.points = points;
    }

    /**
     * Indexes vertices, while the real ImmutablePart is a list of segments.
     */
    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    public Point getStartPoint() {
        return points.isEmpty() ? null : points.get(0);
    }

    public Point getEndPoint() {
        return points.isEmpty() ? null : points.get(points.size() - 1);
    }
}
