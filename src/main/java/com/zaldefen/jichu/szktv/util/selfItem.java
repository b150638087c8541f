package com.zaldefen.jichu.szktv.util;

/**
 * A custom module (ws/getSelflist_hyb) or a mall category (ws/get*Remark, where id is the number
 * of sub-categories).
 */
public class selfItem {
	/**
	 * For a mall category this counts its sub-categories. It is not a key.
	 */
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
