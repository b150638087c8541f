// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

/**
 * Something drawn over the map; a tap goes to it as a GeoPoint.
 */
public class Overlay {
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
