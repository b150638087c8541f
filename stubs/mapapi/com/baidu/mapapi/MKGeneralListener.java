// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
