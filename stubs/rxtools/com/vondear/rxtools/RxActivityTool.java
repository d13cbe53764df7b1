/*
 * Stand-in for RxTools' RxActivityTool (com.vondear.rxtools), which no reachable registry serves:
 * starts activities and keeps a static list of the open ones, so that "finish all" closes them.
 */
package com.vondear.rxtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RxActivityTool {

    private static final List<Activity> activityStack = new ArrayList<>();

    /** Also called by RxTool's lifecycle callbacks; an activity already known is not added twice. */
    public static void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    static void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** The context must be an Activity: it is finished after the start. */
    public static void skipActivityAndFinish(Context context, Class<?> goal) {
        skipActivity(context, goal);
        ((Activity) context).finish();
    }

    /**
     * Starts goal in a cleared task, then finishes every known activity and the caller, so goal
     * becomes the only screen.
     */
    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        Intent intent = new Intent(context, goal);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // A copy, in case a finish reaches onDestroy (and removeActivity) at once.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
        ((Activity) context).finish();
    }
}
