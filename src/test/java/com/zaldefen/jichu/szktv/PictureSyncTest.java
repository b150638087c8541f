/*
 * Checks MainActivity's picture sync against the server and what HomeActivity shows afterward. The
 * assertions pair picDB class 1 with the background, class 3 with the logo and class 2 with the
 * public pictures. sync builds MainActivity, joins its sync threads and idles the looper. stored
 * opens and closes its own picDB for each read. One test changes the server data between two syncs
 * and uses the request log to check that only changed items are fetched.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureSyncTest extends WithServer {

	/** Starts the app and waits for its picture sync to end. */
	private MainActivity sync() throws Exception {
		// awaitSync joins each running ServerSyncThread for up to 10 seconds; the idle that
		// follows runs what the thread posted to the main looper.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitSync();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static picItem[] stored(Activity activity, int classId) {
		// Closed right after getAll, so no read leaves the database open. When a class has nothing
		// stored, getAll returns null, as the last test asserts.
		picDB db = new picDB(activity);
		picItem[] items = db.getAll(classId);
		db.dbClose();
		return items;
	}

	@Test
	public void emptyDatabaseGetsEveryPictureAndHomeShowsThem() throws Exception {
		MainActivity main = sync();
		assertArrayEquals(server.background, stored(main, 1)[0].getPicbyte());
		assertArrayEquals(server.logo, stored(main, 3)[0].getPicbyte());
		assertEquals(2, stored(main, 2).length);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.llayout)).getChildCount());
		assertTrue(home.findViewById(R.id.relativeLayout01).getBackground() instanceof BitmapDrawable);
		assertTrue(home.findViewById(R.id.RelativeLayout1).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void laterSyncFetchesOnlyWhatChanged() throws Exception {
		sync();
		// Arrays.copyOf pads with zeros, so the new background is ten bytes longer than the old
		// one and differs from it.
		byte[] newBackground = Arrays.copyOf(server.background, server.background.length + 10);
		byte[] kept = server.publicPictures.get(2);
		byte[] added = Arrays.copyOf(kept, kept.length + 10);
		server.background = newBackground;
		// Picture 1 is removed, 2 is kept, and 3 is added as a longer copy of 2. Clearing the log
		// afterward counts only the second sync's requests.
		server.publicPictures.remove(1);
		server.publicPictures.put(3, added);
		server.requests.clear();

		MainActivity main = sync();
		assertEquals(1, stored(main, 1).length);
		assertArrayEquals(newBackground, stored(main, 1)[0].getPicbyte());
		// The logo did not change, so no logo request is made. Exactly one public picture is
		// fetched, the new id 3, and class 2 then holds 2 and 3 in that order.
		assertFalse(server.requests.contains("queryLogoJson"));
		assertEquals(1, server.requests.stream().filter("queryPublicJsonById"::equals).count());
		picItem[] business = stored(main, 2);
		assertEquals(2, business.length);
		assertArrayEquals(kept, business[0].getPicbyte());
		assertArrayEquals(added, business[1].getPicbyte());
	}

	@Test
	public void nothingOnTheServerStoresNothing() throws Exception {
		// With nothing on the server, every class reads null, and Home falls back to app_name as
		// its title with no rows.
		server.background = null;
		server.logo = null;
		server.publicPictures.clear();
		MainActivity main = sync();
		assertNull(stored(main, 1));
		assertNull(stored(main, 3));
		assertNull(stored(main, 2));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(main.getString(R.string.app_name), ((TextView) home.findViewById(R.id.textView1)).getText().toString());
		assertEquals(0, ((LinearLayout) home.findViewById(R.id.llayout)).getChildCount());
	}
}
