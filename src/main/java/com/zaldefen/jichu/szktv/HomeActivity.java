/*
 * Builds the home screen from picDB rows. refresh reads each picture class, decodes its stored
 * bytes into bitmaps and places them on the root, header and picture strip, then closes the
 * database. The call button opens CallActivity. refresh can run again because it clears the strip
 * before adding pictures.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.picDB;
import com.zaldefen.jichu.szktv.util.picItem;

/**
 * 首页: shows the pictures that MainActivity's sync stored in picDB (class 1 background, class 3
 * header logo, class 2 business pictures) and opens the phone list.
 */
public class HomeActivity extends Activity {

	private LinearLayout root, pictures;
	private RelativeLayout header;
	private TextView appName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		root = (LinearLayout) findViewById(R.id.relativeLayout01);
		header = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		appName = (TextView) findViewById(R.id.textView1);
		pictures = (LinearLayout) findViewById(R.id.llayout);
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, CallActivity.class));
			}
		});
		// The views are looked up before this call because refresh writes to all of them.
		refresh();
	}

	/**
	 * Re-reads picDB and shows what it holds.
	 */
	public void refresh() {
		picDB db = new picDB(this);
		picItem[] bg = db.getAll(1);
		if (bg != null) {
			// A null result leaves the layout's own background; when several rows are stored, only
			// the first is used.
			root.setBackgroundDrawable(new BitmapDrawable(decode(bg[0])));
		}
		picItem[] logo = db.getAll(3);
		if (logo != null) {
			header.setBackgroundDrawable(new BitmapDrawable(decode(logo[0])));
			// With a logo the app name is blanked so no text sits over the image; otherwise a
			// fallback colour and the app name at size 20 are shown.
			appName.setText("");
		} else {
			header.setBackgroundResource(R.drawable.color3);
			appName.setText(getString(R.string.app_name));
			appName.setTextSize(20);
		}
		// Cleared first, so a second refresh replaces the pictures instead of appending them
		// again.
		pictures.removeAllViews();
		picItem[] business = db.getAll(2);
		if (business != null) {
			for (picItem item : business) {
				ImageView iv = new ImageView(this);
				// Keeps each picture's aspect ratio when the strip scales it to fit.
				iv.setAdjustViewBounds(true);
				iv.setImageBitmap(decode(item));
				pictures.addView(iv);
			}
		}
		db.dbClose();
	}

	private Bitmap decode(picItem item) {
		byte[] picbyte = item.getPicbyte();
		// Decodes the whole stored byte array as one image.
		return BitmapFactory.decodeByteArray(picbyte, 0, picbyte.length);
	}
}
