// Stand-in for com.esri.arcgisruntime.geometry.GeometryEngine (ArcGIS Runtime 100.x). project converts between
// WGS84 (4326) and Web Mercator (3857/102100); union gathers rings (or paths) into one geometry; contains uses
// the non-zero winding rule, so overlapping rings of a union count as inside and Esri holes as outside.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public final class GeometryEngine {
    private static final double R = 6378137.0;
    private static final double MAX_LAT = 85.0511287798066;

    private GeometryEngine() {
    }

    public static Geometry project(Geometry geometry, SpatialReference to) {
        if (geometry == null) {
            throw new IllegalArgumentException("geometry is null");
        }
        SpatialReference from = geometry.getSpatialReference();
        if (to == null || to.equals(from)) {
            return geometry;
        }
        if (from == null) {
            // No spatial reference: the coordinates are taken to be in the target one.
            return geometry.map((x, y) -> new double[]{x, y}, to);
        }
        if (from.isGeographic() && to.isWebMercator()) {
            return geometry.map((x, y) -> {
                double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, y));
                return new double[]{Math.toRadians(x) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
            }, to);
        }
        if (from.isWebMercator() && to.isGeographic()) {
            return geometry.map((x, y) -> new double[]{Math.toDegrees(x / R),
                    Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)}, to);
        }
        // Unlike the ArcGIS Runtime, which projects between any supported spatial references, this
        // stub handles only WGS84 and Web Mercator and throws for any other pair.
        throw new IllegalArgumentException("Stand-in projects only between WGS84 and Web Mercator: " + from + " -> " + to);
    }

    /** Polygons and envelopes give one Polygon with all their rings; polylines give one Polyline. */
    public static Geometry union(Iterable<Geometry> geometries) {
        // Unlike the real union, which dissolves overlaps into one topological shape, this stub
        // only collects the rings or paths, so overlaps remain.
        List<List<Point>> parts = new ArrayList<>();
        SpatialReference sr = null;
        boolean lines = false;
        boolean areas = false;
        for (Geometry g : geometries) {
            if (sr == null) {
                sr = g.getSpatialReference();
            }
            g = project(g, sr);
            if (g instanceof Envelope) {
                parts.add(ring((Envelope) g));
                areas = true;
            } else if (g instanceof Multipart) {
                parts.addAll(((Multipart) g).vertexParts);
                lines |= g instanceof Polyline;
                areas |= g instanceof Polygon;
            } else {
                throw new IllegalArgumentException("Stand-in union takes polygons, envelopes or polylines");
            }
        }
        if (lines && areas) {
            throw new IllegalArgumentException("Cannot union polylines with polygons");
        }
        return lines ? new Polyline(parts, sr) : new Polygon(parts, sr);
    }

    /** True when every vertex of within lies inside container (a Polygon, Envelope or Point). */
    public static boolean contains(Geometry container, Geometry within) {
        if (container == null || within == null || container.isEmpty() || within.isEmpty()) {
            return false;
        }
        within = project(within, container.getSpatialReference());
        List<Point> vertices = new ArrayList<>();
        if (within instanceof Point) {
            vertices.add((Point) within);
        } else if (within instanceof Envelope) {
            vertices.addAll(ring((Envelope) within));
        } else {
            for (List<Point> part : ((Multipart) within).vertexParts) {
                vertices.addAll(part);
            }
        }
        // Only vertices are tested, unlike the real contains, so a shape whose vertices lie inside
        // a concave polygon but whose edge crosses outside it still counts as contained.
        for (Point p : vertices) {
            if (!covers(container, p.getX(), p.getY())) {
                return false;
            }
        }
        return true;
    }

    private static boolean covers(Geometry container, double x, double y) {
        if (container instanceof Envelope) {
            Envelope e = (Envelope) container;
            return x >= e.getXMin() && x <= e.getXMax() && y >= e.getYMin() && y <= e.getYMax();
        }
        if (container instanceof Point) {
            return ((Point) container).getX() == x && ((Point) container).getY() == y;
        }
        if (container instanceof Polygon) {
            int winding = 0;
            for (List<Point> ring : ((Polygon) container).vertexParts) {
                winding += winding(ring, x, y);
            }
            return winding != 0;
        }
        return false;
    }

    private static int winding(List<Point> ring, double x, double y) {
        int w = 0;
        int n = ring.size();
        for (int i = 0; i < n; i++) {
            Point a = ring.get(i);
            Point b = ring.get((i + 1) % n);
            double cross = (b.getX() - a.getX()) * (y - a.getY()) - (x - a.getX()) * (b.getY() - a.getY());
            if (a.getY() <= y) {
                if (b.getY() > y && cross > 0) {
                    w++;
                }
            } else if (b.getY() <= y && cross < 0) {
                w--;
            }
        }
        return w;
    }

    private static List<Point> ring(Envelope e) {
        List<Point> ring = new ArrayList<>();
        ring.add(new Point(e.getXMin(), e.getYMin()));
        ring.add(new Point(e.getXMin(), e.getYMax()));
        ring.add(new Point(e.getXMax(), e.getYMax()));
        ring.add(new Point(e.getXMax(), e.getYMin()));
        return ring;
    }
}
