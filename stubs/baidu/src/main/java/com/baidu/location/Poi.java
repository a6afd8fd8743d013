/*
 * Stand-in for the Baidu location SDK (com.baidu.location, the LBS jar), which no package registry
 * serves: only the members the app calls, under the SDK's readable names. Fixes come from the
 * device's own location service (android.location.LocationManager); coordinates are passed on as
 * the platform gives them, without conversion to Baidu's coordinate systems.
 */
package com.baidu.location;

/** A point of interest near a fix; the platform names none, so a fix's list stays null. */
public class Poi {
    private String id;
    private String name;
    private double rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
