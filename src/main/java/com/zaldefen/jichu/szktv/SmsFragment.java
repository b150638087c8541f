/*
 * Inflates the share form. The send button trims the typed number, and on empty input it shows a
 * toast and stops. Otherwise it hands an smsto: intent to the messaging app, with the body
 * prefilled as the app name plus the server's appShowPicture link for this user_id.
 */
package com.zaldefen.jichu.szktv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldefen.hyb.hdmm.R;

/**
 * 短信分享: opens the SMS app with the app's share link for the number typed in.
 */
public class SmsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sms, container, false);
		final EditText phoneInput = (EditText) v.findViewById(R.id.editText1);
		v.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String number = phoneInput.getText().toString().trim();
				if (number.equals("")) {
					Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_LONG).show();
					return;
				}
				// ACTION_SENDTO with an smsto: URI only opens a composer for that number; nothing
				// is sent until the user confirms.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
				intent.putExtra("sms_body", getString(R.string.app_name) + " "
						+ getString(R.string.server_url) + "ws/appShowPicture?id=" + getString(R.string.user_id));
				startActivity(intent);
			}
		});
		return v;
	}
}
