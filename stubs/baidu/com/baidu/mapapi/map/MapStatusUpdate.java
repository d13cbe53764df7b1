/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map), which no reachable
 * registry serves: a change of map status, either a whole new status or a move to the centre of
 * some bounds (keeping the zoom; bounds of no point leave the status as it is).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    private final MapStatus mStatus;
    private final LatLngBounds mBounds;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
        mStatus = status;
        mBounds = bounds;
    }

    MapStatus applyTo(MapStatus current) {
        if (mStatus != null) {
            return mStatus;
        }
        LatLng centre = mBounds.getCenter();
        return centre == null ? current : new MapStatus(centre, current.zoom);
    }
}
