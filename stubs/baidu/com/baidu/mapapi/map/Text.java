/*
 * Stand-in for the Baidu map SDK's Text overlay (com.baidu.mapapi.map), which no reachable registry
 * serves: a text label added from TextOptions.
 */
package com.baidu.mapapi.map;

public final class Text extends Overlay {

    private final String mText;

    Text(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
