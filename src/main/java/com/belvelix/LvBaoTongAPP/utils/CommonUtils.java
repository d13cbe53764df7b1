package com.belvelix.LvBaoTongAPP.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belvelix.LvBaoTongAPP.application.PvsApplication;

/**
 * Static helpers that read the application's resources or handle views.
 */
public class CommonUtils {

    /**
     * Reads a string array from the application context, so it needs no context argument.
     */
    public static String[] getStringArray(int resId) {
        return PvsApplication.getContext().getResources().getStringArray(resId);
    }

    /**
     * Detaches a view from its parent, if it has one, so it can be added to another parent.
     */
    public static void removeSelfFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
