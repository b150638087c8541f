/*
 * Reads the name and password and refuses empty ones before any request. Otherwise it calls the
 * login endpoint with the app's user_id and both values URL-encoded as UTF-8. A reply other than
 * null or the text "null" is parsed as the user's id and stored with the name and the remember
 * flag, and the screen finishes with RESULT_OK. Any exception in the request or the parse,
 * including a reply that is not a number, shows the unreachable-server toast and stores nothing.
 */
package com.zaldefen.jichu.szktv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldefen.hyb.hdmm.R;
import com.zaldefen.jichu.szktv.util.ReadParse;
import com.zaldefen.jichu.szktv.util.sharedPreferenceData;

import java.net.URLEncoder;

/**
 * Logs a user in against ws/login and keeps the user id and name in sharedPreferenceData.
 */
public class LoginActivity extends Activity {

	private EditText usernameInput, passwordInput;
	private CheckBox rememberBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		usernameInput = (EditText) findViewById(R.id.login_username);
		passwordInput = (EditText) findViewById(R.id.login_password);
		rememberBox = (CheckBox) findViewById(R.id.login_remeberPassword);
		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		String username = usernameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Both values are trimmed before this check, so input of only spaces counts as empty.
		if (username.equals("") || password.equals("")) {
			Toast.makeText(this, "用户名和密码不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		try {
			String result = ReadParse.readParse(getString(R.string.server_url) + "ws/login?id=" + getString(R.string.user_id)
					+ "&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"));
			if (result == null || result.equals("null")) {
				Toast.makeText(this, "用户名或密码错误!", Toast.LENGTH_LONG).show();
				return;
			}
			// A reply such as "7" gives id 7; trim drops surrounding whitespace or a trailing
			// newline first.
			long id = Long.parseLong(result.trim());
			sharedPreferenceData sd = new sharedPreferenceData();
			sd.saveUserId(this, id);
			sd.saveUserName(this, username);
			// A checked box stores 1 and an unchecked one 0; this flag later decides whether the
			// login survives an exit.
			sd.saveMmSave(this, rememberBox.isChecked() ? 1 : 0);
			Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "无法连接至服务器!", Toast.LENGTH_LONG).show();
		}
	}
}
