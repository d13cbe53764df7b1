/*
 * Stand-in for the Baidu map SDK's TextOptions (com.baidu.mapapi.map), which no reachable registry
 * serves: the chained settings of a Text overlay. The font size is in pixels.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {

    String text;
    int bgColor;
    int fontSize = 12;

    public TextOptions bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    /**
     * The stand-in lists overlays in the order they are added, without projecting points, so the
     * position and the z-index change nothing.
     */
    public TextOptions position(LatLng position) {
        return this;
    }

    public TextOptions zIndex(int zIndex) {
        return this;
    }
}
