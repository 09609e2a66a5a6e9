// Stand-in for com.esri.arcgisruntime.mapping.view.Graphic (ArcGIS Runtime 100.x): geometry, symbol, attributes
// and visibility of one drawn item.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;
import java.util.LinkedHashMap;
import java.util.Map;

public class Graphic {
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private Geometry geometry;
    private Symbol symbol;
    private boolean visible = true;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Map<String, ?> attributes, Symbol symbol) {
        this(geometry, symbol);
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
