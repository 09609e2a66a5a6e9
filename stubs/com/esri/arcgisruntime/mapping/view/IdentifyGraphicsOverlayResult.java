// Stand-in for com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult (ArcGIS Runtime 100.x).
package com.esri.arcgisruntime.mapping.view;

import java.util.Collections;
import java.util.List;

public final class IdentifyGraphicsOverlayResult {
    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        this.graphics = Collections.unmodifiableList(graphics);
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
