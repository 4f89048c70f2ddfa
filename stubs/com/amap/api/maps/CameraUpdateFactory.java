/* Stand-in for AMap's camera moves. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate changeLatLng(LatLng target) {
        return new CameraUpdate(target);
    }
}
