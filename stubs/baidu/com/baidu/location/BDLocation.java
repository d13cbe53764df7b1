/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no reachable
 * registry serves: a fix taken from a platform Location (radius from its accuracy in metres,
 * direction from its bearing in degrees).
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final float mDirection;

    BDLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mRadius = location.getAccuracy();
        mDirection = location.getBearing();
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public float getDirection() {
        return mDirection;
    }
}
