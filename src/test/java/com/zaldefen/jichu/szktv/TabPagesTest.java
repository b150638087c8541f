/*
 * Checks what each tab's WebView loads and where its links and buttons lead. The WebView shadow
 * reports the last loaded URL and the activity shadow reports started intents. No server runs
 * here, and expected URLs are built from URL, which must match server_url. The readBytes test runs
 * on a daemon thread with a 10 second limit, so a read that never ends fails the test instead of
 * hanging it.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.ReadParse;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What each tab shows and where its links and buttons go. */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {
	/**
	 * Every expected URL is built from this value, so it must equal the app's server_url string.
	 */
	private static final String URL = "http://127.0.0.1:18080/";

	private static String loaded(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
	}

	/**
	 * Asserts the class of the started screen and returns the intent so its extras can be checked.
	 * Each call takes the intent off the queue.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void companyTabLoadsItsPageAndRoutesLinks() {
		CompActivity comp = Robolectric.buildActivity(CompActivity.class).setup().get();
		assertEquals(URL + "ws/app/company_tuijian.html?id=1&flag=0", loaded(comp));
		assertEquals("企业商城", ((TextView) comp.findViewById(R.id.textView1)).getText().toString());

		WebView webView = (WebView) comp.findViewById(R.id.webView1);
		// Calls the client directly: a tuijian_Detail link opens FirmInfoActivity with title and
		// url extras, while page2.html loads in the same WebView.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URL + "ws/tuijian_Detail?id=3");
		Intent detail = next(comp, FirmInfoActivity.class);
		assertEquals("企业详情", detail.getStringExtra("title"));
		assertEquals(URL + "ws/tuijian_Detail?id=3", detail.getStringExtra("url"));
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, URL + "ws/app/page2.html");
		assertEquals(URL + "ws/app/page2.html", loaded(comp));

		// The search button opens search_hyb.html in FirmInfoActivity.
		comp.findViewById(R.id.imageView1).performClick();
		Intent search = next(comp, FirmInfoActivity.class);
		assertEquals(URL + "ws/app/search_hyb.html", search.getStringExtra("url"));
		assertEquals("搜索", search.getStringExtra("title"));
	}

	/** The header's logo is copied with readBytes; an empty file has nothing available. */
	@Test
	public void logoCopyEndsOnAnEmptyFile() throws Exception {
		File empty = File.createTempFile("logopic", ".png");
		empty.deleteOnExit();
		// If readBytes never returned on an empty file, get would throw TimeoutException after 10
		// seconds. Being a daemon, the blocked thread would not keep the JVM running. The expected
		// result is an empty array.
		FutureTask<byte[]> copy = new FutureTask<byte[]>(() -> ReadParse.readBytes(new FileInputStream(empty)));
		Thread reader = new Thread(copy);
		reader.setDaemon(true);
		reader.start();
		assertEquals(0, copy.get(10, TimeUnit.SECONDS).length);
	}

	@Test
	public void recommendationAndMallTabsLoadTheirPages() {
		// The recommendation tab loads the company page with flag=1 instead of 0. The mall loads
		// getOneAllJson and hides its back button.
		assertEquals(URL + "ws/app/company_tuijian.html?id=1&flag=1", loaded(Robolectric.buildActivity(TjActivity.class).setup().get()));
		ProductActivity mall = Robolectric.buildActivity(ProductActivity.class).setup().get();
		assertEquals(URL + "ws/getOneAllJson?id=1", loaded(mall));
		assertEquals("商城", ((TextView) mall.findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.INVISIBLE, mall.findViewById(R.id.back).getVisibility());
	}

	@Test
	public void supplyAndDemandPagesOpenTheirLinksInTheDetailPage() {
		GqActivity gq = Robolectric.buildActivity(GqActivity.class).setup().get();
		PagerAdapter pages = ((ViewPager) gq.findViewById(R.id.viewPager)).getAdapter();
		assertEquals(2, pages.getCount());
		assertEquals("供应", pages.getPageTitle(0));
		assertEquals("求购", pages.getPageTitle(1));
		// Idling lets the pager build the fragment's view; its WebView is the first child of the
		// root.
		shadowOf(Looper.getMainLooper()).idle();
		WebView supply = (WebView) ((ViewGroup) gq.fragmentList.get(0).getView()).getChildAt(0);
		assertEquals(URL + "ws/app/supply.html?id=1", shadowOf(supply).getLastLoadedUrl());
		// A gq_detail link from the supply page opens FirmInfoActivity with this page's own title.
		shadowOf(supply).getWebViewClient().shouldOverrideUrlLoading(supply, URL + "ws/app/gq_detail?id=9");
		Intent detail = next(gq, FirmInfoActivity.class);
		assertEquals("信息详情", detail.getStringExtra("title"));
		assertEquals(URL + "ws/app/gq_detail?id=9", detail.getStringExtra("url"));
	}

	@Test
	public void moreTabShowsItsFiveFixedPages() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		PagerAdapter pages = ((ViewPager) more.findViewById(R.id.viewPager)).getAdapter();
		// Page i must carry titles[i]. With no server running, these five are the only pages.
		String[] titles = { "我的收藏", "一键拨打", "短信分享", "公司简介", "二维码分享" };
		assertEquals(titles.length, pages.getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pages.getPageTitle(i));
		}
	}

	@Test
	public void smsPageSharesTheAppLink() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		((ViewPager) more.findViewById(R.id.viewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View page = more.fragmentList.get(2).getView();
		// An empty number only shows the prompt toast. With a number, the intent is SENDTO to
		// smsto:, and its body is the title text plus the share link for id 1.
		page.findViewById(R.id.send).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.editText1)).setText("13800000000");
		page.findViewById(R.id.send).performClick();
		Intent sms = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000000", sms.getDataString());
		assertEquals("企业商城 " + URL + "ws/appShowPicture?id=1", sms.getStringExtra("sms_body"));
	}

	@Test
	public void homeCallButtonOpensThePhoneList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The home screen's call button opens the CallActivity list.
		home.findViewById(R.id.call).performClick();
		next(home, CallActivity.class);
	}
}
