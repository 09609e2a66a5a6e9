// Stand-in for the Baidu location SDK's BDAbstractLocationListener (not the real library).
package com.baidu.location;

/** Receives the fixes a LocationClient hands on. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
