// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

/**
 * The map's centre and zoom level (1 to 18).
 */
public class MapController {
	GeoPoint center = new GeoPoint(39914714, 116404269);
	int zoom = 12;

	public void setZoom(int zoom) {
		this.zoom = Math.max(1, Math.min(18, zoom));
	}

	public void animateTo(GeoPoint point) {
		if (point != null) {
			center = point;
		}
	}

	/** Zooms in as far as a 256-pixel view still shows both spans. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6));
		int level = 18;
		while (level > 1 && MapView.e6PerPixel(level) * 256 < span) {
			level--;
		}
		zoom = level;
	}
}
