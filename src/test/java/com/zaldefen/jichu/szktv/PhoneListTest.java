/*
 * Checks the phone list that CallActivity and MoreActivity's second page build from the server's
 * phones. Rows appear once a background request answers, so tests poll with waitFor while the main
 * looper idles. Tapping a row opens a confirmation dialog, and its positive button starts an
 * ACTION_CALL intent. The last test holds the server's answer with a latch until the activity is
 * destroyed. It then checks that the late answer still posts work to the main looper, and runs
 * that work.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;

import companyserver.CompanyServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneListTest extends WithServer {

	/** Taps a row and confirms: the app dials that number. */
	private static void tapAndConfirm(View row, android.app.Activity activity) {
		// Both callers pass the row at index 2, whose number this helper expects in the call
		// intent.
		row.performClick();
		// The click has just shown this dialog. Idling after the positive button lets its handler
		// start the call before the intent is read.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:051265550002", call.getDataString());
	}

	@Test
	public void callActivityListsPhonesAndDialsTheTappedOne() throws Exception {
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		final LinearLayout rows = (LinearLayout) call.findViewById(R.id.LinearLayout1);
		// The layout reaches four children only after the list has arrived. The row at index 2
		// holds its label and number in its third child.
		waitFor(() -> rows.getChildCount() == 4);
		LinearLayout second = (LinearLayout) rows.getChildAt(2);
		assertEquals("售后服务  051265550002", ((TextView) second.getChildAt(2)).getText().toString());
		tapAndConfirm(second, call);
	}

	@Test
	public void callActivitySaysSoWhenThereIsNoPhone() throws Exception {
		// With no phones the activity shows a toast instead of rows; waitFor polls until the toast
		// appears.
		server.company.phones.clear();
		Robolectric.buildActivity(CallActivity.class).setup();
		waitFor(() -> "暂无联系电话".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void moreTabPhonePageListsAndDials() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ViewPager pager = (ViewPager) more.findViewById(R.id.viewPager);
		// Selecting page 1 and idling creates PhoneFragment's view before its layout is read.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		final View page = ((PhoneFragment) more.fragmentList.get(1)).getView();
		waitFor(() -> ((LinearLayout) page.findViewById(R.id.LinearLayout1)).getChildCount() == 4);
		tapAndConfirm(((LinearLayout) page.findViewById(R.id.LinearLayout1)).getChildAt(2), more);
	}

	/** A phone list that the server sends only once it is let go. */
	static class HeldPhones extends ArrayList<CompanyServer.Phone> {
		final CountDownLatch answer = new CountDownLatch(1);

		HeldPhones(List<CompanyServer.Phone> phones) {
			super(phones);
		}

		@Override
		public Iterator<CompanyServer.Phone> iterator() {
			try {
				// iterator cannot throw checked exceptions, so an interrupt becomes an unchecked
				// one.
				answer.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return super.iterator();
		}
	}

	@Test
	public void moreTabClosedBeforeThePhoneListArrives() throws Exception {
		HeldPhones phones = new HeldPhones(server.company.phones);
		// Swapped in before the activity is built, so its request meets the held list.
		server.company.phones = phones;
		// The activity is destroyed while its request is still waiting on the latch.
		Robolectric.buildActivity(MoreActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		phones.answer.countDown();
		// Polls up to 200 times at 25 ms, about five seconds, for the app's thread to post to the
		// main looper. The assertion fails if nothing arrives, and the final idle runs the posted
		// work after the activity is gone.
		for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(25);
		}
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
