// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

public class OverlayItem {
	public OverlayItem(GeoPoint point, String title, String snippet) {
	}
}
