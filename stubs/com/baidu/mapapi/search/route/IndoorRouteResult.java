// Stand-in for the Baidu search SDK's IndoorRouteResult (not the real library).
package com.baidu.mapapi.search.route;

/** Only named by OnGetRoutePlanResultListener; the stand-in never searches this route type. */
public class IndoorRouteResult {
}
