// Stand-in for Rudeness (com.bulong.rudeness.RudenessScreenHelper); not the library.
package com.bulong.rudeness;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: scales the display metrics of the app and of every created activity so that
 * the screen width measures designWidth dp (and designWidth pt, the unit the library used).
 */
public class RudenessScreenHelper {
    private final Application application;
    private final float designWidth;

    public RudenessScreenHelper(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
    }

    public void activate() {
        adapt(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                adapt(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                adapt(application);
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    private void adapt(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = metrics.widthPixels / designWidth;
        float fontScale = system.density > 0 ? system.scaledDensity / system.density : 1f;
        // Rudeness itself only rewrites xdpi so that pt units scale; this stub also rewrites
        // density, scaledDensity and densityDpi, so dp and sp sizes follow designWidth too.
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.xdpi = density * 72f;
    }
}
