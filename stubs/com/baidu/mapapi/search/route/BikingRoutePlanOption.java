// Stand-in for the Baidu search SDK's BikingRoutePlanOption (not the real library).
package com.baidu.mapapi.search.route;

/** Start and end of a cycling search; the riding type (0 ordinary bike, 1 e-bike) does not change the route here. */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public BikingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
    public BikingRoutePlanOption ridingType(int type) { return this; }
}
