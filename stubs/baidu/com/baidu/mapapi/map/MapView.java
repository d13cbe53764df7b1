/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no reachable registry
 * serves. The real view draws map tiles through a native engine; this one draws no map, only the
 * overlays its BaiduMap adds (see BaiduMap).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** The stand-in has no zoom controls. */
    public void showZoomControls(boolean show) {
    }

    /** Lifecycle calls: the stand-in runs nothing in the background, so they have nothing to do. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
