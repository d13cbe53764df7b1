/*
 * Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which no reachable registry
 * serves: there is no native engine to start, so it only keeps the application context, from which
 * BitmapDescriptorFactory reads resources.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** For the stand-in's own classes. */
    public static Context getContext() {
        return sContext;
    }
}
