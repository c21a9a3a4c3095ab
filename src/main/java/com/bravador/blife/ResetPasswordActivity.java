/*
 * Lets a user request a password-reset email. The send button is active only while the email field
 * matches an address pattern. Tapping it posts the email to the server behind a progress dialog.
 * On success a dialog appears whose OK button closes the screen, and on failure a toast appears.
 */
package com.bravador.blife;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.databinding.ActivityResetPasswordBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;

import org.apache.log4j.Log;

import java.util.regex.Pattern;

public class ResetPasswordActivity extends Activity {

	private ActivityResetPasswordBinding binding;

	private final String TAG = ResetPasswordActivity.class.getSimpleName();

	private BLifeProgressDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);

		binding.ivResetpasswordBack.setOnClickListener( v -> finish() );

		binding.etxResetpasswordEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if( Pattern
						.matches(
								"^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
								binding.etxResetpasswordEmail.getText().toString()) ) {
					enableSendPassword();
				} else {
					disableSendPassword();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Enabling sets both the click handler and the active background; disabling removes the
	 * handler, so taps do nothing while the text is invalid.
	 */
	private void enableSendPassword() {
		binding.tvResetpasswordReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestResetPassword();
			}
		});

		binding.tvResetpasswordReset.setBackground(getResources().getDrawable(R.drawable.saveinfo_selector));
	}

	private void disableSendPassword() {
		binding.tvResetpasswordReset.setOnClickListener(null);
		binding.tvResetpasswordReset.setBackground(getResources().getDrawable(R.drawable.shape_solid_lightblutgrey));
	}

	private void requestResetPassword() {
		startProgressDialog("비밀번호 재설정 요청중입니다.");
		HttpApi.requestResetPassword(binding.etxResetpasswordEmail.getText().toString(), new HttpResponse() {
			@Override
			public void onResponse(int resCode, String res) {
				Log.e(TAG, "requestResetPassword() : " + res);
				stopProgressDialog();

				// Success needs both HTTP 200 and a true result field; both failure paths show the
				// same toast and leave the screen open for another try.
				if ( resCode == 200 ) {
					Gson gson = new Gson();
					ApiResult result = gson.fromJson(res, ApiResult.class);
					if ( result.isResult() ) {
						BLifeDialog.show(ResetPasswordActivity.this, "비밀번호 재설정", "입력하신 이메일로 비밀번호를 재설정 할 수 있는 링크를 보내드렸습니다.", getString(R.string.common_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BLifeDialog.dismiss();
								finish();
							}
						});
					} else {
						Toast.makeText(ResetPasswordActivity.this, "비밀번호 재설정 요청을 실패하였습니다.", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ResetPasswordActivity.this, "비밀번호 재설정 요청을 실패하였습니다.", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	public void startProgressDialog(String str) {
		final String s = str;
		runOnUiThread(() -> {
			// A new dialog is made on each call and posted to the UI thread, so the HTTP callback
			// can dismiss it through stopProgressDialog.
			mDialog = new BLifeProgressDialog(this);
			mDialog.setMessage(s);
			mDialog.setCancelable(false);
			mDialog.show();
		});
	}

	public void stopProgressDialog() {
		runOnUiThread(() -> {
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
		});
	}
}
