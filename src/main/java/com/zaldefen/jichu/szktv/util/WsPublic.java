package com.zaldefen.jichu.szktv.util;

/**
 * One business picture from ws/queryPublicJson*; the name is the picture's byte count as text.
 */
public class WsPublic {
	/**
	 * This is the picture's byte count as text, not a name to display.
	 */
	private String publicname;
	private int publicid;
	private byte[] publicpic;

	public String getPublicname() {
		return publicname;
	}

	public int getPublicid() {
		return publicid;
	}

	public byte[] getPublicpic() {
		return publicpic;
	}
}
