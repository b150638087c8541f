/*
 * Checks PersonalActivity's menu, whose cells are found by ids counted up from 9521. The first
 * five cells start screens, and cell 9526 logs out. The logout test stores a user through
 * sharedPreferenceData, clicks, and then reads the same values back.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal menu: a grid of cells with ids 9521 and up. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	@Test
	public void menuEntriesOpenTheirScreens() {
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// Parallel arrays: cell 9521+i must start screens[i] with typeIds[i] as its "typeId"
		// extra, where null means no extra. For example, i=2 is cell 9523, which opens
		// FabuActivity with "2". Cells 9522 and 9523 differ only in that extra.
		Class<?>[] screens = { ReplyActivity.class, FabuActivity.class, FabuActivity.class, MapLayerActivity.class, FavoriteActivity.class };
		String[] typeIds = { null, "1", "2", null, null };
		for (int i = 0; i < screens.length; i++) {
			personal.findViewById(9521 + i).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only its
			// own click.
			Intent next = shadowOf(personal).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(typeIds[i], next.getStringExtra("typeId"));
		}
	}

	@Test
	public void logoutForgetsTheUser() {
		PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		sharedPreferenceData sd = new sharedPreferenceData();
		sd.saveUserId(personal, 7L);
		sd.saveUserName(personal, "zhang");
		sd.saveMmSave(personal, 1);
		// After logout the getters read -1 for the id, null for the name and 0 for the saved flag.
		personal.findViewById(9526).performClick();
		assertEquals("已注销", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, sd.getUserId(personal));
		assertNull(sd.getUserName(personal));
		assertEquals(0, sd.getMmSave(personal));
	}
}
