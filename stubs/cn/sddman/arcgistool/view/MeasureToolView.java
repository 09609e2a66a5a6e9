// Stand-in for arcgistool's cn.sddman.arcgistool.view.MeasureToolView (not on Maven Central).
package cn.sddman.arcgistool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Buttons "Distance", "Area", "Clear" and a result line. After Distance or Area, each tap on the
 * map adds the tapped map point (MapView.screenToLocation) and the result shows the length of the
 * path or the area of the polygon. Geographic (or unknown) coordinates are measured in metres on
 * a sphere around the first point; projected ones in map units. Clear ends measuring.
 */
public class MeasureToolView extends LinearLayout {
    private static final double EARTH_RADIUS = 6371008.8;
    private static final int NONE = 0, DISTANCE = 1, AREA = 2;

    private final TextView result;
    private final List<Point> points = new ArrayList<>();
    private MapView mapView;
    private int mode = NONE;
    private float downX, downY;

    public MeasureToolView(Context context) {
        this(context, null);
    }

    public MeasureToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        addView(button("Distance", DISTANCE));
        addView(button("Area", AREA));
        addView(button("Clear", NONE));
        result = new TextView(context);
        addView(result);
    }

    private Button button(String text, final int newMode) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mode = newMode;
                points.clear();
                result.setText("");
            }
        });
        return b;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /** Consumes the map touch while measuring; a tap adds a point. */
    public boolean onMapTouch(MotionEvent event) {
        if (mode == NONE || mapView == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                Point p = mapView.screenToLocation(new android.graphics.Point((int) event.getX(), (int) event.getY()));
                if (p != null) {
                    points.add(p);
                    result.setText(measure());
                }
            }
        }
        return true;
    }

    private String measure() {
        int n = points.size();
        double[] xs = new double[n], ys = new double[n];
        Point first = points.get(0);
        boolean geographic = first.getSpatialReference() == null || first.getSpatialReference().isGeographic();
        for (int i = 0; i < n; i++) {
            Point p = points.get(i);
            if (geographic) {
                // Local equirectangular metres around the first point.
                xs[i] = Math.toRadians(p.getX() - first.getX()) * EARTH_RADIUS * Math.cos(Math.toRadians(first.getY()));
                ys[i] = Math.toRadians(p.getY() - first.getY()) * EARTH_RADIUS;
            } else {
                xs[i] = p.getX();
                ys[i] = p.getY();
            }
        }
        if (mode == DISTANCE) {
            double length = 0;
            for (int i = 1; i < n; i++) length += Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
            return String.format(Locale.US, "%.2f m", length);
        }
        double twice = 0;
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            twice += xs[i] * ys[j] - xs[j] * ys[i];
        }
        return String.format(Locale.US, "%.2f m²", Math.abs(twice) / 2);
    }
}
