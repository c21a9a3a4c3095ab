package com.bravador.blife;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the privacy policy and terms; the back view closes it.
 */
public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);

		findViewById(R.id.iv_privacy_back).setOnClickListener(v -> finish());
	}
}
