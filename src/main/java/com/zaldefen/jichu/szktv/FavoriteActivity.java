/*
 * Lists saved bookmarks by name. A tap opens the stored link in FirmInfoActivity, and a long press
 * deletes the entry after a confirmation dialog. onCreate tints the header from the saved colour
 * preference and creates one delete dialog, Intent and Bundle that are reused for every
 * interaction. It then loads all records from bookmarkDataBase into the list. The long-press
 * listener stores the chosen name in itemName before showing the dialog, and the dialog's delete
 * button reads it back. Each database access opens a new bookmarkDataBase and calls dbClose when
 * finished.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.Constant;
import com.zaldefen.jichu.szktv.util.MyApplication;
import com.zaldefen.jichu.szktv.util.bookMarkItem;
import com.zaldefen.jichu.szktv.util.bookmarkDataBase;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends Activity {
	private ImageView iv;
	private Intent intent;
	private ListView listView = null;
	private Bundle bundle;
	private AlertDialog alertDialog;
	/**
	 * Name of the last tapped or long-pressed entry. The delete button uses whatever value the
	 * long-press listener set most recently.
	 */
	private String itemName = "";
	private RelativeLayout headerLayout;
	private int colorflag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_fav);
		MyApplication.getInstance().addActivity(this);
		headerLayout = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		sharedPreferenceData sd = new sharedPreferenceData();
		colorflag = sd.getColor(FavoriteActivity.this);
		// Values 1 to 3 pick a header drawable; any other value leaves the layout's own
		// background.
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
		ViewGroup.LayoutParams params = new RelativeLayout. LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The header height is 8% of the screen height, truncated by the int cast; for example,
		// 1920 * 0.08 = 153.6 becomes 153.
		params.height = (int) (Constant.displayHeight * 0.08f);
		headerLayout.setLayoutParams(params);
		iv = (ImageView) findViewById(R.id.back);
		iv.setOnClickListener(new View.OnClickListener() {          
		    @Override  
		    public void onClick(View v) {  
		        setResult(RESULT_CANCELED);
				finish();
		    }  
		}); 
		// Created once and reused on every tap, so each putString("url") overwrites the previous
		// link before the activity is started.
		intent = new Intent(FavoriteActivity.this,FirmInfoActivity.class);
		bundle = new Bundle();
		alertDialog = new AlertDialog.Builder(
				FavoriteActivity.this).create();
		alertDialog.setTitle("删除收藏");
		alertDialog.setIcon(android.R.drawable.ic_menu_delete);
		// Deletes by name, then re-reads all records and rebuilds the adapter from the remaining
		// names. A null result installs an empty adapter, which clears the list.
		alertDialog.setButton("删除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						bookmarkDataBase markDelete = new bookmarkDataBase(
								FavoriteActivity.this);
						markDelete.deleteItem(itemName);
						bookMarkItem[] allRecord = markDelete
								.getAll();
						if (allRecord != null) {
							if (allRecord.length > 0) {
								List<String> list = new ArrayList<String>();
								for (int i = 0; i < allRecord.length; i++) {
											list.add(allRecord[i]
													.getMarkName());
								}

								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										FavoriteActivity.this,
										android.R.layout.simple_list_item_1,
										list);

								listView.setAdapter(adapter);
							} 
						} else {
							List<String> list = new ArrayList<String>();
							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									FavoriteActivity.this,
									android.R.layout.simple_list_item_1, list);
									listView.setAdapter(adapter);
						}
						markDelete.dbClose();
					}
				});
		alertDialog.setButton2("取消", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
					}
				});
		// Assigned after the dialog is built, which works because the delete handler only reads
		// listView when clicked, after onCreate has returned.
		listView = (ListView) findViewById(R.id.listView1);

		listView.setOnItemClickListener(listViewClickListener);
		listView.setOnItemLongClickListener(listViewLongClickListener);
		bookmarkDataBase mySQLite = new bookmarkDataBase(
				FavoriteActivity.this);
		bookMarkItem[] record = mySQLite.getAll();
		// A null or zero-length result shows the hint toast and leaves the list without an
		// adapter.
		if (record != null) {
			if (record.length > 0) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < record.length; i++) {
					list.add(record[i].getMarkName());
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						FavoriteActivity.this, android.R.layout.simple_list_item_1, list);
				listView.setAdapter(adapter);
			}else
				Toast.makeText(this, "在信息详情页面，点击菜单，选择“添加至收藏”，即可在此查看。", Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(this, "在信息详情页面，点击菜单，选择“添加至收藏”，即可在此查看。", Toast.LENGTH_LONG).show();
		mySQLite.dbClose();
	}
	AdapterView.OnItemClickListener listViewClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The displayed string is the mark name, which also serves as the lookup key for
			// getmarkLink.
			itemName = parent.getItemAtPosition(position).toString();
			bookmarkDataBase markLinkDatabase = new bookmarkDataBase(FavoriteActivity.this);
			String markLink = markLinkDatabase.getmarkLink(itemName);
			markLinkDatabase.dbClose();
			// A null link means nothing is opened.
			if (markLink != null) {
				if (markLink.startsWith("http://") || markLink.startsWith("https://"))
					bundle.putString("url", markLink);
				else {
					markLink = "http://" + markLink;
					bundle.putString("url", markLink);
				}
				intent.putExtras(bundle);
				// Started with request code 2.
				startActivityForResult(intent, 2);

			}
		}
	};
	AdapterView.OnItemLongClickListener listViewLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			itemName = parent.getItemAtPosition(position).toString();
			alertDialog.show();

			// Returning true consumes the long press, so the regular item click does not also
			// fire.
			return true;
		}
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.favorite, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
