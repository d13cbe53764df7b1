/*
 * Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which no reachable registry
 * serves: a marker added from MarkerOptions, with its position, title and extra info.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng mPosition;
    private final String mTitle;
    private final Bundle mExtraInfo;

    Marker(LatLng position, String title, Bundle extraInfo) {
        mPosition = position;
        mTitle = title;
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * Only stores the position. Unlike the real SDK's marker, which moves on the map, nothing on
     * screen moves.
     */
    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
