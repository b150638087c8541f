/*
 * Callback interface with one method that receives an int view value.
 */
package com.zaldefen.jichu.szktv.util;

public interface OnViewChangeListener {
		void OnViewChange(int view);
	}
