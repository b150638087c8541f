/*
 * Shows a server page in a WebView under a colored header, and turns link clicks into app
 * navigation: most recognized links reopen this same activity with a new url and title in the
 * extras, while others add to the cart, open an order page, a map, a share chooser or the reply
 * screen. onCreate reads the url and title extras, styles the header from stored preferences, sets
 * up the WebView, and loads a category listing, a search page or the url as given. Category links
 * are resolved by an HTTP GET on the calling thread that returns a JSON item, and that item
 * decides whether the next screen lists subcategories or products. The bookmark button and the
 * options-menu item both store the current page url with the title captured when a page finished
 * loading.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.bookMarkItem;
import com.zaldefen.jichu.szktv.util.bookmarkDataBase;
import com.zaldefen.jichu.szktv.util.selfItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FirmInfoActivity extends Activity{
	private WebView webView;
	private TextView titleView;
	/**
	 * Holds the raw body of the most recent successful server response; each request branch
	 * overwrites it, so it only means something right after the call that set it.
	 */
	private String	result = "";
	private String url;
	private Bundle bundle;
	private ImageView favButton,backButton;
	private String pageTitle;
	private RelativeLayout headerLayout;
	private int colorflag = 1;
	private String server_url,user_id;
	/**
	 * Category item parsed from the last remark request; null means the lookup failed or returned
	 * nothing, and in that case no navigation happens.
	 */
	private selfItem selectedItem = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_firm_info);
		
		server_url = getString(R.string.server_url);  
		user_id = getString(R.string.user_id);  
		
		titleView = (TextView) findViewById(R.id.textView1);
		backButton = (ImageView) findViewById(R.id.back);
		favButton = (ImageView) findViewById(R.id.fav);
		// Bookmarks the page showing now, not the url the activity was opened with; pageTitle
		// stays null until the first onPageFinished, so a tap before any page has loaded stores a
		// null name.
		favButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = webView.getUrl();
				bookMarkItem items = new bookMarkItem();
				items.setMarkLink(url);
				items.setMarkName(pageTitle);
				bookmarkDataBase db = new bookmarkDataBase(FirmInfoActivity.this);
				db.insert(items);
				db.dbClose();
				Toast.makeText(FirmInfoActivity.this, "已添加至收藏！", Toast.LENGTH_LONG).show();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK tells the screen that started this one with startActivityForResult
				// that the user left through the header back button.
				setResult(RESULT_OK);
				finish();
			}
		});
		
		
		headerLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(this);
    	
	 	    
		// Theme index from preferences: 1, 2 and 3 pick a header drawable, and any other value
		// leaves the background the layout already has.
		switch(colorflag){
			case 1:
				headerLayout.setBackgroundResource(R.drawable.color1);
				break;
			case 2:
				headerLayout.setBackgroundResource(R.drawable.color2);
				break;
			case 3:
				headerLayout.setBackgroundResource(R.drawable.color3);
				break;			
		}		
    	
		ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Header height is 8% of the stored display height, truncated to int; a height of 1920
		// gives 153.6, stored as 153.
		params.height=(int) (Constant.displayHeight*0.08F);
		headerLayout.setLayoutParams(params);
		
		
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setAppCacheEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one; the
		// app cache set below lives in the private cache directory and is capped at 8*1024*1024 =
		// 8388608 bytes.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		String cachePath = getApplication().getDir("cache", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setAppCachePath(cachePath);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheMaxSize(8*1024*1024);		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Captured here so that both bookmark paths can name the page once it has loaded.
				pageTitle = view.getTitle();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent self = new Intent(FirmInfoActivity.this, FirmInfoActivity.class);
				Bundle bundle = new Bundle();
				// Cleared first so that an item parsed on an earlier click cannot trigger
				// navigation when this lookup fails.
				selectedItem = null;
				
				// s[1] is the text between the first and second '?' and serves as the category id.
				// For the level branches, a url without '?' throws when s[1] is read inside the
				// try, so the connection toast is shown and nothing opens.
				String[] s = url.split("\\?");

				if(url.contains("erji")){
					try{	        	
						// The remark request returns a JSON category item; for a query of 17 it
						// fetches server_url + "ws/getOneRemark?id=17".
						String nameUrl = server_url+"ws/getOneRemark?id="+s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							selectedItem = gson.fromJson(result , selfItem.class);
						}    		
					}
					catch(Exception e){
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
				
					if(selectedItem != null){
						// An id above 1 opens the next level of categories under this one, and 1
						// or less opens the product list filtered by pcone. The sanji and siji
						// branches follow the same rule with their own endpoints and request
						// codes.
						if(selectedItem.getId() > 1){
							//创建一个Bundle对象，并将要传递的数据传入
							bundle.putString("url", server_url+"ws/getTwoAllJson?id="+user_id+"&fatherId="+s[1]);
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 1);
						}
						else{
							//创建一个Bundle对象，并将要传递的数据传入
							bundle.putString("url", server_url+"ws/findALlProductsByClass?id="+user_id+"&pcone="+s[1]);
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 1);
						}				
					}
				}
				else if(url.contains("sanji")){
					try{	        	
						String nameUrl = server_url+"ws/getTwoRemark?id="+s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 	       	 	                 	 
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							selectedItem = gson.fromJson(result , selfItem.class);
						}    		
					}
					catch(Exception e){									
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
				
					if(selectedItem != null){
						if(selectedItem.getId() > 1){
							//创建一个Bundle对象，并将要传递的数据传入
							bundle.putString("url", server_url+"ws/getThreeAllJson?id="+user_id+"&fatherId="+s[1]);
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 2);
						}
						else{
							//创建一个Bundle对象，并将要传递的数据传入
							bundle.putString("url", server_url+"ws/findALlProductsByClass?id="+user_id+"&pctwo="+s[1]);
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 2);
						}
					}
				}
				else if(url.contains("siji")){
					try{	        	
						String nameUrl = server_url+"ws/getThreeRemark?id="+s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 	       	 	                 	 
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							selectedItem = gson.fromJson(result , selfItem.class);
						}    		
					}
					catch(Exception e){									
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
				
					if(selectedItem != null){
						if(selectedItem.getId() > 1){
							//创建一个Bundle对象，并将要传递的数据传入					
							bundle.putString("url", server_url+"ws/getFourAllJson?id="+user_id+"&fatherId="+s[1]);	
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 3);
						}
						else{
							//创建一个Bundle对象，并将要传递的数据传入
							bundle.putString("url", server_url+"ws/findALlProductsByClass?id="+user_id+"&pcthree="+s[1]);
							bundle.putString("title", selectedItem.getName());
					 		self.putExtras(bundle);
					 		startActivityForResult(self, 3);
						}
					}
				}
				else if(url.contains("liebiao")){
					try{	        	
						String nameUrl = server_url+"ws/getFourRemark?id="+s[1];
						HttpGet request = new HttpGet(nameUrl);
						HttpResponse response = new DefaultHttpClient().execute(request);
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 	       	 	                 	 
							result = EntityUtils.toString(response.getEntity());
							Gson gson = new Gson();
							selectedItem = gson.fromJson(result , selfItem.class);
						}    		
					}
					catch(Exception e){									
						Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
					}
					// The last level has no subcategory step: any parsed item opens the product
					// list filtered by pcfour.
					if(selectedItem != null){
						//创建一个Bundle对象，并将要传递的数据传入
						bundle.putString("url", server_url+"ws/findALlProductsByClass?id="+user_id+"&pcfour="+s[1]);
						bundle.putString("title", selectedItem.getName());
				 		self.putExtras(bundle);
				 		startActivityForResult(self, 4);
					}
				}
				else if(url.contains("showProduct")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "商品详情");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 5);
				}
				else if(url.contains("addCart")){
					// A negative stored user id means no one is logged in. Links outside
					// server_url are simply loaded; server links are requested directly with
					// humanId appended, and only the body text "true" counts as success.
					sharedPreferenceData sd = new sharedPreferenceData();
					Long id = sd.getUserId(FirmInfoActivity.this);
			 		if(id < 0){
			 			Toast.makeText(FirmInfoActivity.this, "请先登录", Toast.LENGTH_LONG).show();
			 		}
			 		else if(!isServerUrl(url)){
			 			view.loadUrl(url);
			 		}
			 		else{
				 		try{	        	
				 			HttpGet request = new HttpGet(url+"&humanId="+id);
							HttpResponse response = new DefaultHttpClient().execute(request);
							if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 	       	 	                 	 
								result = EntityUtils.toString(response.getEntity());
								if(result.equals("true"))
									Toast.makeText(FirmInfoActivity.this, "成功加入购物车", Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(FirmInfoActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
							}
				 		}
						catch(Exception e){	
							e.printStackTrace();
							Toast.makeText(FirmInfoActivity.this, "加入购物车失败", Toast.LENGTH_SHORT).show();
						}
			 		}
				}
				else if(url.contains("buyOnce")){
			 		sharedPreferenceData sd = new sharedPreferenceData();
					Long id = sd.getUserId(FirmInfoActivity.this);
			 		if(id < 0){
			 			Toast.makeText(FirmInfoActivity.this, "请先登录", Toast.LENGTH_LONG).show();
			 		}
			 		else if(!isServerUrl(url)){
			 			view.loadUrl(url);
			 		}
			 		else{
			 			// Unlike addCart, the order page is shown in this WebView, with the user
			 			// id appended, and the header title switches to the order confirmation
			 			// label.
			 			view.loadUrl(url+"&humanId="+id);
				 		titleView.setText("确认订单");
			 		}		 		
				}
				else if(url.contains("syn_inform")){
					Toast.makeText(FirmInfoActivity.this, "购买成功", Toast.LENGTH_LONG).show();
			 		// MainActivity is started on top of this screen; this activity is not finished
			 		// here.
			 		Intent it = new Intent(FirmInfoActivity.this, MainActivity.class);
					startActivity(it);
				}
				else if(url.contains("app5")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "信息详情");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 6);
				}

				else if(url.contains("getProductById_hy")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "信息详情");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 7);
				}
				else if(url.contains("getContentById")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "信息详情");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 8);
				}
				else if(url.contains("getCompanyDescribe")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "企业简介");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 9);
				}
				else if(url.contains("getCompanyProject")){
					//创建一个Bundle对象，并将要传递的数据传入
					bundle.putString("url", url);
					bundle.putString("title", "产品项目");
			 		self.putExtras(bundle);
			 		startActivityForResult(self, 10);
				}
				else if(url.contains("sendmessage")){
					sharedPreferenceData sd = new sharedPreferenceData();
					Long id = sd.getUserId(FirmInfoActivity.this);
			 		if(id < 0){
			 			Toast.makeText(FirmInfoActivity.this, "请先登录", Toast.LENGTH_LONG).show();
			 		}
			 		else{
			 			// Only logged-in users reach the reply screen; request code 11 marks this
			 			// launch among the others started from here.
			 			Intent it = new Intent(FirmInfoActivity.this, ReplyActivity.class);
				 		startActivityForResult(it, 11);
			 		}
				}else if(url.contains("navigation")){
					Intent nav = new Intent(FirmInfoActivity.this,MapLayerActivity.class);
					// The text after the first '?' is URL-decoded as UTF-8 and passed as "des";
					// without a '?' the map opens with no des extra.
					String[] pp = url.split("\\?");
					if(pp.length>1){
						try {
							if(pp[1]!=null){
								nav.putExtra("des", URLDecoder.decode(pp[1], "UTF-8"));
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					startActivity(nav);
				}else if(url.contains("share")){
					 Intent intent = new Intent(Intent.ACTION_SEND); 
					 intent.setType("text/plain");  
					 intent.putExtra(Intent.EXTRA_SUBJECT, "分享");  
					 // Shares the url of the page showing now, not the clicked share link.
					 intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());   	
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					 startActivity(Intent.createChooser(intent, getTitle())); 
				}
				else{
					// Unrecognized links load in this WebView, which the return true below would
					// otherwise block.
					view.loadUrl(url);
				}
				return true;
			}
		});
		
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean back = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						webView.goBack();
						back = true;
					}
				}
 				return back;
			}
		});		
		
		//Bundle类用作携带数据，它类似于Map，用于存放key-value名值对形式的值
		bundle = this.getIntent().getExtras();
		url = bundle.getString("url");
		String title = bundle.getString("title");
		if(title != null)
			titleView.setText(title);
		// An erji url on entry resolves the category the same way a click does, but loads the
		// result in place instead of starting another activity, and labels a product list with the
		// product-list title.
		if (url.contains("erji")){
			String[] s = url.split("\\?");
			try{	        	
				String nameUrl = server_url+"ws/getOneRemark?id="+s[1];
				HttpGet request = new HttpGet(nameUrl);
				HttpResponse response = new DefaultHttpClient().execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					selectedItem = gson.fromJson(result , selfItem.class);
				}    		
			}
			catch(Exception e){
				Toast.makeText(FirmInfoActivity.this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
			}
		
			if(selectedItem != null){
				if(selectedItem.getId() > 1){
					webView.loadUrl(server_url+"ws/getTwoAllJson?id="+user_id+"&fatherId="+s[1]);
				}
				else{
					titleView.setText("产品列表");
					webView.loadUrl(server_url+"ws/findALlProductsByClass?id="+user_id+"&pcone="+s[1]);
				}
			}
		}
		else if (url.contains("search")){
			// Search pages get the user id as their query and hide the bookmark button;
			// GqActivity's search_hyb.html, for example, becomes search_hyb.html?id= followed by
			// user_id.
			favButton.setVisibility(View.INVISIBLE);
			webView.loadUrl(url+"?id="+user_id);
		}
		else{
			webView.loadUrl(url);
		}
	}
	
	/**
	 * True only when both strings exist, server_url is non-empty and the link begins with it; the
	 * cart and order branches use this to decide whether to add humanId.
	 */
	private boolean isServerUrl(String link) {
		return link != null && server_url != null && server_url.length() > 0 && link.startsWith(server_url);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {  
        super.onCreateOptionsMenu(menu);  
         menu.add(0, 1, 1, "添加收藏").setIcon(android.R.drawable.ic_menu_add); 
         return super.onCreateOptionsMenu(menu);  
    } 
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				String url = webView.getUrl();
				bookMarkItem items = new bookMarkItem();
				items.setMarkLink(url);
				items.setMarkName(pageTitle);
				bookmarkDataBase db = new bookmarkDataBase(this);
				db.insert(items);
				db.dbClose();
				Toast.makeText(this, "已添加至收藏！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}			
		// Every item still goes to the superclass afterwards, so ids other than 1 keep their
		// default handling.
		return super.onMenuItemSelected(featureId, item);
	}
}
