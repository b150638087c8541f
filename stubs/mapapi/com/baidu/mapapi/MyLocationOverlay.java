// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The device's position marker; enabling and disabling only switch flags here.
 */
public class MyLocationOverlay extends Overlay {
	private boolean myLocation, compass;

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		myLocation = true;
		return true;
	}

	public void disableMyLocation() {
		myLocation = false;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	public void disableCompass() {
		compass = false;
	}
}
