// Stand-in for com.esri.arcgisruntime.mapping.view.BackgroundGrid (ArcGIS Runtime 100.x): the colour MapView
// paints under the graphics, with grid lines of the given colour, width and spacing (dp).
package com.esri.arcgisruntime.mapping.view;

public class BackgroundGrid {
    private final int color;
    private final int gridLineColor;
    private final float gridLineWidth;
    private final float gridSize;

    public BackgroundGrid(int color, int gridLineColor, float gridLineWidth, float gridSize) {
        this.color = color;
        this.gridLineColor = gridLineColor;
        this.gridLineWidth = gridLineWidth;
        this.gridSize = gridSize;
    }

    public int getColor() {
        return color;
    }

    public int getGridLineColor() {
        return gridLineColor;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public float getGridSize() {
        return gridSize;
    }
}
