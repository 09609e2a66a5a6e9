// Stand-in for the Baidu search SDK's BikingRouteResult (not the real library).
package com.baidu.mapapi.search.route;

import java.util.Collections;
import java.util.List;

/** Result of a cycling search; empty route lines mean the search found nothing. */
public class BikingRouteResult {
    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) { this.routeLines = Collections.unmodifiableList(routeLines); }

    public List<BikingRouteLine> getRouteLines() { return routeLines; }
}
