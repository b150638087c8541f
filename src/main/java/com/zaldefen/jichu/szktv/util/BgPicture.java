package com.zaldefen.jichu.szktv.util;

/**
 * One picture from ws/queryIdJson or ws/queryLogoJson.
 */
public class BgPicture {
	/**
	 * The picture's bytes. The class offers only this getter.
	 */
	private byte[] bgpic;

	public byte[] getBgpic() {
		return bgpic;
	}
}
