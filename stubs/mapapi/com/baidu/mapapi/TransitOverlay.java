// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.app.Activity;

/**
 * A transit plan drawn over the map.
 */
public class TransitOverlay extends RouteOverlay {
	public TransitOverlay(Activity activity, MapView mapView) {
		super(activity, mapView);
	}

	public void setData(MKTransitRoutePlan plan) {
		setData(plan.getRoute(0));
	}
}
