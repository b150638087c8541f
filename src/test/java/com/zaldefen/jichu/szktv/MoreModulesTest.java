/*
 * Checks that MoreActivity's pager appends one page for each module the server returns, after its
 * five fixed pages, and that such a page loads the module's content URL. Through WithServer, a
 * server listens on server_url's port during each test.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaldefen.hyb.hdmm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The 更多 tab: the company's own modules from the server follow the five fixed pages. */
@RunWith(RobolectricTestRunner.class)
public class MoreModulesTest extends WithServer {

	@Test
	public void serverModulesBecomePagesAfterTheFixedFive() {
		// The default server data yields one module, so there are six pages and index 5 is the
		// server's page.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ViewPager pager = (ViewPager) more.findViewById(R.id.viewPager);
		PagerAdapter pages = pager.getAdapter();
		assertEquals(6, pages.getCount());
		assertEquals("招聘信息", pages.getPageTitle(5));
		// Selecting the page and idling lets the pager build the fragment's view, whose first
		// child is the WebView. It must load server_url plus the content path with id 31.
		pager.setCurrentItem(5);
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = (WebView) ((ViewGroup) more.fragmentList.get(5).getView()).getChildAt(0);
		assertEquals(more.getString(R.string.server_url) + "ws/getModuleContent?id=31", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void noModulesLeavesTheFixedFive() {
		// Emptying the server's module list before the activity is built leaves only the five
		// fixed pages.
		server.company.modules.clear();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(5, ((ViewPager) more.findViewById(R.id.viewPager)).getAdapter().getCount());
	}
}
