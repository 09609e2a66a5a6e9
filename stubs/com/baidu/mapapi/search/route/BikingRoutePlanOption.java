// Stand-in for the Baidu search SDK's BikingRoutePlanOption (not the real library).
package com.baidu.mapapi.search.route;

/** Start, end and riding type (0 ordinary bike, 1 e-bike) of a cycling search. */
public class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;
    int ridingType;

    public BikingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public BikingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
    public BikingRoutePlanOption ridingType(int type) { this.ridingType = type; return this; }
}
