/*
 * Shows a list of phone contacts fetched from the server and lets the user call one of them.
 * onCreateView inflates the view, builds a call confirmation dialog and creates a Handler on the
 * UI thread. It then starts a background thread that sends a GET to server_url + "ws/allphone?id="
 * + user_id and parses the JSON body with Gson into the shared list field. The thread signals the
 * handler with what = 1, and the handler adds one clickable row per entry, tagging each row with
 * its number. A row click copies that tag into phoneNumber and shows the dialog, whose confirm
 * button dials the number.
 */
package com.zaldefen.jichu.szktv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.WsPhone;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhoneFragment extends Fragment implements OnClickListener{

	private LinearLayout linearLayout1;
	private List<WsPhone> list = null;
	private Handler mHandler;
	private String server_url, user_id;
	/**
	 * The number the dialog's confirm button dials. onClick sets it just before the dialog is
	 * shown.
	 */
	private String phoneNumber = "";
	private AlertDialog alertDialog;
	private View v ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_call, container, false);
		
		this.server_url = getString(R.string.server_url);
		this.user_id = getString(R.string.user_id);
		
		//拨打电话
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle("拨打电话");
		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.setButton("确定", new  DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				// ACTION_CALL dials straight away instead of opening the dialer, and the platform
				// needs the CALL_PHONE permission for it.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNumber));      
				startActivity(intent); 
			}
			
		});
		
		// Cancel needs no action; the dialog closes itself.
		alertDialog.setButton2("取消", new  DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		});
		
	       // Created on the UI thread, so handleMessage runs there and can add views.
	       mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// An empty or failed result adds no rows and shows no message; nor does a reply that
				// comes after the fragment has left its activity.
				if(msg.what == 1 && list!=null && getActivity()!=null)
				{
					if(list.size()>0)
					{
						linearLayout1 = (LinearLayout) v.findViewById(R.id.LinearLayout1);
						
						for(int i=0;i<list.size();i++)
						{
							WsPhone wp = list.get(i);
							TextView tv = new TextView(PhoneFragment.this.getActivity());
							tv.setTextSize(18);
							tv.setTextColor(Color.rgb(25, 157, 238));
							tv.setText(wp.getPhone_Name()+"  "+wp.getPhone_Number());
							
							RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							
							ImageView iv = new ImageView(PhoneFragment.this.getActivity());
							iv.setImageResource(R.drawable.phone);
							iv.setLayoutParams(p1);
							
							RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
							// A 10-pixel-wide blank view that separates the phone icon from the
							// text.
							p2.width = 10;
							View view1 = new View(PhoneFragment.this.getActivity());
							view1.setLayoutParams(p2);
							
							
							LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
							p3.gravity = Gravity.CENTER_VERTICAL;
							tv.setLayoutParams(p3);
							
							LinearLayout ll = new LinearLayout(PhoneFragment.this.getActivity());
							ll.setOnClickListener(PhoneFragment.this);
							// The number stored as the tag is what onClick reads back, so the
							// dialog dials the row that was tapped.
							ll.setTag(wp.getPhone_Number());
							ll.setOrientation(LinearLayout.HORIZONTAL);
							// Odd rows get the back2 background and even rows keep the default. So
							// rows 0 and 2 are plain and rows 1 and 3 are shaded.
							if(i%2!=0)
							{
								ll.setBackgroundResource(R.drawable.back2);
							}
							
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
							ll.setLayoutParams(params);
							
							ll.addView(iv);
							ll.addView(view1);
							ll.addView(tv);
							linearLayout1.addView(ll);
							
							RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
							// A 10-pixel-high gap added after every row.
							p4.height = 10;
							View view2 = new View(PhoneFragment.this.getActivity());
							view2.setLayoutParams(p4);
							
							linearLayout1.addView(view2);
						}
					}
				}
			}
	    	   
	       };
		
		//获取服务端数据
       new Thread(){

		@Override
		public void run() {
			super.run();
			
			Message msg = new Message();
			try {
				
				HttpGet request = new HttpGet(server_url+
						"ws/allphone?id="+user_id);
				HttpResponse response = new DefaultHttpClient().execute(request);
				// A status other than 200 sends no message. Any exception is caught and dropped.
				// In both cases no rows are added.
				if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					String result = EntityUtils.toString(response.getEntity());
					
					Gson gson = new Gson();
                    // list is written before the message is sent, so the handler reads the parsed
                    // data.
                    list = gson.fromJson(result, new TypeToken<List<WsPhone>>(){}.getType());
                    
				    msg.what = 1;
                    mHandler.sendMessage(msg);                   
				}
			} catch (Exception e) {
			}
		}
    	   
       }.start();
		
		return v ;
	}

	
	public void onClick(View view) {
		// The tag is the phone number set when the row was built.
		phoneNumber = view.getTag().toString();
		alertDialog.show();
	}

}
