// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.app.Application;

/**
 * Holds the SDK's state. The map service that checks keys cannot be had here, so every key is
 * refused with permission error 300, as the service does for a key it refuses.
 */
public class BMapManager {
	public static final int PERMISSION_REFUSED = 300;

	private final MKLocationManager locationManager;

	public BMapManager(Application application) {
		locationManager = new MKLocationManager(application);
	}

	public boolean init(String key, MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_REFUSED);
		}
		return false;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
