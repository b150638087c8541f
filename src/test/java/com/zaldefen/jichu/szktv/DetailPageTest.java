/*
 * Drives FirmInfoActivity's WebViewClient with made-up links and checks where each one leads. It
 * covers which paths open a new detail page and under which title, and which paths need a stored
 * user id. It also checks how navigation, share, purchase-confirm and search links are turned into
 * intents, loads or toasts. Only started intents, toasts and the WebView's last loaded URL are
 * inspected.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The links that FirmInfoActivity routes without the server. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
	private static final String URL = "http://127.0.0.1:18080/";
	private FirmInfoActivity detail;
	private WebView webView;

	/**
	 * Opens a fresh detail screen for url and keeps the screen and its WebView in fields for tap.
	 */
	private FirmInfoActivity open(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", "信息详情");
		detail = Robolectric.buildActivity(FirmInfoActivity.class, new Intent().putExtras(bundle)).setup().get();
		webView = (WebView) detail.findViewById(R.id.webView1);
		return detail;
	}

	/**
	 * Passes a link through shouldOverrideUrlLoading and returns the next started activity, or
	 * null if the link started none.
	 */
	private Intent tap(String link) {
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		return shadowOf(detail).getNextStartedActivity();
	}

	@Test
	public void detailLinksOpenANewDetailPageWithTheirTitle() {
		open(URL + "ws/app/page.html");
		// Each pair maps a ws/ path to the title the newly opened detail page must carry.
		String[][] routes = { { "showProduct", "商品详情" }, { "app5", "信息详情" }, { "getProductById_hy", "信息详情" },
				{ "getContentById", "信息详情" }, { "getCompanyDescribe", "企业简介" }, { "getCompanyProject", "产品项目" } };
		for (String[] route : routes) {
			Intent next = tap(URL + "ws/" + route[0] + "?id=5");
			assertEquals(FirmInfoActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(URL + "ws/" + route[0] + "?id=5", next.getStringExtra("url"));
			assertEquals(route[1], next.getStringExtra("title"));
		}
		// A link that matches no route is loaded in the same WebView.
		tap(URL + "ws/app/other.html");
		assertEquals(URL + "ws/app/other.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void messageAndBuyingNeedALogin() {
		open(URL + "ws/app/page.html");
		// Without a stored user id no activity starts, and the buy link below leaves the page on
		// its current URL.
		assertNull(tap(URL + "ws/sendmessage?id=5"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		tap(URL + "ws/buyOnce?productId=5");
		assertEquals(URL + "ws/app/page.html", shadowOf(webView).getLastLoadedUrl());

		new sharedPreferenceData().saveUserId(detail, 7L);
		assertEquals(ReplyActivity.class.getName(), tap(URL + "ws/sendmessage?id=5").getComponent().getClassName());
		tap(URL + "ws/buyOnce?productId=5");
		// With user id 7, the buy link loads in place with &humanId=7 appended, and the header
		// text becomes 确认订单.
		assertEquals(URL + "ws/buyOnce?productId=5&humanId=7", shadowOf(webView).getLastLoadedUrl());
		assertEquals("确认订单", ((TextView) detail.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void navigationShareAndPurchaseLinks() {
		open(URL + "ws/app/page.html");
		// The query after navigation? is percent-encoded UTF-8, and it reaches MapLayerActivity
		// decoded as the des extra.
		Intent map = tap(URL + "ws/navigation?%E8%8B%8F%E5%B7%9E%E4%B8%AD%E5%BF%83");
		assertEquals(MapLayerActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("苏州中心", map.getStringExtra("des"));

		// The share link opens a chooser that wraps an ACTION_SEND whose text is the current
		// page's URL, not the share link itself.
		Intent chooser = tap(URL + "ws/share?id=5");
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(URL + "ws/app/page.html", send.getStringExtra(Intent.EXTRA_TEXT));

		// syn_inform goes back to MainActivity and shows a 购买成功 toast.
		assertEquals(MainActivity.class.getName(), tap(URL + "ws/syn_inform?id=5").getComponent().getClassName());
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchPageHidesTheStar() {
		open(URL + "ws/app/search_hyb.html");
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.fav).getVisibility());
		// The search page is loaded with ?id=1 appended to its URL.
		assertEquals(URL + "ws/app/search_hyb.html?id=1", shadowOf(webView).getLastLoadedUrl());
	}
}
