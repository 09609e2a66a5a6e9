// Stand-in for the Baidu location SDK's LocationClient (not the real library).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands on the platform's own fixes from LocationManager: GPS_PROVIDER (locType 61) unless the
 * option uses Battery_Saving mode or leaves GPS off, then NETWORK_PROVIDER (locType 161). Updates
 * are requested at the option's scanSpan; a scanSpan of 0 stops after one fix. The last known fix,
 * if any, is handed on right after start. Listeners run on the main looper. When the option asks
 * for an address, the platform Geocoder's first address line for the fix is its address ("" if none).
 */
public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override public void onLocationChanged(Location fix) { deliver(fix); }
        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
        @Override public void onProviderEnabled(String provider) { }
        @Override public void onProviderDisabled(String provider) { }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        geocoder = new Geocoder(this.context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public LocationClientOption getLocOption() { return option; }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
        if (started) { stop(); start(); } // a running client picks up the new interval
    }

    public boolean isStarted() { return started; }

    public void start() {
        if (started) return;
        started = true;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = provider();
        try {
            lm.requestLocationUpdates(provider, Math.max(0, option.getScanSpan()), 0f, platformListener, Looper.getMainLooper());
            final Location last = lm.getLastKnownLocation(provider);
            if (last != null) main.post(() -> deliver(last));
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission or no such provider: one failed fix, as the SDK reports it.
            final BDLocation failed = new BDLocation(BDLocation.TypeCriteriaException, option.getCoorType(), System.currentTimeMillis());
            main.post(() -> notifyListeners(failed));
        }
    }

    /** Keeps locating in the background as a foreground service, which shows the notification under the id. */
    public void enableLocInForeground(int id, android.app.Notification notification) {
        ((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void stop() {
        if (!started) return;
        started = false;
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(platformListener);
    }

    private String provider() {
        boolean gps = option.isOpenGps() && option.getLocationMode() != LocationClientOption.LocationMode.Battery_Saving;
        return gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
    }

    private void deliver(Location fix) {
        if (!started) return;
        int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        notifyListeners(BDLocation.fromFix(fix, type, option.getCoorType(), option.isNeedAltitude(), address(fix)));
        if (option.getScanSpan() <= 0) stop(); // single-fix mode
    }

    private String address(Location fix) {
        if (!option.isNeedAddress()) return null;
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            String line = found == null || found.isEmpty() ? null : found.get(0).getAddressLine(0);
            return line != null ? line : "";
        } catch (IOException e) {
            return ""; // no geocoding service reachable
        }
    }

    private void notifyListeners(BDLocation location) {
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
    }
}
