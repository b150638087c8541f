/*
 * Base activity that turns the Back key into a two-press exit. The first press sets a static flag
 * and shows a hint toast, and a timer clears the flag after two seconds. A second press inside
 * that window does three things: it resets the stored user id to -1 and the user name to null,
 * asks MyApplication to exit, and finishes this activity. Other keys go to the normal Activity
 * handling.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {
	
	/**
	 * Static, so the pending-exit state is shared by every activity that extends this class rather
	 * than held per instance.
	 */
	private static Boolean isExit = false;  //退出操作

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
/**
 * 在这里，当点击BACK后再继续点击两秒退出程序
 * 
 */
	public boolean onKeyDown(final int keyCode, KeyEvent event) {  //处理按键事件
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitBy2Click();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/** 
    * 双击退出函数 
    */  
   private void exitBy2Click() {
	   if (isExit == false) {  
           isExit = true; // 准备退出  
           Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();  
           Timer tExit = new Timer();  
           tExit.schedule(new TimerTask() {  
               @Override  
               public void run() {  
                   isExit = false; // 取消退出  
               }  
           }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务  
       } else {  
    	   //在取消，退出应用时，清空用户名和用户ID号
           sharedPreferenceData sd = new sharedPreferenceData();
           // -1 is the value CompActivity reads as logged out, since it checks for a stored id
           // below zero.
           sd.saveUserId(this, -1L);
           sd.saveUserName(this, null);
           MyApplication.getInstance().exit();
           finish();
       }  
   }
	
	
	
}
