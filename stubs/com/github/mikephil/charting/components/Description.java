// Stand-in for MPAndroidChart com.github.mikephil.charting.components.Description (not on Maven Central).
package com.github.mikephil.charting.components;

/** The chart's description label (only its enabled flag is used). */
public class Description extends ComponentBase {
}
