package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.apache.log4j.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image with the system's picker and copies it into the app's files. It
 * returns RESULT_OK with the copy's file:// Uri in the "PICURI" extra (the uploads read it as a
 * file), or RESULT_CANCELED.
 */
public class SelectProfileImageActivity extends Activity {

	private final String TAG = SelectProfileImageActivity.class.getSimpleName();
	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(RESULT_CANCELED);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			File file = new File(getFilesDir(), "picture_" + System.currentTimeMillis() + ".jpg");
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
					out.write(buffer, 0, read);
				}
				setResult(RESULT_OK, new Intent().putExtra("PICURI", Uri.fromFile(file)));
			} catch (IOException e) {
				Log.e(TAG, "copying the picked image failed: " + e.getMessage());
			}
		}
		finish();
	}
}
