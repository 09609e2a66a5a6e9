// Stand-in for the Baidu search SDK's RoutePlanSearch (not the real library).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Offline route search: a cycling search yields one route with one straight step from the start
 * node to the end node. The result is posted to the listener on the main looper, like the
 * asynchronous real search. A missing start or end gives a result without route lines.
 */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() { }

    public static RoutePlanSearch newInstance() { return new RoutePlanSearch(); }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Returns false when the option is null; otherwise the result follows on the main looper. */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (option == null) return false;
        LatLng start = option.from != null ? option.from.getLocation() : null;
        LatLng end = option.to != null ? option.to.getLocation() : null;
        List<BikingRouteLine> lines = new ArrayList<>();
        if (start != null && end != null) {
            BikingRouteLine.BikingStep step = new BikingRouteLine.BikingStep(Arrays.asList(start, end));
            lines.add(new BikingRouteLine(Collections.singletonList(step)));
        }
        final BikingRouteResult result = new BikingRouteResult(lines);
        main.post(() -> {
            if (listener != null) listener.onGetBikingRouteResult(result);
        });
        return true;
    }
}
