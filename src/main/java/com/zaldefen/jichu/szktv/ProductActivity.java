/*
 * Puts the mall's top-level URL and title into the intent before FirmInfoActivity.onCreate reads
 * them, then hides the back button because this screen is a tab root.
 */
package com.zaldefen.jichu.szktv;

import android.os.Bundle;
import android.view.View;

import com.zaldefen.hyb.hdmm.R;

/**
 * 商城: the mall's first category level, shown and routed by FirmInfoActivity.
 */
public class ProductActivity extends FirmInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = new Bundle();
		bundle.putString("url", getString(R.string.server_url) + "ws/getOneAllJson?id=" + getString(R.string.user_id));
		bundle.putString("title", "商城");
		getIntent().putExtras(bundle);
		super.onCreate(savedInstanceState);
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
	}
}
