/*
 * Stand-in for the Baidu location SDK (com.baidu.location, the LBS jar), which no package registry
 * serves: only the members the app calls, under the SDK's readable names. Fixes come from the
 * device's own location service (android.location.LocationManager); coordinates are passed on as
 * the platform gives them, without conversion to Baidu's coordinate systems.
 */
package com.baidu.location;

/**
 * What a LocationClient is asked for; the stand-in uses the GPS switch and the scan span, and
 * takes the other settings (address, coordinate type, process, priority) without using them.
 */
public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setAddrType(String addrType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between the fixes that follow a start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setPriority(int priority) {
    }
}
