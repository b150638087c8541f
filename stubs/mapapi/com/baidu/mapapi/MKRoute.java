// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

/**
 * A route from one point to another.
 */
public class MKRoute {
	private final GeoPoint start, end;

	public MKRoute(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.end = end;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}
}
