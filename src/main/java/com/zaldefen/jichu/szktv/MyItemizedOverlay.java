package com.zaldefen.jichu.szktv;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

/**
 * The tap overlay: a tap on the map makes that point the destination (请点选目的地) and gives way
 * to its marker; clearing the route puts this overlay back.
 */
public class MyItemizedOverlay extends DItemizedOverlay {

	public MyItemizedOverlay(Context context, Drawable marker) {
		super(context, marker);
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// Removed before the destination is set, so later taps cannot choose another one.
		mapView.getOverlays().remove(this);
		((MapLayerActivity) context).dTapOverLay(point);
		// The cast needs the overlay to be built with a MapLayerActivity as its context.
		return true;
	}
}
