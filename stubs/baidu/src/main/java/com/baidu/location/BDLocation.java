/*
 * Stand-in for the Baidu location SDK (com.baidu.location, the LBS jar), which no package registry
 * serves: only the members the app calls, under the SDK's readable names. Fixes come from the
 * device's own location service (android.location.LocationManager); coordinates are passed on as
 * the platform gives them, without conversion to Baidu's coordinate systems.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** One fix, built from a platform Location. */
public class BDLocation {
    /** The SDK's result codes: 61 a GPS fix, 161 a network fix. */
    private static final int TypeGpsLocation = 61;
    private static final int TypeNetWorkLocation = 161;

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    /** The fix's time as the SDK gives it, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    /** The platform does not say how many satellites made the fix. */
    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getDirection() {
        return location.getBearing();
    }

    /** No reverse geocoding here: the address, operator, description and POIs are unknown. */
    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
