package com.zaldefen.jichu.szktv.util;

/**
 * One entry of the company's phone list from ws/allphone.
 */
public class WsPhone {
	/**
	 * Read-only. The class offers only getters.
	 */
	private String phone_Name;
	private String phone_Number;

	public String getPhone_Name() {
		return phone_Name;
	}

	public String getPhone_Number() {
		return phone_Number;
	}
}
