/*
 * Shows one URL in a WebView built in code with JavaScript on. Every link the page tries to follow
 * is intercepted and opened as a new FirmInfoActivity titled 信息详情 instead of loading in place.
 */
package com.zaldefen.jichu.szktv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page of web content; a tapped link opens in FirmInfoActivity, which routes it.
 */
public class ViewPagerFragment1 extends Fragment {

	private String url;

	public ViewPagerFragment1(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				Bundle bundle = new Bundle();
				bundle.putString("title", "信息详情");
				bundle.putString("url", link);
				Intent intent = new Intent(getActivity(), FirmInfoActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// Returning true tells the WebView the navigation is handled, so this page stays
				// where it is.
				return true;
			}
		});
		// The URL is given to the constructor, and loading starts each time the view is created.
		webView.loadUrl(url);
		return webView;
	}
}
