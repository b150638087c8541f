/*
 * Builds the supply-and-demand screen. The header shows a stored logo image, or, when there is
 * none, a fixed color with the app name. Below it, a ViewPager holds two web pages, supply and
 * want, each loaded by a ViewPagerFragment1 from server_url with the user_id query. The search
 * button opens FirmInfoActivity on the server search page, and the personal button opens the login
 * screen or the personal screen, depending on whether a user id is stored. server_url and user_id
 * are read in onCreate, before any click can happen, so the listeners always see them set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.ReadParse;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/*
 * 供求信息Activity
 */
public class GqActivity extends FragmentActivity {
	private TextView appName;
	private RelativeLayout headerLayout;
	private Bitmap bitmap;
	private ImageView searchButton,personalButton;
	private HttpGet request;
	private HttpResponse response;
	private String server_url,user_id;
	
	/**
	 * These lists are handed to the adapter as the same objects, so index i of each describes page
	 * i.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<String> titleList = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gq);
		searchButton = (ImageView) findViewById(R.id.imageView1);
		personalButton = (ImageView) findViewById(R.id.imageView2);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bb = new Bundle();
				// FirmInfoActivity appends ?id= and the user id to this search url and hides its
				// bookmark button.
				bb.putString("url", server_url + "ws/app/search_hyb.html");
				bb.putString("title", "搜索");
				Intent intent = new Intent(GqActivity.this, FirmInfoActivity.class);
				intent.putExtras(bb);
				startActivityForResult(intent, 1);
			}
		});
		personalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPreferenceData sd = new sharedPreferenceData();
				Long id = sd.getUserId(GqActivity.this);
		 		// A negative stored id means no one is logged in.
		 		if(id < 0){
		 			Intent intent = new Intent(GqActivity.this, LoginActivity.class);
					startActivityForResult(intent, 1);
		 		}
		 		else{
		 			Intent intent = new Intent(GqActivity.this, PersonalActivity.class);
					startActivityForResult(intent, 1);
		 		}		 		
			}
		});
		
		server_url = getString(R.string.server_url);  
		user_id = getString(R.string.user_id);      	

		
		headerLayout = (RelativeLayout) findViewById(R.id.linearLayout03);
		InputStream logoStream = ReadParse.getBgLogoPic(this,"logopic");
		// Without a stored logo, the fallback header uses color3 and shows the app name at size
		// 20; with a logo, the title text is left as the layout sets it.
		if (logoStream !=null) {
			Bitmap bitmap = BitmapFactory.decodeStream(logoStream);
		    headerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		else{
			headerLayout.setBackgroundResource(R.drawable.color3);
			appName = (TextView) findViewById(R.id.textView1);
			String aName = getString(R.string.app_name);  
			appName.setText(aName); 
			appName.setTextSize(20);
		}    	
		   
        ViewPager viewPager  = (ViewPager) findViewById(R.id.viewPager);      
		ViewPagerFragment1 f1 = new ViewPagerFragment1(server_url + "ws/app/supply.html?id="+user_id);
		fragmentList.add(f1); titleList.add("供应");
		ViewPagerFragment1 f3 = new ViewPagerFragment1(server_url + "ws/app/want.html?id="+user_id);
        fragmentList.add(f3); titleList.add("求购");      
        
        viewPager.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragmentList, titleList)); 
	}

	class myPagerAdapter extends FragmentPagerAdapter{
		
		private List<Fragment> fragmentList;
		private List<String> titleList;

		public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.titleList = titleList;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns null when there are no fragments; otherwise position must be below getCount.
			return (fragmentList==null||fragmentList.size()==0)? null:fragmentList.get(position);
		}
		
		@Override
        public CharSequence getPageTitle(int position) {
			// Positions beyond the title list get an empty title instead of throwing.
			return (titleList.size() > position) ? titleList.get(position):"";
        }
		
		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return (fragmentList == null)? 0:fragmentList.size();
		}
	    
	}


}
