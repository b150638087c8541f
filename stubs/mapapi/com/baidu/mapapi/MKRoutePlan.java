// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

public class MKRoutePlan {
	private final MKRoute route;

	public MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return index == 0 ? route : null;
	}
}
