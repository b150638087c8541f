// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	public boolean initMapActivity(BMapManager manager) {
		return manager != null;
	}

	protected abstract boolean isRouteDisplayed();
}
