/*
 * Stand-in for the Baidu map SDK's OverlayOptions (com.baidu.mapapi.map), which no reachable
 * registry serves: the common type of MarkerOptions and TextOptions.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
