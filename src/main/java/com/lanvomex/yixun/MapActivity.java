package com.lanvomex.yixun;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Shows the points openMap put in jwdString, one marker each, with the camera on the first one.
 */
public class MapActivity extends Activity {
	/**
	 * Points separated by ';', each "longitude,latitude,name". A point of another form is skipped.
	 */
	public static String jwdString = null;
	private MapView mapView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		AMap aMap = mapView.getMap();
		
		boolean first = true;
		for (String point : jwdString.split(";")) {
			String[] strings = point.split(",");
			if (strings.length != 3) {
				continue;
			}
			LatLng latLng = new LatLng(Double.parseDouble(strings[1]), Double.parseDouble(strings[0]));
			aMap.addMarker(new MarkerOptions().position(latLng).title(strings[2]));
			if (first) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				first = false;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
