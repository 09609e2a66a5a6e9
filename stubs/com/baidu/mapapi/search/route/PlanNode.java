// Stand-in for the Baidu search SDK's PlanNode (not the real library).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** A route end point given by its location. */
public class PlanNode {
    private final LatLng location;

    private PlanNode(LatLng location) { this.location = location; }

    public static PlanNode withLocation(LatLng location) { return new PlanNode(location); }

    public LatLng getLocation() { return location; }
}
