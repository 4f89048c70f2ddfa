/* Stand-in for AMap's map, a renderer: it keeps the markers and camera it is given and draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public CameraUpdate camera;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }
}
