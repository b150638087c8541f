// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the overlays, the centre and the zoom level; draws nothing. A tap becomes a GeoPoint by a
 * linear projection around the centre (256 pixels span 360 degrees at zoom 0) and goes to the
 * overlays, topmost first, until one takes it.
 */
public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * This stub shows no zoom buttons, unlike the Baidu SDK's map view, which shows its built-in
	 * ones.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	/** Millionths of a degree that one pixel spans at the current zoom. */
	static double e6PerPixel(int zoom) {
		return 360e6 / (256 * Math.pow(2, zoom));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || !isClickable()) {
			return super.onTouchEvent(event);
		}
		double scale = e6PerPixel(controller.zoom);
		GeoPoint point = new GeoPoint(
				(int) (controller.center.getLatitudeE6() - (event.getY() - getHeight() / 2f) * scale),
				(int) (controller.center.getLongitudeE6() + (event.getX() - getWidth() / 2f) * scale));
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTap(point, this)) {
				break;
			}
		}
		return true;
	}
}
