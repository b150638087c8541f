/*
 * Runs LoginActivity against the server supplied by WithServer. A correct name and password finish
 * the screen with RESULT_OK and store the id, name and remember flag. After that, the personal
 * button on the 名家 tab opens PersonalActivity instead of LoginActivity. A wrong password stores
 * nothing, an empty field sends no request, and a stopped server gives the unreachable-server
 * toast.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {
	private final sharedPreferenceData sd = new sharedPreferenceData();

	/**
	 * Builds a fresh login screen, fills both fields and the checkbox, and clicks login; the
	 * request runs inside the click, so results can be asserted right after.
	 */
	private static LoginActivity login(String username, String password, boolean remember) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		((CheckBox) login.findViewById(R.id.login_remeberPassword)).setChecked(remember);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** The activity that the personal button of the 名家 tab opens. */
	private static String personalButtonOpens() {
		// imageView2 is the personal button; the activity it starts shows whether a user id is
		// stored.
		CompActivity comp = Robolectric.buildActivity(CompActivity.class).setup().get();
		comp.findViewById(R.id.imageView2).performClick();
		return shadowOf(comp).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void rightNameAndPasswordLogIn() {
		assertEquals(LoginActivity.class.getName(), personalButtonOpens());
		LoginActivity login = login("zhang", "123456", true);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// 7 is the id the server answers for zhang with 123456.
		assertEquals(7, sd.getUserId(login));
		assertEquals("zhang", sd.getUserName(login));
		assertEquals(1, sd.getMmSave(login));
		assertEquals(PersonalActivity.class.getName(), personalButtonOpens());
	}

	@Test
	public void wrongPasswordStoresNothing() {
		LoginActivity login = login("zhang", "654321", true);
		assertEquals("用户名或密码错误!", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, sd.getUserId(login));
		// getUserName gives null when no name was ever saved.
		assertNull(sd.getUserName(login));
	}

	@Test
	public void emptyFieldSendsNothing() {
		login("zhang", "", false);
		assertEquals("用户名和密码不能为空!", ShadowToast.getTextOfLatestToast());
		// server.requests stays empty because the empty-field check returns before any URL is
		// built.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void noServerSaysUnreachable() {
		// With the server stopped, the request throws, and login() reports that as unreachable.
		server.stop();
		LoginActivity login = login("zhang", "123456", false);
		assertEquals("无法连接至服务器!", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, sd.getUserId(login));
	}
}
