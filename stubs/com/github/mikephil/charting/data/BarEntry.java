// Stand-in for MPAndroidChart com.github.mikephil.charting.data.BarEntry (not on Maven Central).
package com.github.mikephil.charting.data;

/** One bar: its x position and height y. */
public class BarEntry {
    private float x;
    private final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
