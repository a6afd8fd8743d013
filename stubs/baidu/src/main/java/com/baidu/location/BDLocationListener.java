/*
 * Stand-in for the Baidu location SDK (com.baidu.location, the LBS jar), which no package registry
 * serves: only the members the app calls, under the SDK's readable names. Fixes come from the
 * device's own location service (android.location.LocationManager); coordinates are passed on as
 * the platform gives them, without conversion to Baidu's coordinate systems.
 */
package com.baidu.location;

/** Receives each fix of a started LocationClient. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
