/*
 * Shows a fixed about screen by inflating its layout, and holds no state or behavior.
 */
package com.bravador.blife;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);		
	
	}
	
}
