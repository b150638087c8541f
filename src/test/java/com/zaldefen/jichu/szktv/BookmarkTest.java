/*
 * Checks bookmarks end to end under Robolectric. It covers saving the current detail page from the
 * star and from menu item 1, listing bookmarks in FavoriteActivity and in the 更多 tab, and opening
 * them in FirmInfoActivity. It also checks deleting by long press and confirm, and the hint toast
 * when no bookmarks exist. The helpers read and write bookmarkDataBase directly, opening and
 * closing it around each use.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.bookMarkItem;
import com.zaldefen.jichu.szktv.util.bookmarkDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	/**
	 * A loopback page handed to FirmInfoActivity; when that page is bookmarked, the stored row
	 * uses it as both link and name.
	 */
	private static final String PAGE = "http://127.0.0.1:18080/ws/app/page.html";

	/**
	 * Returns null rather than an empty array when no rows remain, as the delete test asserts.
	 */
	private static bookMarkItem[] stored(Activity activity) {
		bookmarkDataBase db = new bookmarkDataBase(activity);
		bookMarkItem[] items = db.getAll();
		db.dbClose();
		return items;
	}

	private static void store(String link) {
		// A throwaway activity serves only as the database context, so the row exists before the
		// screen under test starts.
		bookmarkDataBase db = new bookmarkDataBase(Robolectric.buildActivity(Activity.class).setup().get());
		bookMarkItem item = new bookMarkItem();
		item.setMarkName("沙发");
		item.setMarkLink(link);
		db.insert(item);
		db.dbClose();
	}

	@Test
	public void starAndMenuItemStoreThePage() {
		FirmInfoActivity detail = Robolectric.buildActivity(FirmInfoActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
		WebView webView = (WebView) detail.findViewById(R.id.webView1);
		// Robolectric loads nothing, so the page-finished callback is driven by hand before the
		// star is pressed.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
		detail.findViewById(R.id.fav).performClick();
		assertEquals("已添加至收藏！", ShadowToast.getTextOfLatestToast());
		shadowOf(detail).clickMenuItem(1);
		bookMarkItem[] items = stored(detail);
		// One row comes from the star and one from the menu; two rows with the same link are both
		// kept.
		assertEquals(2, items.length);
		for (bookMarkItem item : items) {
			assertEquals(PAGE, item.getMarkLink());
			assertEquals(PAGE, item.getMarkName());
		}
	}

	@Test
	public void favoritesListOpensAndDeletesBookmarks() {
		store("127.0.0.1:18080/ws/showProduct?id=5");

		FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		ListView list = (ListView) favorites.findViewById(R.id.listView1);
		assertEquals("沙发", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favorites).getNextStartedActivity();
		assertEquals(FirmInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/ws/showProduct?id=5", open.getStringExtra("url"));

		deleteFirst(list);
		// With its only row deleted, the database gives null, and the adapter below is empty.
		assertNull(stored(favorites));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Long-presses the first row, which must consume the press, and confirms 删除. */
	private static void deleteFirst(ListView list) {
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-thread work so the list is updated before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noBookmarksShowsTheHint() {
		// Nothing is stored first, so the screen starts with an empty list and shows the hint.
		Robolectric.buildActivity(FavoriteActivity.class).setup();
		assertEquals("在信息详情页面，点击菜单，选择“添加至收藏”，即可在此查看。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreTabListsBookmarks() {
		store(PAGE);

		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The first fragment of MoreActivity holds the bookmark list.
		ListView list = (ListView) more.fragmentList.get(0).getView().findViewById(R.id.listView1);
		assertEquals("沙发", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertEquals(PAGE, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void moreTabDropsBookmarksDeletedInTheFavoritesScreen() {
		store(PAGE);
		ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
		ListView list = (ListView) more.get().fragmentList.get(0).getView().findViewById(R.id.listView1);
		// The 更多 tab's list also consumes a long press before the row is deleted elsewhere.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));

		// The row is deleted in FavoriteActivity while this tab is paused; after resume the tab's
		// list must be empty, so it re-reads the database.
		more.pause();
		deleteFirst((ListView) Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.listView1));
		more.resume();
		assertEquals(0, list.getAdapter().getCount());
	}
}
