/*
 * Builds a tabbed ViewPager screen: five fixed pages, followed by one page per custom module
 * listed by the server, all served through myPagerAdapter from two parallel lists. The header's
 * search button opens a search page in FirmInfoActivity. The personal button opens login or the
 * personal screen, depending on the stored user id. The header background comes from a stored logo
 * image if one exists; otherwise a colour is used and the app name is shown.
 */
package com.zaldefen.jichu.szktv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.ReadParse;
import com.zaldefen.jichu.szktv.util.selfItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MoreActivity extends FragmentActivity{
 
	private ImageView searchButton,personalButton;
	private RelativeLayout headerLayout;
	private TextView appName;
	private String server_url;
	private HttpGet request;
	private HttpResponse response;
	private Bitmap bitmap;
	private String user_id;
	
	/**
	 * These lists are parallel: titleList at index i is the tab title of fragmentList at index i.
	 * The adapter receives these same list objects.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<String> titleList = new ArrayList<String>();

	
	class myPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> fragmentList;
		private List<String> titleList;
		
		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
				List<String> titleList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.titleList = titleList;
		}

		@Override
		public Fragment getItem(int position) {
			// An empty or null list yields null, but getCount then reports 0, so the pager has no
			// position to request.
			if(fragmentList == null || fragmentList.size() == 0){
				return null;
			}			
			return fragmentList.get(position);
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// A page without a matching title gets an empty tab label instead of an index error.
			return titleList.size() > position?titleList.get(position):"";
		}
		@Override
		public int getCount() {
			return fragmentList == null?0:fragmentList.size();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		this.setContentView(R.layout.activity_gq);
		
		searchButton = (ImageView)findViewById(R.id.imageView1);
		personalButton = (ImageView)findViewById(R.id.imageView2);
		searchButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bb = new Bundle();
				// server_url is assigned further down in onCreate. The listener reads it only on
				// click, after onCreate has finished.
				bb.putString("url", server_url + "ws/app/search_hyb.html");
				bb.putString("title", "搜索");
				Intent intent = new Intent(MoreActivity.this,FirmInfoActivity.class);
				intent.putExtras(bb);
				startActivityForResult(intent , 1);
			}
		});
		
		personalButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				sharedPreferenceData sd = new sharedPreferenceData();
				Long id = sd.getUserId(MoreActivity.this);
				// A negative stored id counts as not logged in. Both branches start their screen
				// with request code 1.
				if(id<0){
					Intent intent = new Intent(MoreActivity.this,LoginActivity.class);
					startActivityForResult(intent , 1);
				}else{
					Intent intent = new Intent(MoreActivity.this,PersonalActivity.class);
					startActivityForResult(intent , 1);
				}
			}
		});
		server_url = this.getString(R.string.server_url);
		user_id = this.getString(R.string.user_id);
		//		设置top背景样式
		headerLayout = (RelativeLayout)findViewById(R.id.linearLayout03);	
		
		// When a logo stream exists, it is decoded and set as the header background. Otherwise the
		// colour drawable is used, and the app name is shown at text size 20.
		InputStream is = ReadParse.getBgLogoPic(this, "logopic");
		if(is!=null){
			Bitmap bitmap =  BitmapFactory.decodeStream(is);			
			headerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			headerLayout.setBackgroundResource(R.drawable.color3);
			
			appName = (TextView)findViewById(R.id.textView1);
			String aName = this.getString(R.string.app_name);
			appName.setText(aName);
			appName.setTextSize(20);
		}		
		
		ViewPager vp = (ViewPager)findViewById(R.id.viewPager);
		
		//默认
		Fragment f;
		f = new FavFragment();
		fragmentList.add(f);
		titleList.add("我的收藏");
		
		f = new PhoneFragment();
		fragmentList.add(f);
		titleList.add("一键拨打");	
		
		f = new SmsFragment();
		fragmentList.add(f);
		titleList.add("短信分享");
		
		// Each web page is a ViewPagerFragment1 given a full URL, for example server_url +
		// "ws/firminfo?id=" + user_id.
		f = new ViewPagerFragment1(server_url + "ws/firminfo?id=" + user_id);
		fragmentList.add(f);
		titleList.add("公司简介");
		
		f = new ViewPagerFragment1(server_url + "ws/appShowPicture?id=" + user_id);
		fragmentList.add(f);
		titleList.add("二维码分享");
		
		
		//自定义
		try{
		request = new HttpGet(server_url + "ws/getSelflist_hyb?id="+user_id);
		response = new DefaultHttpClient().execute(request);
		// Only a 200 response is parsed. A body of the literal "null" means there are no custom
		// modules, and any other body is read as a JSON array of selfItem.
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String listStr = EntityUtils.toString(response.getEntity());
			if (!listStr.equals("null")) {
				Gson gson = new Gson();
				//前面是要转的字符串，后面是目标type
				List<selfItem> selfitem = gson.fromJson(
						listStr, new TypeToken<List<selfItem>>() {
						}.getType());
				
				for (int i = 0; i < selfitem.size(); i++) {
					selfItem obj=selfitem.get(i);				
					// Each module becomes a page that loads getModuleContent with the module's id,
					// titled with the module's name.
					f = new ViewPagerFragment1(server_url + "ws/getModuleContent?id=" + obj.getId());
					fragmentList.add(f);
					titleList.add(obj.getName());
				}
			}
		}
		}catch(Exception e){
			// Any failure in the request or the parsing is printed, and the five fixed pages
			// remain.
			e.printStackTrace();
		}

		
		vp.setAdapter(new myPagerAdapter(getSupportFragmentManager(),fragmentList,titleList));
	}
}
