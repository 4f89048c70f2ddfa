/*
 * Stand-in for AMap's location service (a device SDK): hands on to Android's LocationManager, "lbs"
 * being its network provider, and passes each fix on as an AMapLocation with error code 0. A new request
 * for the same listener replaces the old one, as in Android. GPS is never added.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager manager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener forward = listeners.get(listener);
        if (forward == null) {
            forward = new LocationListener() {
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new AMapLocation(location, new AMapLocException(0)));
                }
            };
            listeners.put(listener, forward);
        }
        manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider, minTime, minDistance, forward);
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }

    public void destory() {
        for (LocationListener forward : listeners.values()) {
            manager.removeUpdates(forward);
        }
        listeners.clear();
    }
}
