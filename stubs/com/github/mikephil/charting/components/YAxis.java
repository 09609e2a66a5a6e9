// Stand-in for MPAndroidChart com.github.mikephil.charting.components.YAxis (not on Maven Central).
package com.github.mikephil.charting.components;

/** A vertical axis; spaceTop/spaceBottom are percent of the range kept free. */
public class YAxis extends AxisBase {
    private float spaceTop = 10f;
    private float spaceBottom = 10f;

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float spaceTop) {
        this.spaceTop = spaceTop;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float spaceBottom) {
        this.spaceBottom = spaceBottom;
    }
}
