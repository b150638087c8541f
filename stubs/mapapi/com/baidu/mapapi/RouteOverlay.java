// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * A route drawn over the map; its spans cover the route's two ends.
 */
public class RouteOverlay extends Overlay {
	private MKRoute route;

	public RouteOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKRoute route) {
		this.route = route;
	}

	public int getLatSpanE6() {
		return Math.abs(route.getEnd().getLatitudeE6() - route.getStart().getLatitudeE6());
	}

	public int getLonSpanE6() {
		return Math.abs(route.getEnd().getLongitudeE6() - route.getStart().getLongitudeE6());
	}
}
