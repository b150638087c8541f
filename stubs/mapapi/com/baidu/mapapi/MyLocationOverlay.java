// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The device's position marker; nothing is drawn here, so enabling and disabling only return.
 */
public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return true;
	}

	public void disableMyLocation() {
	}

	public boolean enableCompass() {
		return true;
	}

	public void disableCompass() {
	}
}
