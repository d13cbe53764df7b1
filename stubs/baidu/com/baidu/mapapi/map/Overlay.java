/*
 * Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which no reachable registry
 * serves: the common type of what BaiduMap.addOverlay returns (a Marker or a Text).
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
