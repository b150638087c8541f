/*
 * Home screen that shows a server-hosted recommendation page in a WebView under a header bar with
 * search and personal-area buttons. The header shows the stored logo image when ReadParse returns
 * one; otherwise it shows a colour plus the app name. Links to detail pages open in
 * FirmInfoActivity with a title, and other links load in place. getFlag supplies the flag query
 * parameter, so a subclass can change it.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.ReadParse;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.io.InputStream;

public class CompActivity extends Activity {

		private ImageView searchImage, personalImage;
		
		private TextView appName;
		
		private String server_url;
		private String user_id;
		
		private RelativeLayout headerLayout;
		
		private Bitmap bitmap;
		
		private WebView webView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_cart);

			searchImage = (ImageView) findViewById(R.id.imageView1);
			personalImage = (ImageView) findViewById(R.id.imageView2);

			// Search is itself a web page, opened in FirmInfoActivity with the URL and title
			// passed as extras.
			searchImage.setOnClickListener(new OnClickListener() {
				//点击搜索按钮后，跳转到网页，完成搜索功能
				public void onClick(View view) {
					
					Bundle bb = new Bundle();
					bb.putString("url", server_url + "ws/app/search_hyb.html");
					bb.putString("title", "搜索");
					Intent intent = new Intent(CompActivity.this,FirmInfoActivity.class);
					intent.putExtras(bb);
					startActivityForResult(intent, 1);
				}
			});

			personalImage.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					sharedPreferenceData sd = new sharedPreferenceData();
					// A stored id below zero means nobody is logged in; BaseActivity writes -1 on
					// exit.
					Long id = sd.getUserId(CompActivity.this);
					
					//点击我的按钮后，首先判断是否有用户登陆过，如果没有，首先跳转到登陆界面，否则直接跳转到我的个人信息界面
					if ( id < 0 ) {
						Intent intent = new Intent(CompActivity.this,
								LoginActivity.class);
						startActivityForResult(intent, 1);
					} else {
						Intent intent = new Intent(CompActivity.this,
								PersonalActivity.class);
						startActivityForResult(intent, 1);
					}
				}
			});
			
					
			server_url = getString(R.string.server_url);
			user_id = getString(R.string.user_id);
			headerLayout = (RelativeLayout)findViewById(R.id.RelativeLayout1);			
			// A non-null stream means a logo image was saved under the key logopic; it is decoded
			// and used as the header background.
			InputStream is = ReadParse.getBgLogoPic(this, "logopic");
			if ( is != null ) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				headerLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}else {
				headerLayout.setBackgroundResource(R.drawable.color3);
				appName=(TextView)findViewById(R.id.textView1);
				String aName=getString(R.string.app_name);
				appName.setText(aName);
				appName.setTextSize(20);
			}
			
			webView = (WebView) findViewById(R.id.webView1);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.requestFocus();
			
			webView.setWebViewClient(new WebViewClient() {
		            // Returning true in both branches stops the WebView from handling the URL on
		            // its own: detail URLs go to a new screen, and everything else is loaded into
		            // this view explicitly.
		            public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            	// A URL counts as a detail page if it contains either marker; for example,
		            	// .../getContentById?id=3 opens FirmInfoActivity with the title 企业详情.
		            	if ( url.contains("tuijian_Detail") || url.contains("getContentById") ) {
		            		//创建存储类  
		    				Bundle bundle = new Bundle();
		    				bundle.putString("title", "企业详情");
		    				bundle.putString("url", url);
		    				// 创建意图，开启一个新的Activity  
		    				Intent intent = new Intent(CompActivity.this, FirmInfoActivity.class);  
		    				intent.putExtras(bundle);  
		    				startActivity(intent);
		            	}else{
		            		view.loadUrl(url);
		            	}
		                
		                return true;
		            }
		     });
			
			// The flag (0 here, 1 for TjActivity) is passed unchanged to the recommendation page.
			webView.loadUrl(server_url + "ws/app/company_tuijian.html?id=" + user_id + "&flag=" + getFlag());
		}

		protected String getFlag() {
			return "0";
		}

	
}
