// Stand-in for com.esri.arcgisruntime.mapping.view.GraphicsOverlay (ArcGIS Runtime 100.x): a visible-or-not
// list of graphics; changes make the MapView that shows it redraw.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.util.ListenableList;

public class GraphicsOverlay {
    public enum RenderingMode {
        DYNAMIC
    }

    private final ListenableList<Graphic> graphics = new ListenableList<>(g -> redraw());
    private boolean visible = true;
    MapView drawingView;

    public GraphicsOverlay() {
        this(RenderingMode.DYNAMIC);
    }

    public GraphicsOverlay(RenderingMode renderingMode) {
    }

    private void redraw() {
        MapView view = drawingView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    public ListenableList<Graphic> getGraphics() {
        return graphics;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw();
    }
}
