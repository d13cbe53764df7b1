/*
 * Stand-in for RxTools' RxTool (com.vondear.rxtools), which no reachable registry serves: keeps the
 * application context and has RxActivityTool track every activity from creation to destruction.
 */
package com.vondear.rxtools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class RxTool {

    private static Context context;

    public static void init(Context ctx) {
        Application app = ctx instanceof Application
                ? (Application) ctx : (Application) ctx.getApplicationContext();
        context = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                RxActivityTool.addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                RxActivityTool.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }
}
