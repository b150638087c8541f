/*
 * Checks the two-press exit. A first BACK on MainActivity only shows a toast, and a second one
 * finishes it and other open screens such as CallActivity. The stored login is cleared unless its
 * remember flag is 1. PersonalActivity clears the login on exit whatever the flag. Each test waits
 * after it so the next one starts with no exit pending.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** BACK twice within two seconds leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	private final sharedPreferenceData sd = new sharedPreferenceData();

	/** The pending exit is shared and ends two seconds after the first BACK. */
	@After
	public void letThePendingExitEnd() throws InterruptedException {
		// 2100 ms is 100 ms past the window, so the next test's first BACK counts as a first press
		// again.
		Thread.sleep(2100);
	}

	private void logIn(Activity activity, int remember) {
		sd.saveUserId(activity, 7L);
		sd.saveUserName(activity, "zhang");
		// On MainActivity, remember 1 keeps the login across the exit and 0 clears it.
		sd.saveMmSave(activity, remember);
	}

	private static void back(MainActivity main) {
		// dispatchKeyEvent sends the press through the activity's normal key handling.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void secondBackFinishesEveryScreenAndForgetsAnUnrememberedLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// CallActivity is built only to show that the exit also finishes screens other than the
		// one pressed.
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		logIn(main, 0);
		back(main);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(call.isFinishing());
		// -1 is what getUserId gives once no id is stored.
		assertEquals(-1, sd.getUserId(main));
	}

	@Test
	public void rememberedLoginSurvivesTheExit() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		logIn(main, 1);
		back(main);
		back(main);
		assertTrue(main.isFinishing());
		assertEquals(7, sd.getUserId(main));
		assertEquals("zhang", sd.getUserName(main));
	}

	@Test
	public void otherScreensAlwaysForgetTheLogin() {
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		logIn(personal, 1);
		// On this screen onKeyDown is called directly, and the remember flag of 1 does not keep
		// the login.
		personal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(personal.isFinishing());
		personal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(personal.isFinishing());
		assertEquals(-1, sd.getUserId(personal));
	}

	@Test
	public void backAfterTwoSecondsStartsOver() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		back(main);
		Thread.sleep(2100);
		// Reset so the assertion sees only a toast from the later press.
		ShadowToast.reset();
		back(main);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
