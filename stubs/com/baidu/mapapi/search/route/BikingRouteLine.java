// Stand-in for the Baidu search SDK's BikingRouteLine (not the real library).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

/** One proposed cycling route as a list of steps. */
public class BikingRouteLine {
    private final List<BikingStep> steps;

    BikingRouteLine(List<BikingStep> steps) { this.steps = Collections.unmodifiableList(steps); }

    public List<BikingStep> getAllStep() { return steps; }

    /** One leg of the route; its way points run from the leg's start to its end. */
    public static class BikingStep {
        private final List<LatLng> wayPoints;

        BikingStep(List<LatLng> wayPoints) { this.wayPoints = Collections.unmodifiableList(wayPoints); }

        public List<LatLng> getWayPoints() { return wayPoints; }
    }
}
