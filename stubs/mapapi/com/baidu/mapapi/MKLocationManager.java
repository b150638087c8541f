// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the fixes of Android's GPS provider on to the SDK's location listeners.
 */
public class MKLocationManager {
	private final LocationManager androidManager;
	private final Map<LocationListener, android.location.LocationListener> forwarders =
			new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		androidManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		android.location.LocationListener forwarder = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		forwarders.put(listener, forwarder);
		androidManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, forwarder);
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			androidManager.removeUpdates(forwarder);
		}
	}
}
