/*
 * Holds a bookmark's display name and link; setters fill it before bookmarkDataBase.insert, and
 * getAll returns rows of this type.
 */
package com.zaldefen.jichu.szktv.util;

/**
 * Plain holder for one bookmark row.
 */
public class bookMarkItem {

	private String markName;
	private String markLink;

	public String getMarkName() {
		return markName;
	}

	public void setMarkName(String markName) {
		this.markName = markName;
	}

	public String getMarkLink() {
		return markLink;
	}

	public void setMarkLink(String markLink) {
		this.markLink = markLink;
	}
}
