// Stand-in for MPAndroidChart com.github.mikephil.charting.components.Legend (not on Maven Central).
package com.github.mikephil.charting.components;

/** Where and how the series labels are listed; the stand-in chart draws no legend, so its placement is not kept. */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private float yEntrySpace;

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public void setYEntrySpace(float yEntrySpace) {
        this.yEntrySpace = yEntrySpace;
    }
}
