// Stand-in for the Baidu map SDK's SDKInitializer (not the real library).
package com.baidu.mapapi;

import android.content.Context;

/** Records the application context the map SDK was started with; nothing else to set up. */
public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
