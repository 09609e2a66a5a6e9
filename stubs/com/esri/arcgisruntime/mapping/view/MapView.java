// Stand-in for com.esri.arcgisruntime.mapping.view.MapView (ArcGIS Runtime 100.x). A plain View that holds the
// map, graphics overlays, callout and viewpoint (centre, scale, rotation). It draws a background, point graphics
// as dots (text symbols as text) and polylines/polygons as lines in their symbol colours; tiles are not drawn.
// Scale uses the display dpi: map units per pixel = scale * 0.0254 m / dpi (in degrees for a WGS84 map).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ResultFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends View {
    private static final double INCH_METERS = 0.0254;
    private static final double DEGREE_METERS = Math.PI * 6378137.0 / 180;

    private final ListenableList<GraphicsOverlay> graphicsOverlays = new ListenableList<>(o -> {
        if (o != null) {
            o.drawingView = this;
        }
        postInvalidate();
    });
    private final List<MapScaleChangedListener> scaleListeners = new CopyOnWriteArrayList<>();
    private final List<MapRotationChangedListener> rotationListeners = new CopyOnWriteArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Callout callout;
    private final DefaultMapViewOnTouchListener defaultTouch;
    private OnTouchListener touchListener;
    private ArcGISMap map;
    private BackgroundGrid backgroundGrid;
    private boolean attributionTextVisible = true;
    private Point center = new Point(0, 0);
    private double scale = 1.5e8;
    private double rotation;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        callout = new Callout(this);
        defaultTouch = new DefaultMapViewOnTouchListener(context, this);
        setOnTouchListener(defaultTouch);
    }

    // ---- map, overlays, settings

    public ArcGISMap getMap() {
        return map;
    }

    public void setMap(ArcGISMap map) {
        this.map = map;
        if (map != null) {
            map.loadAsync();
        }
        postInvalidate();
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return graphicsOverlays;
    }

    public Callout getCallout() {
        return callout;
    }

    public BackgroundGrid getBackgroundGrid() {
        return backgroundGrid;
    }

    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        this.backgroundGrid = backgroundGrid;
        postInvalidate();
    }

    public boolean isAttributionTextVisible() {
        return attributionTextVisible;
    }

    public void setAttributionTextVisible(boolean visible) {
        // Only stores the flag because onDraw draws no attribution text; the ArcGIS Runtime
        // MapView shows or hides its attribution bar with it.
        attributionTextVisible = visible;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
        super.setOnTouchListener(listener);
    }

    public OnTouchListener getOnTouchListener() {
        return touchListener;
    }

    /** The map's own gesture handling (pan, zoom, taps), also when another touch listener is set. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event != null && defaultTouch.onTouch(this, event);
    }

    /** Nothing to pause: the stand-in renders only in onDraw. */
    public void pause() {
    }

    /**
     * Also empty here; the ArcGIS Runtime MapView resumes rendering that pause stopped.
     */
    public void resume() {
    }

    /** Drops the map, overlays and listeners. */
    public void dispose() {
        map = null;
        graphicsOverlays.clear();
        scaleListeners.clear();
        rotationListeners.clear();
        callout.dismiss();
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        scaleListeners.add(listener);
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        rotationListeners.add(listener);
    }

    // ---- viewpoint

    public double getMapScale() {
        return scale;
    }

    public double getMapRotation() {
        return rotation;
    }

    public double getUnitsPerDensityIndependentPixel() {
        return unitsPerPixel() * metrics().density;
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, scale);
    }

    /**
     * Like the scale, rotation and geometry setters, this applies the viewpoint at once and
     * returns a completed future, whereas the ArcGIS Runtime MapView animates to it and completes
     * the future when the animation ends, giving false if it was interrupted.
     */
    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        if (center == null || center.isEmpty()) {
            return ResultFuture.of(false);
        }
        this.center = (Point) GeometryEngine.project(center, mapSpatialReference());
        changeScale(scale);
        postInvalidate();
        return ResultFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        changeScale(scale);
        postInvalidate();
        return ResultFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angle) {
        double normalized = ((angle % 360) + 360) % 360;
        if (normalized != rotation) {
            rotation = normalized;
            MapRotationChangedEvent event = new MapRotationChangedEvent(this);
            for (MapRotationChangedListener l : rotationListeners) {
                l.mapRotationChanged(event);
            }
        }
        postInvalidate();
        return ResultFuture.of(true);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry) {
        return setViewpointGeometryAsync(geometry, 0);
    }

    /** Centres on the geometry's extent and picks the scale that fits it inside the view less padding (dp). */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry geometry, double padding) {
        if (geometry == null || geometry.isEmpty()) {
            return ResultFuture.of(false);
        }
        Envelope extent = GeometryEngine.project(geometry, mapSpatialReference()).getExtent();
        double pad = padding * metrics().density;
        double width = Math.max(1, viewWidth() - 2 * pad);
        double height = Math.max(1, viewHeight() - 2 * pad);
        double newScale = scale;
        if (extent.getWidth() > 0 || extent.getHeight() > 0) {
            double units = Math.max(extent.getWidth() / width, extent.getHeight() / height);
            double meters = mapSpatialReference().isGeographic() ? units * DEGREE_METERS : units;
            newScale = meters * metrics().densityDpi / INCH_METERS;
        }
        return setViewpointCenterAsync(extent.getCenter(), newScale);
    }

    private void changeScale(double newScale) {
        if (map != null && map.getMaxScale() > 0) {
            newScale = Math.max(newScale, map.getMaxScale());
        }
        if (newScale > 0 && newScale != scale) {
            scale = newScale;
            MapScaleChangedEvent event = new MapScaleChangedEvent(this);
            for (MapScaleChangedListener l : scaleListeners) {
                l.mapScaleChanged(event);
            }
        }
    }

    // ---- screen <-> map

    public Point screenToLocation(android.graphics.Point screenPoint) {
        double upp = unitsPerPixel();
        double sx = (screenPoint.x - viewWidth() / 2.0) * upp;
        double sy = (viewHeight() / 2.0 - screenPoint.y) * upp;
        double r = Math.toRadians(rotation);
        Point c = centre();
        return new Point(c.getX() + sx * Math.cos(r) + sy * Math.sin(r),
                c.getY() - sx * Math.sin(r) + sy * Math.cos(r), mapSpatialReference());
    }

    public android.graphics.Point locationToScreen(Point mapPoint) {
        Point p = (Point) GeometryEngine.project(mapPoint, mapSpatialReference());
        float[] xy = toScreen(p.getX(), p.getY(), centre(), unitsPerPixel());
        return new android.graphics.Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    private float[] toScreen(double x, double y, Point c, double upp) {
        double mx = x - c.getX();
        double my = y - c.getY();
        double r = Math.toRadians(rotation);
        double sx = mx * Math.cos(r) - my * Math.sin(r);
        double sy = mx * Math.sin(r) + my * Math.cos(r);
        return new float[]{(float) (viewWidth() / 2.0 + sx / upp), (float) (viewHeight() / 2.0 - sy / upp)};
    }

    private SpatialReference mapSpatialReference() {
        return map != null ? map.getSpatialReference() : SpatialReferences.getWebMercator();
    }

    private Point centre() {
        return (Point) GeometryEngine.project(center, mapSpatialReference());
    }

    private double unitsPerPixel() {
        double meters = scale * INCH_METERS / metrics().densityDpi;
        return mapSpatialReference().isGeographic() ? meters / DEGREE_METERS : meters;
    }

    private DisplayMetrics metrics() {
        return getResources().getDisplayMetrics();
    }

    int viewWidth() {
        return getWidth() > 0 ? getWidth() : metrics().widthPixels;
    }

    int viewHeight() {
        return getHeight() > 0 ? getHeight() : metrics().heightPixels;
    }

    // ---- identify

    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly,
            int maximumResults) {
        // Both identify methods ignore returnPopupsOnly and always return graphics; in ArcGIS
        // Runtime, true limits the results to popups.
        return ResultFuture.of(new IdentifyGraphicsOverlayResult(hits(overlay, screenPoint, tolerance, maximumResults)));
    }

    /** One result per overlay with hits, topmost overlay first. */
    public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(
            android.graphics.Point screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        List<GraphicsOverlay> overlays = new ArrayList<>(graphicsOverlays);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            List<Graphic> found = hits(overlays.get(i), screenPoint, tolerance, maximumResults);
            if (!found.isEmpty()) {
                results.add(new IdentifyGraphicsOverlayResult(found));
            }
        }
        return ResultFuture.of(results);
    }

    /** Visible graphics within tolerance (dp) of the screen point, topmost first. */
    private List<Graphic> hits(GraphicsOverlay overlay, android.graphics.Point screenPoint, double tolerance, int max) {
        List<Graphic> found = new ArrayList<>();
        if (overlay == null || !overlay.isVisible()) {
            return found;
        }
        double tolerancePx = tolerance * metrics().density;
        List<Graphic> graphics = new ArrayList<>(overlay.getGraphics());
        for (int i = graphics.size() - 1; i >= 0 && found.size() < max; i--) {
            Graphic g = graphics.get(i);
            if (g != null && g.isVisible() && g.getGeometry() != null && !g.getGeometry().isEmpty()
                    && distance(g, screenPoint) <= tolerancePx) {
                found.add(g);
            }
        }
        return found;
    }

    private double distance(Graphic g, android.graphics.Point sp) {
        Geometry geometry = GeometryEngine.project(g.getGeometry(), mapSpatialReference());
        if (geometry instanceof Point) {
            android.graphics.Point p = locationToScreen((Point) geometry);
            return Math.max(0, Math.hypot(p.x - sp.x, p.y - sp.y) - markerRadius(g.getSymbol()));
        }
        boolean area = geometry instanceof Polygon || geometry instanceof Envelope;
        if (area && GeometryEngine.contains(geometry, screenToLocation(sp))) {
            return 0;
        }
        double best = Double.MAX_VALUE;
        for (float[] part : screenParts(geometry)) {
            int n = part.length / 2;
            for (int i = 0; i + 1 < n || (area && n > 2 && i < n); i++) {
                int j = (i + 1) % n;
                best = Math.min(best, segmentDistance(sp.x, sp.y, part[2 * i], part[2 * i + 1], part[2 * j], part[2 * j + 1]));
            }
        }
        return best;
    }

    private static double segmentDistance(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    private float markerRadius(Symbol symbol) {
        float size = 0;
        if (symbol instanceof SimpleMarkerSymbol) {
            size = ((SimpleMarkerSymbol) symbol).getSize();
        } else if (symbol instanceof PictureMarkerSymbol) {
            size = Math.max(((PictureMarkerSymbol) symbol).getWidth(), ((PictureMarkerSymbol) symbol).getHeight());
        } else if (symbol instanceof TextSymbol) {
            size = ((TextSymbol) symbol).getSize();
        }
        return Math.max(4, size) / 2 * metrics().density;
    }

    /** Screen coordinates (x, y, x, y ...) of each part of a geometry already in the map's spatial reference. */
    private List<float[]> screenParts(Geometry geometry) {
        List<List<Point>> parts = new ArrayList<>();
        if (geometry instanceof Envelope) {
            Envelope e = (Envelope) geometry;
            parts.add(Arrays.asList(new Point(e.getXMin(), e.getYMin()), new Point(e.getXMin(), e.getYMax()),
                    new Point(e.getXMax(), e.getYMax()), new Point(e.getXMax(), e.getYMin())));
        } else if (geometry instanceof Multipart) {
            parts.addAll(((Multipart) geometry).getParts());
        }
        Point c = centre();
        double upp = unitsPerPixel();
        List<float[]> result = new ArrayList<>();
        for (List<Point> part : parts) {
            float[] xy = new float[part.size() * 2];
            for (int i = 0; i < part.size(); i++) {
                float[] s = toScreen(part.get(i).getX(), part.get(i).getY(), c, upp);
                xy[2 * i] = s[0];
                xy[2 * i + 1] = s[1];
            }
            result.add(xy);
        }
        return result;
    }

    // ---- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = metrics().density;
        BackgroundGrid grid = backgroundGrid;
        canvas.drawColor(grid != null ? grid.getColor() : Color.rgb(224, 224, 224));
        if (grid != null && grid.getGridLineWidth() > 0 && grid.getGridSize() * density >= 2) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(grid.getGridLineColor());
            paint.setStrokeWidth(grid.getGridLineWidth() * density);
            float step = grid.getGridSize() * density;
            for (float x = 0; x < getWidth(); x += step) {
                canvas.drawLine(x, 0, x, getHeight(), paint);
            }
            for (float y = 0; y < getHeight(); y += step) {
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
        for (GraphicsOverlay overlay : new ArrayList<>(graphicsOverlays)) {
            if (overlay == null || !overlay.isVisible()) {
                continue;
            }
            for (Graphic g : new ArrayList<>(overlay.getGraphics())) {
                if (g != null && g.isVisible() && g.getGeometry() != null && !g.getGeometry().isEmpty()) {
                    drawGraphic(canvas, g, density);
                }
            }
        }
        drawCallout(canvas, density);
    }

    private void drawGraphic(Canvas canvas, Graphic g, float density) {
        Geometry geometry = GeometryEngine.project(g.getGeometry(), mapSpatialReference());
        Symbol symbol = g.getSymbol();
        if (geometry instanceof Point) {
            android.graphics.Point p = locationToScreen((Point) geometry);
            if (symbol instanceof TextSymbol) {
                TextSymbol text = (TextSymbol) symbol;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(text.getColor());
                paint.setTextSize(text.getSize() * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(String.valueOf(text.getText()), p.x, p.y - (paint.ascent() + paint.descent()) / 2, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                // Every marker is a filled circle: the SimpleMarkerSymbol style is ignored and a
                // PictureMarkerSymbol gives a dark grey dot sized to the picture, where ArcGIS
                // Runtime draws the marker shape or the picture itself.
                paint.setColor(symbol instanceof SimpleMarkerSymbol ? ((SimpleMarkerSymbol) symbol).getColor() : Color.DKGRAY);
                canvas.drawCircle(p.x, p.y, markerRadius(symbol), paint);
            }
            return;
        }
        boolean area = geometry instanceof Polygon || geometry instanceof Envelope;
        Path path = new Path();
        for (float[] part : screenParts(geometry)) {
            for (int i = 0; i < part.length; i += 2) {
                if (i == 0) {
                    path.moveTo(part[0], part[1]);
                } else {
                    path.lineTo(part[i], part[i + 1]);
                }
            }
            if (area) {
                path.close();
            }
        }
        SimpleLineSymbol line = symbol instanceof SimpleLineSymbol ? (SimpleLineSymbol) symbol
                : symbol instanceof SimpleFillSymbol ? ((SimpleFillSymbol) symbol).getOutline() : null;
        // Any fill style but NULL paints a solid fill, and line styles such as dashes are ignored,
        // whereas ArcGIS Runtime draws hatch and dash patterns.
        if (area && symbol instanceof SimpleFillSymbol && ((SimpleFillSymbol) symbol).getStyle() != SimpleFillSymbol.Style.NULL) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(((SimpleFillSymbol) symbol).getColor());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(line != null ? line.getColor() : Color.BLACK);
        paint.setStrokeWidth((line != null ? line.getWidth() : 1) * density);
        canvas.drawPath(path, paint);
    }

    private void drawCallout(Canvas canvas, float density) {
        View content = callout.getContent();
        if (!callout.isShowing() || callout.getLocation() == null || content == null) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        android.graphics.Point anchor = locationToScreen(callout.getLocation());
        float pad = 6 * density;
        float left = anchor.x - content.getMeasuredWidth() / 2f;
        // The box sits above the anchor with no leader, whereas the ArcGIS Runtime callout draws a
        // leader to its location by default.
        float top = anchor.y - content.getMeasuredHeight() - 3 * pad;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - pad, top - pad, left + content.getMeasuredWidth() + pad, top + content.getMeasuredHeight() + pad, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(callout.getStyle() != null ? callout.getStyle().getBorderColor() : Color.BLACK);
        canvas.drawRect(left - pad, top - pad, left + content.getMeasuredWidth() + pad, top + content.getMeasuredHeight() + pad, paint);
        canvas.save();
        canvas.translate(left, top);
        content.draw(canvas);
        canvas.restore();
    }
}
