package com.zaldefen.jichu.szktv.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open activities so that exiting the app can finish every one of them.
 */
public class MyApplication {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private MyApplication() {
	}

	/**
	 * Synchronized, so two threads calling at the same moment still share one instance.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	//添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	//遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish the same activities again.
		activityList.clear();
	}
}
