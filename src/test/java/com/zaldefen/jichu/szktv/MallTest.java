/*
 * Taps mall links on ProductActivity against the WithServer server and checks the resulting
 * intents and toasts. Category links open either the next category level or a product list, titled
 * with the category's name. Add-to-cart needs a stored user id; it then shows a success or failure
 * toast from the server's answer, and the server records accepted items in server.cart.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mall's links in the 商城 tab, routed by FirmInfoActivity against the server. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends WithServer {

	private ProductActivity mall;
	private String url;

	/** Follows a link of the mall's page as a tap would. */
	private void tap(String link) {
		// The screen is built on the first tap and reused; url keeps the server_url prefix that
		// the links and expected URLs share.
		if (mall == null) {
			mall = Robolectric.buildActivity(ProductActivity.class).setup().get();
			url = mall.getString(R.string.server_url);
		}
		WebView webView = (WebView) mall.findViewById(R.id.webView1);
		// Every mall link must be consumed by the client, which returns true.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url + link));
	}

	private void assertOpened(String link, String title) {
		Intent next = shadowOf(mall).getNextStartedActivity();
		assertEquals(FirmInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url + link, next.getStringExtra("url"));
		assertEquals(title, next.getStringExtra("title"));
	}

	@Test
	public void categoryLinksOpenTheNextLevelOrTheProducts() {
		tap("ws/app/erji?1");
		// An erji link opens either the next level (getTwoAllJson with fatherId) or the product
		// list (findALlProductsByClass with pcone), depending on the category; sanji and siji
		// follow the same pattern one level down.
		assertOpened("ws/getTwoAllJson?id=1&fatherId=1", "家具");
		tap("ws/app/erji?4");
		assertOpened("ws/findALlProductsByClass?id=1&pcone=4", "灯具");
		tap("ws/app/sanji?2");
		assertOpened("ws/getThreeAllJson?id=1&fatherId=2", "沙发");
		tap("ws/app/siji?3");
		assertOpened("ws/findALlProductsByClass?id=1&pcthree=3", "床");
	}

	@Test
	public void addToCartNeedsALoginAndSaysWhatTheServerAnswers() {
		tap("ws/addCart?productId=101");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// Without a login the request never reaches the server, so the cart stays empty.
		assertTrue(server.cart.isEmpty());

		new sharedPreferenceData().saveUserId(mall, 7L);
		tap("ws/addCart?productId=101");
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		// The stored user id reaches the server as humanId.
		assertEquals("7", server.cart.get(0).get("humanId"));

		tap("ws/addCart?productId=999");
		assertEquals("加入购物车失败", ShadowToast.getTextOfLatestToast());
		// Product 999 is refused, so the cart still holds only the first entry.
		assertEquals(1, server.cart.size());
	}
}
