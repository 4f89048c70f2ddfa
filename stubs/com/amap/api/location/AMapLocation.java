/* Stand-in for AMap's location fix: an Android Location with AMap's error code. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;

    public AMapLocation(Location location, AMapLocException exception) {
        super(location);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
