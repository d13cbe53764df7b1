/*
 * Stand-in for the Baidu map SDK's InfoWindow (com.baidu.mapapi.map), which no reachable registry
 * serves: a view to show on the map, yOffset pixels off its point (negative is up). The stand-in
 * map does not project points, so the point itself is not used.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.yOffset = yOffset;
    }
}
