// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

/**
 * Geocoding and route searches need the map service, which cannot be had here: each search answers
 * its listener at once with the refused key's error and no result.
 */
public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return manager != null;
	}

	public int setDrivingPolicy(int policy) {
		return 0;
	}

	public int geocode(String address, String city) {
		listener.onGetAddrResult(null, BMapManager.PERMISSION_REFUSED);
		return -1;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		listener.onGetDrivingRouteResult(null, BMapManager.PERMISSION_REFUSED);
		return -1;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		listener.onGetTransitRouteResult(null, BMapManager.PERMISSION_REFUSED);
		return -1;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		listener.onGetWalkingRouteResult(null, BMapManager.PERMISSION_REFUSED);
		return -1;
	}
}
