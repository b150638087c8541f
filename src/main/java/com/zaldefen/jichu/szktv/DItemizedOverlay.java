/*
 * Keeps OverlayItem markers in a list that the map overlay reads by index through createItem and
 * size, so each addOverlay call grows the list and then refreshes the overlay.
 */
package com.zaldefen.jichu.szktv;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the destination marker.
 */
public class DItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	protected Context context;
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

	public DItemizedOverlay(Context context, Drawable marker) {
		super(marker);
		this.context = context;
	}

	public void addOverlay(OverlayItem item) {
		overlayItems.add(item);
		// populate() has the base overlay read size() and createItem(i) again, so the new item is
		// picked up.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlayItems.get(i);
	}

	@Override
	public int size() {
		return overlayItems.size();
	}
}
