// Stand-in for the Baidu map SDK (not served by any registry): only what this app calls.
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

/**
 * Markers drawn with one drawable; subclasses hand their items over through createItem. Nothing is
 * drawn here, so populate has nothing to do.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	public ItemizedOverlay(Drawable marker) {
	}

	protected abstract Item createItem(int index);

	public abstract int size();

	protected final void populate() {
	}
}
