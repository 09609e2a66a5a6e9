// Stand-in for arcgistool's cn.sddman.arcgistool.manager.ArcgisToolManager (not on Maven Central).
package cn.sddman.arcgistool.manager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.MapView;

import cn.sddman.arcgistool.view.MeasureToolView;

/**
 * Puts the map's touch handling in one place: builderMeasure installs a touch listener on the
 * map that feeds taps to the measure tool while it measures, and passes every other touch to the
 * click callback (or to a default map listener when none is set).
 */
public class ArcgisToolManager {
    private final Context context;
    private final MapView mapView;
    private DefaultMapViewOnTouchListener mapClickCallBack;

    private ArcgisToolManager(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    public static ArcgisToolManager create(Context context, MapView mapView) {
        return new ArcgisToolManager(context, mapView);
    }

    public ArcgisToolManager setMapClickCallBack(DefaultMapViewOnTouchListener callBack) {
        mapClickCallBack = callBack;
        return this;
    }

    public MeasureToolView builderMeasure(final MeasureToolView measureToolView) {
        if (mapView == null || measureToolView == null) return measureToolView;
        measureToolView.setMapView(mapView);
        // Without a click callback the map keeps its default gestures.
        final View.OnTouchListener others = mapClickCallBack != null
                ? mapClickCallBack : new DefaultMapViewOnTouchListener(context, mapView);
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (measureToolView.onMapTouch(event)) return true;
                return others.onTouch(v, event);
            }
        });
        return measureToolView;
    }
}
