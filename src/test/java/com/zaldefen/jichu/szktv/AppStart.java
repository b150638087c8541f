package com.zaldefen.jichu.szktv;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;

import companyserver.CompanyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the company's server stand-in on its shipped data, then the app as its launcher does, and
 * prints what MainActivity's window and its home tab show. Not part of the test run: start it with
 * mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server must be up before MainActivity starts, because its picture sync runs at
		// startup.
		CompanyServer server = WithServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab_group);
		StringBuilder shown = new StringBuilder("MainActivity tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			// The checked tab is printed in brackets, e.g. "MainActivity tabs: [首页] 名家 推荐 ...".
			shown.append(tab.isChecked() ? " [" + tab.getText() + "]" : " " + tab.getText());
		}
		System.out.println(shown);
		System.out.println("current tab: " + main.getTabHost().getCurrentTabTag());

		// The home tab, once the picture sync has stored what the server has.
		WithServer.awaitSync();
		// HomeActivity reads picDB only in onCreate, so it is built after the sync has finished
		// storing.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// An empty header label means the logo is shown, because refresh() clears the text when a
		// logo is stored.
		System.out.println("home: background " + (home.findViewById(R.id.relativeLayout01).getBackground() != null ? "shown" : "none")
				+ ", header " + (((TextView) home.findViewById(R.id.textView1)).length() > 0 ? "text " + ((TextView) home.findViewById(R.id.textView1)).getText() : "logo")
				+ ", " + ((LinearLayout) home.findViewById(R.id.llayout)).getChildCount() + " business pictures, button "
				+ ((Button) home.findViewById(R.id.call)).getText());
		// Stopped so that the port is free for the next run.
		server.stop();
	}
}
