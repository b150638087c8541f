package com.zaldefen.jichu.szktv;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldefen.hyb.hdmm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does and prints what MainActivity's window shows. Not part of the
 * test run: start it with mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		StringBuilder shown = new StringBuilder("MainActivity tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			shown.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println(shown);
		System.out.println("current tab: " + main.getTabHost().getCurrentTabTag());
	}
}
