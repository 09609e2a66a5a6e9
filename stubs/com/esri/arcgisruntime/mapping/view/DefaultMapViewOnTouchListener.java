// Stand-in for com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener (ArcGIS Runtime 100.x): taps go
// to onSingleTapUp/onSingleTapConfirmed (overridden by the app); drags pan, pinches and double taps zoom.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener {
    protected final MapView mMapView;
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        Context ctx = mapView != null ? mapView.getContext() : context;
        gestures = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mMapView != null) {
                    android.graphics.Point centre = new android.graphics.Point(
                            Math.round(mMapView.viewWidth() / 2f + dx), Math.round(mMapView.viewHeight() / 2f + dy));
                    mMapView.setViewpointCenterAsync(mMapView.screenToLocation(centre));
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mMapView != null) {
                    mMapView.setViewpointScaleAsync(mMapView.getMapScale() / 2);
                }
                return true;
            }
        });
        pinch = new ScaleGestureDetector(ctx, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the view centre and never rotates, whereas the ArcGIS Runtime
                // listener zooms about the pinch focus and rotates the map through onRotate.
                if (mMapView != null && detector.getScaleFactor() > 0) {
                    mMapView.setViewpointScaleAsync(mMapView.getMapScale() / detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}
