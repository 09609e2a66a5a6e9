// Stand-in for com.esri.arcgisruntime.symbology.TextSymbol (ArcGIS Runtime 100.x): text, colour and size (dp).
package com.esri.arcgisruntime.symbology;

public class TextSymbol extends Symbol {
    public enum HorizontalAlignment {
        CENTER
    }

    public enum VerticalAlignment {
        MIDDLE
    }

    private final float size;
    private final String text;
    private final int color;

    /**
     * Both alignments are ignored here; ArcGIS Runtime stores them and offers getters.
     */
    public TextSymbol(float size, String text, int color, HorizontalAlignment horizontalAlignment,
                      VerticalAlignment verticalAlignment) {
        this.size = size;
        this.text = text;
        this.color = color;
    }

    public float getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
