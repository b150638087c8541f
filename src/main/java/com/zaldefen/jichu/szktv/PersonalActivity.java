/*
 * Builds a personal menu screen: a header tinted from a saved colour choice and a four-by-four
 * grid of icons with text labels, all laid out in code inside the layout's menu container. Only
 * the first six cells carry an icon, a label and a click handler. The other ten are created with
 * the gg99 image and hidden, so they still take up space and the grid keeps its shape. Each
 * working icon plays the alpha animation loaded from resources. It then opens another screen,
 * passes a type extra to the publishing screen, or clears the stored login values. All of this is
 * set up once, in onCreate.
 */
package com.zaldefen.jichu.szktv;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.selfItem;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class PersonalActivity extends BaseActivity{

	private ImageView back;
	private String username = null ;
	private boolean loginFlag = false;
	/**
	 * Header colour choice read from saved preferences. The values 1, 2 and 3 select a drawable;
	 * any other value leaves the background the layout resource gave the header.
	 */
	private int colorflag = 1;
	private RelativeLayout headerLayout,menuLayout;
	private Bundle bundle;
	
	//获取网址
	private HttpGet request;
    private HttpResponse response;
    private List<selfItem> selfitem;
    private String user_id, server_url; 
    
    /**
     * Shared by every click handler, and each click overwrites it before starting the next screen.
     */
    private Intent intent;
    private Animation Anim_Alpha;
    
    /**
     * Sixteen icons and sixteen labels, both indexed row by row as 4*row+column. So menuIv[5] and
     * tv[5] are in the second row, second column.
     */
    private ImageView[] menuIv;
    private TextView[] tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView, so this
		// line must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal);
		
		// Registers this activity with the shared application object.
		MyApplication.getInstance().addActivity(this);
		
		//动画效果
        Anim_Alpha = AnimationUtils.loadAnimation(this, R.anim.alpha_action);		
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports a cancelled result to an activity that started this one for a result,
				// then closes the screen.
				PersonalActivity.this.setResult(RESULT_CANCELED);
        		PersonalActivity.this.finish();
			}
		});
		
		//设置顶栏颜色
		sharedPreferenceData sd1 = new sharedPreferenceData();
		headerLayout = (RelativeLayout) findViewById(R.id.personalhead);
		colorflag = sd1.getColor(PersonalActivity.this);
		// Only cases 1 to 3 are handled; there is no default branch, so an unexpected saved value
		// changes nothing.
		switch(colorflag)
	    {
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
		
		this.server_url = getString(R.string.server_url);
		this.user_id = getString(R.string.user_id);
		
		//menu图标
		menuLayout = (RelativeLayout)findViewById(R.id.personalMenu);
		
		// Icon IDs run from 9521 to 9536, with menuIv[m] getting 9521+m. The RIGHT_OF, ALIGN_TOP
		// and BELOW rules further down use these numbers directly, so changing the base or the
		// loop breaks the grid.
		menuIv = new ImageView[16];
		for(int m=0;m<menuIv.length;m++)
		{
			menuIv[m] = new ImageView(this);
			menuIv[m].setId(9521 + m);
		}
		menuIv[0].setImageResource(R.drawable.g1);
		menuIv[1].setImageResource(R.drawable.g2);
		menuIv[2].setImageResource(R.drawable.g3);
		menuIv[3].setImageResource(R.drawable.g4);
		menuIv[4].setImageResource(R.drawable.g5);
		menuIv[5].setImageResource(R.drawable.g6);
		menuIv[6].setImageResource(R.drawable.gg99);
		menuIv[7].setImageResource(R.drawable.gg99);
		menuIv[8].setImageResource(R.drawable.gg99);
		menuIv[9].setImageResource(R.drawable.gg99);
		menuIv[10].setImageResource(R.drawable.gg99);
		menuIv[11].setImageResource(R.drawable.gg99);
		menuIv[12].setImageResource(R.drawable.gg99);
		menuIv[13].setImageResource(R.drawable.gg99);
		menuIv[14].setImageResource(R.drawable.gg99);
		menuIv[15].setImageResource(R.drawable.gg99);
		
		// These use INVISIBLE rather than GONE, so hidden cells keep their full size and the
		// visible icons and label rows stay in place.
		menuIv[6].setVisibility(View.INVISIBLE);
		menuIv[7].setVisibility(View.INVISIBLE);
		menuIv[8].setVisibility(View.INVISIBLE);
		menuIv[9].setVisibility(View.INVISIBLE);
		menuIv[10].setVisibility(View.INVISIBLE);
		menuIv[11].setVisibility(View.INVISIBLE);
		menuIv[12].setVisibility(View.INVISIBLE);
		menuIv[13].setVisibility(View.INVISIBLE);
		menuIv[14].setVisibility(View.INVISIBLE);
		menuIv[15].setVisibility(View.INVISIBLE);
				
		menuIv[0].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
        		intent = new Intent(PersonalActivity.this, ReplyActivity.class);
        		// Started for a result with request code 1, unlike the other icons, which use
        		// plain startActivity.
        		startActivityForResult(intent, 1);
			}
		});
		
		menuIv[1].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
				
				Bundle bb = new Bundle();
				// typeId "1" goes with the label 发布供应 (publish supply). The next icon sends "2"
				// under 发布求购 (publish purchase request). Both open the same screen and differ only
				// in this extra.
				bb.putString("typeId", "1");
				
        		intent = new Intent(PersonalActivity.this, FabuActivity.class);
        		intent.putExtras(bb);
        		PersonalActivity.this.startActivity(intent);
			}
		});
		
		menuIv[2].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
				
				Bundle bb = new Bundle();
				bb.putString("typeId", "2");
				
        		intent = new Intent(PersonalActivity.this, FabuActivity.class);
        		intent.putExtras(bb);
        		PersonalActivity.this.startActivity(intent);
			}
		});
		
		menuIv[3].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
				
        		intent = new Intent(PersonalActivity.this, MapLayerActivity.class);
        		startActivity(intent);
			}
		});
		
		menuIv[4].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
				
        		intent = new Intent(PersonalActivity.this, FavoriteActivity.class);
        		startActivity(intent);
			}
		});
		
		menuIv[5].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(Anim_Alpha);
				
				// Logging out only rewrites stored values: mm-save becomes 0, the user id becomes
				// -1 and the user name becomes null. The toast is shown first, and this screen
				// stays open.
				Toast.makeText(PersonalActivity.this, "已注销", Toast.LENGTH_LONG).show();
				sharedPreferenceData sd = new sharedPreferenceData();
				sd.saveMmSave(PersonalActivity.this, 0);
				sd.saveUserId(PersonalActivity.this, -1L);
				sd.saveUserName(PersonalActivity.this, null);
			}
		});
		
		//文字标签
		tv = new TextView[16];
		for(int j=0;j<tv.length;j++)
		{
			tv[j] = new TextView(this);
			// Centred so each label sits under the middle of the icon above it.
			tv[j].setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		tv[0].setText("留言板");
		tv[1].setText("发布供应");
		tv[2].setText("发布求购");
		tv[3].setText("我的位置");
		tv[4].setText("我的收藏");
		tv[5].setText("注销登录");
		
		// Hidden labels under the hidden icons still take up width, which keeps the visible labels
		// aligned with their columns.
		tv[6].setVisibility(View.INVISIBLE);
		tv[7].setVisibility(View.INVISIBLE);
		tv[8].setVisibility(View.INVISIBLE);
		tv[9].setVisibility(View.INVISIBLE);
		tv[10].setVisibility(View.INVISIBLE);
		tv[11].setVisibility(View.INVISIBLE);
		tv[12].setVisibility(View.INVISIBLE);
		tv[13].setVisibility(View.INVISIBLE);
		tv[14].setVisibility(View.INVISIBLE);
		tv[15].setVisibility(View.INVISIBLE);
		
		//图标位置
		//第一行
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Cell size comes from the display width: four cells per row, each a quarter of the width
		// wide and 0.7 of that tall. With displayWidth 1080 a cell is 270 wide and 189 tall. p1
		// has no rules, so menuIv[0] sits at the top left of menuLayout.
		p1.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p1.width = (int) (Constant.displayWidth*0.25f);
		
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p2.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p2.width = (int) (Constant.displayWidth*0.25f);
		// Each later cell in a row goes RIGHT_OF its left neighbour by ID and is also aligned to
		// that neighbour's top so the row stays level. Here 9521 is menuIv[0].
		p2.addRule(RelativeLayout.RIGHT_OF, 9521);
		p2.addRule(RelativeLayout.ALIGN_TOP, 9521);
		
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p3.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p3.width = (int) (Constant.displayWidth*0.25f);
		p3.addRule(RelativeLayout.RIGHT_OF, 9522);
		p3.addRule(RelativeLayout.ALIGN_TOP, 9522);
		
		//每行图标下方的文字标签行
		LinearLayout linearl1 = new LinearLayout(this);
		LinearLayout linearl2 = new LinearLayout(this);
		LinearLayout linearl3 = new LinearLayout(this);
		LinearLayout linearl4 = new LinearLayout(this);
		
		linearl1.setId(9631);
		linearl2.setId(9632);
		linearl3.setId(9633);
		
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// A label row is 0.4 of a quarter width tall; with displayWidth 1080 that is 108.
		p4.height = (int) (Constant.displayWidth*0.25f*0.4f);
		// Each label row goes BELOW the first icon of its row: 9521, 9525, 9529 and 9533 are
		// menuIv[0], [4], [8] and [12].
		p4.addRule(RelativeLayout.BELOW, 9521);
		
		RelativeLayout.LayoutParams p44 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p44.height = (int) (Constant.displayWidth*0.25f*0.4f);
		p44.addRule(RelativeLayout.BELOW, 9525);
		
		RelativeLayout.LayoutParams p444 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p444.height = (int) (Constant.displayWidth*0.25f*0.4f);
		p444.addRule(RelativeLayout.BELOW, 9529);
		
		RelativeLayout.LayoutParams p4444 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		p4444.height = (int) (Constant.displayWidth*0.25f*0.4f);
		p4444.addRule(RelativeLayout.BELOW, 9533);
		
	
		//添加文字标签
		RelativeLayout.LayoutParams p0 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only the width is fixed, at one quarter of the display, to match the icon above. The
		// same object is passed for all sixteen labels.
		p0.width = (int) (Constant.displayWidth*0.25f);
		
		//第一行第四个图
		RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p5.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p5.width = (int) (Constant.displayWidth*0.25f);
		p5.addRule(RelativeLayout.RIGHT_OF, 9523);
		p5.addRule(RelativeLayout.ALIGN_TOP, 9523);
		
		//第二行第一个图
		RelativeLayout.LayoutParams p6 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p6.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p6.width = (int) (Constant.displayWidth*0.25f);
		// The first icon of each lower row goes BELOW the previous label row (9631 is linearl1),
		// not below an icon, so each label row sits between two icon rows.
		p6.addRule(RelativeLayout.BELOW, 9631);
		
		//第二行第二个图
		RelativeLayout.LayoutParams p7 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p7.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p7.width = (int) (Constant.displayWidth*0.25f);
		p7.addRule(RelativeLayout.RIGHT_OF, 9525);
		p7.addRule(RelativeLayout.ALIGN_TOP, 9525);
		
		//第二行第三个图
		RelativeLayout.LayoutParams p8 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p8.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p8.width = (int) (Constant.displayWidth*0.25f);
		p8.addRule(RelativeLayout.RIGHT_OF, 9526);
		p8.addRule(RelativeLayout.ALIGN_TOP, 9526);
		
		//第二行第四个图
		RelativeLayout.LayoutParams p9 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p9.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p9.width = (int) (Constant.displayWidth*0.25f);
		p9.addRule(RelativeLayout.RIGHT_OF, 9527);
		p9.addRule(RelativeLayout.ALIGN_TOP, 9527);
		
		//第三行第一个图
		RelativeLayout.LayoutParams p10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p10.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p10.width = (int) (Constant.displayWidth*0.25f);
		p10.addRule(RelativeLayout.BELOW, 9632);
		
		//第三行第二个图
		RelativeLayout.LayoutParams p11 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p11.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p11.width = (int) (Constant.displayWidth*0.25f);
		p11.addRule(RelativeLayout.RIGHT_OF, 9529);
		p11.addRule(RelativeLayout.ALIGN_TOP, 9529);
		
		//第三行第三个图
		RelativeLayout.LayoutParams p12 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p12.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p12.width = (int) (Constant.displayWidth*0.25f);
		p12.addRule(RelativeLayout.RIGHT_OF, 9530);
		p12.addRule(RelativeLayout.ALIGN_TOP, 9530);
		
		//第三行第四个图
		RelativeLayout.LayoutParams p13 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p13.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p13.width = (int) (Constant.displayWidth*0.25f);
		p13.addRule(RelativeLayout.RIGHT_OF, 9531);
		p13.addRule(RelativeLayout.ALIGN_TOP, 9531);
		
		//第四行第一个图
		RelativeLayout.LayoutParams p14 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p14.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p14.width = (int) (Constant.displayWidth*0.25f);
		p14.addRule(RelativeLayout.BELOW, 9633);
		
		//第四行第二个图
		RelativeLayout.LayoutParams p15 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p15.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p15.width = (int) (Constant.displayWidth*0.25f);
		p15.addRule(RelativeLayout.RIGHT_OF, 9533);
		p15.addRule(RelativeLayout.ALIGN_TOP, 9533);
		
		//第四行第三个图
		RelativeLayout.LayoutParams p16 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p16.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p16.width = (int) (Constant.displayWidth*0.25f);
		p16.addRule(RelativeLayout.RIGHT_OF, 9534);
		p16.addRule(RelativeLayout.ALIGN_TOP, 9534);
		
		//第四行第四个图
		RelativeLayout.LayoutParams p17 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		p17.height = (int) (Constant.displayWidth*0.25f*0.7f);
		p17.width = (int) (Constant.displayWidth*0.25f);
		p17.addRule(RelativeLayout.RIGHT_OF, 9535);
		p17.addRule(RelativeLayout.ALIGN_TOP, 9535);
		
		// Labels are added in index order, four per row, so tv[k] falls under menuIv[k].
		linearl1.addView(tv[0], p0);
		linearl1.addView(tv[1], p0);
		linearl1.addView(tv[2], p0);
		linearl1.addView(tv[3], p0);
		
		linearl2.addView(tv[4], p0);
		linearl2.addView(tv[5], p0);
		linearl2.addView(tv[6], p0);
		linearl2.addView(tv[7], p0);
		
		linearl3.addView(tv[8], p0);
		linearl3.addView(tv[9], p0);
		linearl3.addView(tv[10], p0);
		linearl3.addView(tv[11], p0);
		
		linearl4.addView(tv[12], p0);
		linearl4.addView(tv[13], p0);
		linearl4.addView(tv[14], p0);
		linearl4.addView(tv[15], p0);
		//添加各个View到menuRelativeLayout当中去
		menuLayout.addView(menuIv[0], p1);
		menuLayout.addView(menuIv[1], p2);
		menuLayout.addView(menuIv[2], p3);
		menuLayout.addView(menuIv[3], p5);
		menuLayout.addView(linearl1, p4);
		menuLayout.addView(menuIv[4], p6);
		menuLayout.addView(menuIv[5], p7);
		menuLayout.addView(menuIv[6], p8);
		menuLayout.addView(menuIv[7], p9);
		menuLayout.addView(linearl2, p44);
		menuLayout.addView(menuIv[8], p10);
		menuLayout.addView(menuIv[9], p11);
		menuLayout.addView(menuIv[10], p12);
		menuLayout.addView(menuIv[11], p13);
		menuLayout.addView(linearl3, p444);
		menuLayout.addView(menuIv[12], p14);
		menuLayout.addView(menuIv[13], p15);
		menuLayout.addView(menuIv[14], p16);
		menuLayout.addView(menuIv[15], p17);
		menuLayout.addView(linearl4, p4444);
		
	}

}
