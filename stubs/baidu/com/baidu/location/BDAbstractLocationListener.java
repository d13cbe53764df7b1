/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location), which no
 * reachable registry serves: receives each fix from a LocationClient.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
