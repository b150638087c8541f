/*
 * Shows a phone directory loaded from the server and lets the user call an entry after confirming.
 * onCreate builds the confirm dialog and the themed header, then starts a background thread. That
 * thread downloads the JSON list into the list field and posts message 1 to mHandler, which runs
 * on the main thread and adds one clickable row per WsPhone to LinearLayout1. Each row keeps its
 * number as its tag. onClick copies that tag into phoneNumber and shows the dialog, whose OK
 * button dials it.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.WsPhone;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CallActivity extends Activity implements OnClickListener{
	
	private ImageView backButton;
	
	private LinearLayout phoneListLayout;
	private RelativeLayout headerLayout;
	
	private String server_url;
	/**
	 * Written by the loader thread and read in handleMessage; it stays null until a successful
	 * response has been parsed.
	 */
	private List<WsPhone> list = null;
	private String user_id;
	
	/**
	 * Theme index read from sharedPreferenceData; 1, 2 and 3 each pick a header drawable, and any
	 * other value leaves the layout's own background.
	 */
	private int colorflag = 1;  //获取颜色的一个标识
	private Handler mHandler;  //处理消息
	
	private AlertDialog   alertDialog;  //拨打电话的确认对话框
	/**
	 * Set by onClick just before the dialog opens, so the OK button dials the row tapped most
	 * recently.
	 */
	private String phoneNumber = "";  //待拨打的电话号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //加载进来窗体没有标题
		setContentView(R.layout.activity_call);  //加载布局
		
		//加入MyApplication
		MyApplication.getInstance().addActivity(this);
		
		server_url = getString(R.string.server_url);
		user_id = getString(R.string.user_id);
		
		//对话框的设置下方按钮
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("拨打电话");
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);  //图标
        alertDialog.setButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The CALL action places the call directly instead of opening the dialer; for
				// example, tag "12345" becomes the URI tel:12345.
				Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+ phoneNumber));
				startActivity(intent);
			}
		});
        alertDialog.setButton2("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
	    
	    
	    //回退按钮
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// RESULT_CANCELED tells a caller that started this screen for a result that
				// nothing was chosen.
				CallActivity.this.setResult(RESULT_CANCELED);
				CallActivity.this.finish();
			}
		});
		
		//主题色的选择
		headerLayout = (RelativeLayout) findViewById(R.id.RelativeLayout3);  //绑定xmL
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(this);
		
		switch (colorflag) {
		case 1:
			headerLayout.setBackgroundResource(R.drawable.color1);
			break;
		case 2:
			headerLayout.setBackgroundResource(R.drawable.color2);
			break;
		case 3:
			headerLayout.setBackgroundResource(R.drawable.color3);
			break;
		default:
			break;
		}
		
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); //标题栏的布局参数
		// For example, with displayHeight 1920 the header is (int) 153.6 = 153 px tall, because
		// the cast truncates.
		params.height = (int) (Constant.displayHeight * 0.08f);   //高度为屏幕高度的8%
		headerLayout.setLayoutParams(params);  
		
		
		
		
		
		//收到电话列表后创建各条目
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only code 1, sent after a 200 response has been parsed, builds rows. A null list
				// does nothing, and an empty list shows a toast instead.
				if (msg.what == 1 )
					if ( list != null ) {
						if( list.size() > 0 ){
							//绑定文件
							phoneListLayout = (LinearLayout)findViewById(R.id.LinearLayout1);
							// Each entry yields a horizontal row holding a phone icon, a 10 px
							// spacer and the name-plus-number text, followed by a 10 px high gap
							// view in the parent list.
							for(int i=0; i<list.size(); i++){
								WsPhone wp=list.get(i);
								TextView tv = new TextView(CallActivity.this);
								tv.setTextSize(18);
								tv.setTextColor(Color.rgb(25,157,238));
								String tvString = wp.getPhone_Name() + "  " + wp.getPhone_Number();
                                tv.setText(tvString);
                                
                                //创造图标，电话图标
                                RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                ImageView iv = new ImageView(CallActivity.this);
                                iv.setImageResource(R.drawable.phone);
                                iv.setLayoutParams(p1);
                                
                                //中间的空格
                                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                p2.width = 10;
                                View view1 = new View(CallActivity.this);
                                view1.setLayoutParams(p2);
                                
                                //TextView的垂直方向居中
                                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                p3.gravity = Gravity.CENTER_VERTICAL;
                                tv.setLayoutParams(p3);
                                
                                
                                //linearlayout的创建
                                LinearLayout ll = new LinearLayout(CallActivity.this);
                                ll.setOnClickListener(CallActivity.this);
                                // The number is stored as the row's tag so the single shared
                                // onClick can read it back without knowing the row index.
                                ll.setTag(wp.getPhone_Number());
                                ll.setOrientation(LinearLayout.HORIZONTAL);
                                
                                //奇数背景不同
                                if( i % 2 != 0){
                                	ll.setBackgroundResource(R.drawable.back2);
                                }
                                
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                                ll.setLayoutParams(params);
                                //之前的设想都加载到LinearLayout中去
                                ll.addView(iv);
                                ll.addView(view1);    //添加了块空形成的空格
                                ll.addView(tv);
                                
                                //上边的部分都设计好模板之后，在名为phoneListLayout的里面加上写好的ll模板
                                //电话簿的LinearLayout的加上创建好的的LinearLayout
                                phoneListLayout.addView(ll);
                                
                                //两个条目之间的空隙
                                RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                p4.height = 10;
                                View view2 = new View(CallActivity.this);
                                view2.setLayoutParams(p4);
                                phoneListLayout.addView(view2);
								
							}
						}else
							Toast.makeText(CallActivity.this,"暂无联系电话",Toast.LENGTH_LONG).show();  //如果没有电话
					}
			}
		};
		
		//用另外一个线程来加载数据
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The message is created up front but sent only on HTTP 200; any other status or
				// an exception leaves the screen with no rows and no toast.
				Message msg = new Message();

				try {
					// 通过网络链接服务器取得json格式的数据
					HttpGet request = new HttpGet( server_url + "ws/allphone?id=" + user_id );
					HttpResponse response = new DefaultHttpClient().execute(request);  
					//状态码，成功
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(response.getEntity());   //获取内容
						
						// 把JSON转换为List对象
						Gson gson = new Gson();
						// Gson needs the TypeToken to know the element type of the generic List.
						// The field is assigned before the message is sent, so the handler sees
						// the parsed list.
						list = gson.fromJson(result, new TypeToken<List<WsPhone>>(){}.getType());
						
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} catch(Exception e) {}
			}
		}.start();
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.call, menu);
		return true;
	}

	@Override
	public void onClick(View view) {
		// Reads back the number string that handleMessage stored on the row.
		phoneNumber = view.getTag().toString();
		alertDialog.show();  //打开对话框
	}
	
}
