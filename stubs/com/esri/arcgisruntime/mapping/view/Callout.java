// Stand-in for com.esri.arcgisruntime.mapping.view.Callout (ArcGIS Runtime 100.x): a content view shown at a map
// location; the owning MapView draws it while showing.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import com.esri.arcgisruntime.geometry.Point;

public class Callout {
    public static class Style {
        private int borderColor = Color.BLACK;

        /**
         * This Style holds only a border colour, which starts as black, and never uses the context
         * it is given; the ArcGIS Callout.Style has more settings, such as background colour,
         * border width and leader size.
         */
        public Style(Context context) {
        }

        public int getBorderColor() {
            return borderColor;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }
    }

    private final MapView mapView;
    private Style style;
    private Point location;
    private View content;
    private boolean showing;

    Callout(MapView mapView) {
        this.mapView = mapView;
        this.style = new Style(mapView.getContext());
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
        mapView.postInvalidate();
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        this.content = content;
        mapView.postInvalidate();
    }

    public void show() {
        showing = true;
        mapView.postInvalidate();
    }

    public void dismiss() {
        showing = false;
        mapView.postInvalidate();
    }

    public boolean isShowing() {
        return showing;
    }
}
