/*
 * Turns the two text fields into an e-mail login request, sends it through HttpApi behind a
 * blocking progress dialog and reads the JSON reply with Gson. Only a 200 reply whose result flag
 * is set goes on to save the user, the login e-mail and the auto-login choice before home replaces
 * this screen.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.LoginResult;
import com.bravador.blife.model.LoginType;
import com.bravador.blife.model.SNSType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;

import org.apache.log4j.Log;

/**
 * Logs in with e-mail and password. The password is sent hashed, as sign-up stores it; on success
 * the server's user becomes the one stored user and home opens. Sign-up and password reset start
 * here, and a finished sign-up closes this screen through ActivityManager.
 */
public class LoginActivity extends Activity {

	private final String TAG = LoginActivity.class.getSimpleName();

	private EditText etxEmail;
	private EditText etxPassword;
	private BLifeDBManager mDBManager;
	private BLifeProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ActivityManager.getInstance().addActivity(this);
		mDBManager = new BLifeDBManager(this);

		etxEmail = findViewById(R.id.etx_login_email);
		etxPassword = findViewById(R.id.etx_login_password);

		findViewById(R.id.tv_login_login).setOnClickListener(v -> login());
		// Sign-up is told, through the "snstype" extra, that this is an e-mail account rather than
		// an SNS one.
		findViewById(R.id.tv_login_signup).setOnClickListener(v -> {
			Intent intent = new Intent(this, SignupAccountActivity.class);
			intent.putExtra("snstype", SNSType.EMAIL.getValue());
			startActivity(intent);
		});
		findViewById(R.id.tv_login_resetpassword).setOnClickListener(v -> startActivity(new Intent(this, ResetPasswordActivity.class)));
	}

	private void login() {
		// Checked before the request is built, so no dialog opens while offline.
		if (!CommonUtil.isOnline(this)) {
			Toast.makeText(this, getString(R.string.common_connect_network), Toast.LENGTH_LONG).show();
			return;
		}
		UserInfo userInfo = new UserInfo();
		// Only the e-mail is trimmed; the password is hashed as typed, so surrounding spaces count
		// toward it.
		userInfo.setEmail(etxEmail.getText().toString().trim());
		userInfo.setPassword(CommonUtil.encodePassword(etxPassword.getText().toString()));
		userInfo.setSnstype(SNSType.EMAIL.getValue());
		userInfo.setLogintype(LoginType.EVERY.getValue());

		// Not cancelable, so the screen stays blocked until the reply arrives; the callback
		// dismisses it first, on every path.
		mDialog = new BLifeProgressDialog(this);
		mDialog.setCancelable(false);
		mDialog.show();
		HttpApi.login(userInfo, new HttpResponse() {
			@Override
			public void onResponse(int resultCode, String response) {
				Log.d(TAG, "login() resultCode => [" + resultCode + "] " + response);
				mDialog.dismiss();
				// Any HTTP code but 200 is shown as a network problem, without reading the body.
				if (resultCode != 200) {
					Toast.makeText(LoginActivity.this, getString(R.string.common_connect_network), Toast.LENGTH_LONG).show();
					return;
				}
				LoginResult result = new Gson().fromJson(response, LoginResult.class);
				// A 200 reply can still refuse the login; the server's comment is then shown as
				// the message.
				if (!result.isResult()) {
					Toast.makeText(LoginActivity.this, result.getComment(), Toast.LENGTH_LONG).show();
					return;
				}
				UserInfo user = result.getLoginUserInfo();
				// setUserInfo only updates a row with the same e-mail, so another user's data goes
				// first.
				UserInfo stored = mDBManager.getUserInfo();
				if (stored != null && !stored.getEmail().equals(user.getEmail())) {
					mDBManager.deleteAllData();
				}
				mDBManager.setUserInfo(user);
				SaveSettingUtil.setLoginEmail(LoginActivity.this, user.getEmail());
				// Auto-login is decided by the login type the server returns, not by the EVERY
				// type sent in the request.
				SaveSettingUtil.setAutoLogin(LoginActivity.this, user.getLogintype() == LoginType.AUTO.getValue());
				startActivity(new Intent(LoginActivity.this, CardHomeActivity.class));
				// Finishing keeps back navigation from home returning to the login screen.
				finish();
			}
		});
	}
}
