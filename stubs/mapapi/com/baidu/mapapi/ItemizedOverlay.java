// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers drawn with one drawable; subclasses hand their items over through createItem.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	protected final void populate() {
		items.clear();
		for (int i = 0; i < size(); i++) {
			items.add(createItem(i));
		}
	}
}
