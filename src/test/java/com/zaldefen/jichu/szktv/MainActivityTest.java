/*
 * Starts MainActivity and checks three things: it records the screen size in Constant, it opens on
 * 首页, and checking each of the six radio buttons selects the tab with the matching tag, whose
 * content intent targets the expected activity.
 */
package com.zaldefen.jichu.szktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;
import android.widget.TabHost;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithSixTabsAndRadioButtonsSwitchThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TabHost tabHost = main.getTabHost();
		// Both sizes are set while MainActivity starts, so each must be positive.
		assertTrue(Constant.displayWidth > 0 && Constant.displayHeight > 0);
		assertEquals("首页", tabHost.getCurrentTabTag());

		int[] buttons = { R.id.main_tab_home, R.id.main_tab_comp, R.id.main_tab_tj, R.id.main_tab_store, R.id.main_tab_gq, R.id.main_tab_more };
		String[] tags = { "首页", "名家", "推荐", "商城", "供求", "更多" };
		Class<?>[] screens = { HomeActivity.class, CompActivity.class, TjActivity.class, ProductActivity.class, GqActivity.class, MoreActivity.class };
		// Walking from last to first makes the very first check already move off the start tab 首页.
		for (int i = tags.length - 1; i >= 0; i--) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			assertEquals(tags[i], tabHost.getCurrentTabTag());
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tags[i]);
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
	}
}
