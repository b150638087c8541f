/*
 * Form for publishing a post. The user enters a title and content and taps the submit area, which
 * sends them together with the server URL, the configured user id and the logged-in user's id. The
 * header background comes from the first picItem returned by picDB.getAll(4), falling back to a
 * colour, and its height is 8% of the screen. onClick dispatches by view id between back and
 * submit. send is the overridable step that performs the request and returns the server's reply,
 * and the reply fail is treated as failure.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.ReadParse;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

public class FabuActivity extends Activity implements OnClickListener{
	
	private ImageView backButton;
	private RelativeLayout submitLayout;
	private EditText titleInput, contentInput;
	private RadioButton radioButton;
	
	private RelativeLayout headerLayout;
	
	private String server_url;
	private String user_id;
	
	private int colorflag = 1;
	
	
	
	private String title = null, content = null;
	/**
	 * Holds the stored user id once onCreate has run; it is sent as text, so 42 becomes "42".
	 */
	private long humanId = -1l;
	/**
	 * Overwritten in send from the typeId extra, so the default "1" is kept only until the first
	 * submit.
	 */
	private String typeId = "1";  //设置默认参数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fabu);
		
		//主题色的选择
		headerLayout = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		sharedPreferenceData sd = new sharedPreferenceData();
		//从本地读取bitmap图
		picDB picMenu = new picDB(this);
	    picItem[] menuList = picMenu.getAll(4);
	    if ( menuList != null ) {
	    //此名单存在，存在记录
			byte[] picbyte = menuList[0].getPicbyte();
			Bitmap bitmapMenu = BitmapFactory.decodeByteArray(picbyte, 0, picbyte.length);
			headerLayout.setBackgroundDrawable(new BitmapDrawable(bitmapMenu));
	    }else{
	    	//颜色，背景色
			headerLayout.setBackgroundResource(R.drawable.color3);
	    }
	    // Closed once the bitmap is decoded, since nothing else in this class reads the database.
	    picMenu.dbClose();
	    
	    ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    params.height = (int) (Constant.displayHeight * 0.08f);
	    headerLayout.setLayoutParams(params);
	    
	    //后退
		backButton = (ImageView) findViewById(R.id.back);  //获引用
		backButton.setOnClickListener(this);
		
		titleInput = (EditText) findViewById(R.id.editText1);
		contentInput = (EditText) findViewById(R.id.editText2);
		
		submitLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		submitLayout.setOnClickListener(this);
		
		server_url = getString(R.string.server_url);
		user_id = getString(R.string.user_id);   //获取用户的ID号
		//获取登陆用户的信息
		humanId = sd.getUserId(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fabu, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:    //后退按钮
			this.setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.RelativeLayout1:   //发布按钮
			title = titleInput.getText().toString().trim();  //首先从输入口中获取到标题
			content = contentInput.getText().toString().trim();  //首先从输入口中获取内容
			// Both fields are trimmed first, so input made only of whitespace counts as empty and
			// nothing is sent.
			if(title.equals("") || content.equals("")){
				Toast.makeText(this, "主题和内容不能为空!", Toast.LENGTH_LONG).show();
			}else {
				try {
					// humanId becomes text through string concatenation. Any exception from send
					// is caught below and reported as no connection to the server.
					String result = send(server_url, user_id, humanId+"", title, content);
					// Only the exact reply fail is treated as failure; any other reply counts as
					// success and closes the form.
					if(result.equals("fail")){
						Toast.makeText(this, "发布失败！", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(this, "发布成功！", Toast.LENGTH_LONG).show();
						
						this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Sends the form and returns the server's answer; ReplyActivity sends a message instead.
	 */
	protected String send(String server_url, String user_id, String humanId, String title, String content) throws Exception {
		// The launching intent has to carry extras, and they supply typeId on each submit.
		typeId = getIntent().getExtras().getString("typeId");//获取类型id
		return ReadParse.readParseFabu(server_url+ "ws/addSmContentPost", user_id, humanId, title, content, typeId);
	}
}
