/*
 * Stand-in for the Baidu location SDK (com.baidu.location, the LBS jar), which no package registry
 * serves: only the members the app calls, under the SDK's readable names. Fixes come from the
 * device's own location service (android.location.LocationManager); coordinates are passed on as
 * the platform gives them, without conversion to Baidu's coordinate systems.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the device's LocationManager for fixes and hands each to the registered listeners on the
 * main thread: start() and requestLocation() give the last known fix at once, and while started,
 * every new fix from the GPS (when the option opens it) or network provider follows.
 */
public class LocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no location permission, or the device lacks this provider
            }
        }
        requestLocation();
    }

    /** Gives the newest known fix, if the device has one. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        Location newest = null;
        for (String provider : providers()) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // as in start()
            }
        }
        if (newest == null) {
            return;
        }
        final Location fix = newest;
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(fix);
            }
        });
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        BDLocation fix = new BDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }
}
