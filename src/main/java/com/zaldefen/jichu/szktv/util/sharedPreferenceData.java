/*
 * Saves and reads single values in private SharedPreferences files. The user id and user name
 * share the user file, while the color, activity and mm flags each use a file of their own. Each
 * save commits synchronously, and each getter returns its default when nothing has been saved: -1
 * for the id, null for the name, 3 for color, 1 for the activity flag and 0 for the mm flag.
 */
package com.zaldefen.jichu.szktv.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class sharedPreferenceData {
	/**
	 * The Long is unboxed for putLong, so a null userId throws NullPointerException.
	 */
	public void saveUserId(Activity activity, Long userId){
		SharedPreferences shareddata=activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor shareddata_edit=shareddata.edit();
		shareddata_edit.putLong("id", userId);
		// commit writes to storage synchronously on the calling thread before returning.
		shareddata_edit.commit();
	}
	public long getUserId(Activity activity){
		SharedPreferences shareddata=activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		return shareddata.getLong("id",-1);
	}
	public void saveUserName(Activity activity, String userName){
		SharedPreferences shareddata=activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		Editor shareddata_edit=shareddata.edit();
		shareddata_edit.putString("name", userName);
		shareddata_edit.commit();
	}
	public String getUserName(Activity activity){
		SharedPreferences shareddata=activity.getSharedPreferences("user", Context.MODE_PRIVATE);
		return shareddata.getString("name", null);
	}
	public void saveColor(Activity activity, int flag){
		SharedPreferences shareddata=activity.getSharedPreferences("color", Context.MODE_PRIVATE);
		Editor shareddata_edit=shareddata.edit();
		shareddata_edit.putInt("flag", flag);
		shareddata_edit.commit();
	}
	public int getColor(Activity activity){
		SharedPreferences shareddata=activity.getSharedPreferences("color", Context.MODE_PRIVATE);
		return shareddata.getInt("flag", 3);
	}
	public void saveActivityFlag(Activity activity, int flag){
		SharedPreferences shareddata=activity.getSharedPreferences("activityFlag", Context.MODE_PRIVATE);
		Editor shareddata_edit=shareddata.edit();
		shareddata_edit.putInt("activityFlag", flag);
		shareddata_edit.commit();
	}
	public int getActivityFlag(Activity activity){
		SharedPreferences shareddata=activity.getSharedPreferences("activityFlag", Context.MODE_PRIVATE);
		return shareddata.getInt("activityFlag", 1);
	}
	public void saveMmSave(Activity activity, int flag){
		SharedPreferences shareddata=activity.getSharedPreferences("mmFlag", Context.MODE_PRIVATE);
		Editor shareddata_edit=shareddata.edit();
		shareddata_edit.putInt("mmFlag", flag);
		shareddata_edit.commit();
	}
	public int getMmSave(Activity activity){
		SharedPreferences shareddata=activity.getSharedPreferences("mmFlag", Context.MODE_PRIVATE);
		return shareddata.getInt("mmFlag", 0);
	}
}
