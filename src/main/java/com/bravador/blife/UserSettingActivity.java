/*
 * Loads the stored user record from the local database into a profile form (image, name, gender,
 * birthdate, height), validates the edits and sends them to the server, then saves the server's
 * returned record locally and closes. onCreate reads mUserInfo and binds the views. Tapping the
 * image opens a picker whose result arrives in onActivityResult and is kept in profileUri. Tapping
 * save runs isValid and then chnageUserInfo, which shows a progress dialog, copies the form into
 * mUserInfo, uploads it with HttpApi and handles the JSON reply in a callback. mSelectGender is
 * shared state: selectMale and selectFemale set it, and isValid and chnageUserInfo read it.
 */
package com.bravador.blife;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.GenderType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.model.UserInfoResult;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.net.HttpURLConnection;
import java.util.Calendar;
import java.util.Date;

public class UserSettingActivity extends Activity {
	private final String TAG = UserSettingActivity.class.getSimpleName();
	
	private BLifeDBManager mDBManager = null;
	
	private BLifeProgressDialog mDialog = null;
	private UserInfo mUserInfo = null;
	
	private ImageView ivProfile = null;
	private String profileUri = null;
	
	private EditText etxName = null;
	
	private int MALE = 1;
	private int FEMALE = 0;
	/**
	 * Stays -1 until selectMale or selectFemale runs, and isValid rejects -1, so saving needs a
	 * gender choice.
	 */
	private int mSelectGender = -1;
	private LinearLayout llMale = null;
	private LinearLayout llFemale = null;
	private TextView tvMale = null;
	private TextView tvFemale = null;
	
	private EditText etxBirthdate = null;
	private EditText etxHeight = null;
	
	private LinearLayout llSaveInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		
		mDBManager = new BLifeDBManager(this);
		// Later lines use mUserInfo without a null check, so this call is expected to return a
		// record.
		mUserInfo = mDBManager.getUserInfo();
		
		//-- profile
		ivProfile = (ImageView) findViewById(R.id.iv_activity_user_setting_profile);
		ivProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this, SelectProfileImageActivity.class);
		        // The chosen image comes back through onActivityResult under the same request
		        // code.
		        startActivityForResult(intent, CAMERA_REQUEST);
			}
		});
		// The stored image path is a key appended to HttpApi.PROFILE_IMAGE_URL. A null or empty
		// key leaves the layout's default image.
		displayProfileImage(mUserInfo.getImagepath());
		
		//-- name
		etxName = (EditText) findViewById(R.id.etx_activity_user_setting_name);
		if (mUserInfo.getName() != null) {
			etxName.setText(mUserInfo.getName());
		}
		
		//-- gender
		llMale = (LinearLayout) findViewById(R.id.ll_activity_user_setting_male);
		tvMale = (TextView) findViewById(R.id.tv_activity_user_setting_male);
		llMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMale();
			}
		});
		llFemale = (LinearLayout) findViewById(R.id.ll_activity_user_setting_female);
		tvFemale = (TextView) findViewById(R.id.tv_activity_user_setting_female);
		llFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFemale();
			}
		});
		
		//-- birthdate
		etxBirthdate = (EditText) findViewById(R.id.etx_activity_user_setting_birthdate);
		// The field cannot take focus, so no keyboard opens and the text can only come from the
		// date picker. This keeps it in the yyyy-MM-dd form that isValid reads by fixed character
		// positions.
		etxBirthdate.setFocusable(false);
		etxBirthdate.setClickable(true);
		if (mUserInfo.getBirthdate() != null) {
			etxBirthdate.setText(mUserInfo.getBirthdate());
		}
		etxBirthdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// The picker opens on the date already in the field, or on today if the field is
				// empty.
				if (etxBirthdate.getText().length() > 0) {
					Date cdate = DateUtil.getDateForPattern(etxBirthdate.getText().toString(), "yyyy-MM-dd");
					calendar.setTime(cdate);
				}
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog datePDialog = new DatePickerDialog(UserSettingActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						int iyear = year;
						// DatePicker months start at zero, so one is added and the parts are
						// zero-padded. For example, year 1990, monthOfYear 2 and dayOfMonth 5
						// become "1990-03-05".
						int imonth = monthOfYear + 1;
						int iday = dayOfMonth;
						String sdate = "" + iyear + "-" + String.format("%02d", imonth) + "-" + String.format("%02d", iday);
						etxBirthdate.setText(sdate);
					}
				}, year, month, day);
				datePDialog.show();
			}
		});
		
		//-- height
		etxHeight = (EditText) findViewById(R.id.etx_activity_user_setting_height);
		// A height of 0 counts as unset, and the field is left empty.
		if (mUserInfo.getHeight() != 0.0f) {
			etxHeight.setText("" + mUserInfo.getHeight());
		}
		
		//-- save button
		llSaveInfo = (LinearLayout) findViewById(R.id.ll_activity_user_setting_saveinfo);
		llSaveInfo.setBackground(getResources().getDrawable(R.drawable.login_btn_selector));
		llSaveInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation must pass first, because chnageUserInfo parses the height with
				// Float.parseFloat.
				if (isValid()) {
					chnageUserInfo();
				}
			}
		});
		
		//-- back button
		View view = findViewById(R.id.iv_activity_user_setting_back);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// If the stored gender matches neither value, neither option is highlighted and
		// mSelectGender stays -1.
		if (mUserInfo.getGender() == GenderType.MALE.getValue()) {
			selectMale();
		}
		else if (mUserInfo.getGender() == GenderType.FEMALE.getValue()) {
			selectFemale();
		}
	}
	
	 protected static final int CAMERA_REQUEST = 2;
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The image and profileUri change only on an OK result. A cancelled pick keeps the
		// previous choice.
		if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			Uri uri = (Uri) extras.get("PICURI"); 

			// RoundedBitmapDisplayer(300) rounds the image corners with a 300 pixel radius. The
			// add drawable shows for an empty URI or a failed load.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.add)
				.showImageOnFail(R.drawable.add)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(300))
				.build();
			ImageLoader.getInstance().displayImage(uri.toString(), ivProfile, options);
			
			// Stays null unless an image was picked, and it is passed to the upload in that state.
			profileUri = uri.toString();
		}
	}
	
	private void chnageUserInfo() {
		// The dialog is not cancelable and is dismissed only in the response callback.
		startProgressDialog(getResources().getString(R.string.usersetting_doing));
		// An empty name keeps the old name. Gender, birthdate and height are always overwritten.
		if (etxName.getText().length() > 0) {
			mUserInfo.setName(etxName.getText().toString());
		}
		mUserInfo.setGender(mSelectGender);
		mUserInfo.setBirthdate(etxBirthdate.getText().toString());
		mUserInfo.setHeight(Float.parseFloat(etxHeight.getText().toString()));
		
		// mUserInfo is changed in memory before the request. The database is only updated from the
		// server's reply.
		HttpApi.changeUserInfoWithFile(mUserInfo, profileUri, new HttpResponse() {
			@Override
			public void onResponse(int code, String rsp) {
				stopProgressDialog();
				// Any non-200 code only dismisses the dialog and shows no message.
				if (code == HttpURLConnection.HTTP_OK) {
					Gson gson = new Gson();
					UserInfoResult sResult = gson.fromJson(rsp, UserInfoResult.class);
					if (sResult.isResult() == true) {
						UserInfo user = sResult.getUserInfo();
						// The server's copy, not the edited mUserInfo, replaces the stored record.
						mDBManager.setUserInfo(user);
						finish();
					}
					else {
						Toast.makeText(UserSettingActivity.this, getResources().getString(R.string.usersetting_fail), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Returns false at the first failed check, after focusing the field concerned. It checks
	 * gender, then birthdate, then height.
	 */
	private boolean isValid() {
		// gender
		if (mSelectGender == -1) {
			return false;
		}
		
		// year
		if (etxBirthdate.getText().length() == 0) {
			etxBirthdate.requestFocus();
			return false;
		}
		String sTemp = etxBirthdate.getText().toString();
		// The offsets match the yyyy-MM-dd text from the picker: characters 0–3 are the year, 5–6
		// the month and 8–9 the day.
		int year = Integer.parseInt(sTemp.substring(0, 4));
		Calendar calendar = Calendar.getInstance();
		int currentYear = calendar.get(Calendar.YEAR);
		int age = currentYear - year;
		// Rejects birth years more than 150 years before the current year and, below, any year
		// after it.
		if (age > 150) {
			etxBirthdate.requestFocus();
			return false;
		}
		if (currentYear < year) {
			etxBirthdate.requestFocus();
			return false;
		}
		
		// month
		int month = Integer.parseInt(sTemp.substring(5, 7));
		if (month < 1 || month > 12) {
			etxBirthdate.requestFocus();
			return false;
		}
		
		// day
		int day = Integer.parseInt(sTemp.substring(8, 10));
		// Sets the day to 1 so getActualMaximum gives that month's length. For example, February
		// 2000 gives 29 and February 2001 gives 28.
		calendar.set(year, month - 1, 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (day < 1 || day > maxDay) {
			etxBirthdate.requestFocus();
			return false;
		}
		
		//height
		if (!CommonUtil.isNumber(etxHeight.getText().toString())) {
			etxHeight.requestFocus();
			return false;
		}
		
		return true;
	}
	
	private void displayProfileImage(String key) {
		if (key == null || TextUtils.isEmpty(key)) {
			return;
		}
		String uri = HttpApi.PROFILE_IMAGE_URL + key;
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.add)
			.showImageOnFail(R.drawable.add)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(300))
			.build();
		ImageLoader.getInstance().displayImage(uri, ivProfile, options);
		// Forces a redraw of the view after the load request.
		ivProfile.invalidate();
	}
	
	/**
	 * Highlights the female option, resets the male option to a white background and grey text,
	 * and records FEMALE.
	 */
	private void selectFemale() {
		llFemale.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
		tvFemale.setTextColor(0xFFFFFFFF);
		llMale.setBackgroundColor(0xFFFFFFFF);
		tvMale.setTextColor(getResources().getColor(R.color.battleship_grey));
		mSelectGender = FEMALE;
	}
	/**
	 * Mirror of selectFemale: highlights male, resets female, and records MALE.
	 */
	private void selectMale() {
		llMale.setBackground(getResources().getDrawable(R.drawable.shape_round_solid_blue));
		tvMale.setTextColor(0xFFFFFFFF);
		llFemale.setBackgroundColor(0xFFFFFFFF);
		tvFemale.setTextColor(getResources().getColor(R.color.battleship_grey));
		mSelectGender = MALE;
	}
	
	//pragma - progress dialog
	public void startProgressDialog(final String message) {
		// Posted to the UI thread so it can be called from any thread. Each call creates a new
		// dialog and replaces the mDialog reference.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog = new BLifeProgressDialog(UserSettingActivity.this);
				mDialog.setMessage(message);
				mDialog.setCancelable(false);
				mDialog.show();
			}
		});
	}
	public void stopProgressDialog() {
		// The response callback may not run on the UI thread, so the dismissal is posted there. It
		// only dismisses a dialog that exists and is showing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}
	
	/**
	 * Lower and upper bounds of a recommended range, truncated to whole numbers.
	 */
	class ProperValue {
		public int lowValue;
		public int highValue;
	}
	/**
	 * Weight range is height in metres squared times 21 and 23. For example, 170 cm gives 2.89,
	 * and the bounds are 60.69 and 66.47, truncated to 60 and 66.
	 */
	private ProperValue getWeightProperValue(float height, int systemType) {
		float value = height;
		
		// value : cm
		if (systemType == UnitUtil.UNIT_YARD_POUND) {
			// ft -> cm
			value = UnitUtil.ft_to_cm(value);
		}
		
		// 1-1. calculate the height. ( m )
		float m = value / 100.0f;
		
		// 1-2. caculate the square of height. ( m * m )
		value = m * m;
		
		// 2-1. get the min proper value
		float minValue = value * 21.0f;
		
		// 2-2. get the max proper value
		float maxValue = value * 23.0f;

		// For the yard-pound system the kilogram bounds are converted to pounds before truncation.
		if (systemType == UnitUtil.UNIT_YARD_POUND) {
			// kg -> lb
			minValue = UnitUtil.kg_to_lb(minValue);
			maxValue = UnitUtil.kg_to_lb(maxValue);
		}
		
		ProperValue vProperValue = new ProperValue();
		vProperValue.lowValue = (int) minValue;
		vProperValue.highValue = (int) maxValue;
		
		return vProperValue;
	}
	/**
	 * Picks a percentage band by gender and age and applies it to the weight. For example, a
	 * 45-year-old male at 80 gets 12–17%, which is 9.6 and 13.6, giving 9 and 13. Under 18, or
	 * with any other gender, both percentages stay 0, so both bounds are 0.
	 */
	private ProperValue getFatProperValue(float weight, int gender, int age) {
		float minValue = 0.0f;
		float maxValue = 0.0f;
		if (gender == GenderType.MALE.getValue()) {
			if (age >= 60) {
				minValue = 14.0f;
				maxValue = 19.0f;
			}
			else if (age >= 40) {
				minValue = 12.0f;
				maxValue = 17.0f;
			}
			else if (age >= 18) {
				minValue = 11.0f;
				maxValue = 16.0f;
			}
		}
		else if (gender == GenderType.FEMALE.getValue()) {
			if (age >= 60) {
				minValue = 23.0f;
				maxValue = 29.0f;
			}
			else if (age >= 40) {
				minValue = 22.0f;
				maxValue = 28.0f;
			}
			else if (age >= 18) {
				minValue = 21.0f;
				maxValue = 27.0f;
			}
		}

		minValue = (weight * (minValue / 100.0f));
		maxValue = (weight * (maxValue / 100.0f));

		ProperValue vProperValue = new ProperValue();
		vProperValue.lowValue = (int) minValue;
		vProperValue.highValue = (int) maxValue;
		
		return vProperValue;
	}
	/**
	 * Picks a fixed range by gender and height in centimetres: over 170, from 40 to 170 inclusive,
	 * or below 40. For example, a 175 cm male gets 49.4 to 59.4, which gives 49 and 59.
	 */
	private ProperValue getMuscleProperValue(float height, int gender, int systemType) {
		float value = height;
		
		// value : cm
		if (systemType == UnitUtil.UNIT_YARD_POUND) {
			// ft -> cm
			value = UnitUtil.ft_to_cm(value);
		}
		
		float minValue = 0.0f;
		float maxValue = 0.0f;
		if (gender == GenderType.MALE.getValue()) {
			if (value > 170.0f) {
				minValue = 49.4f;
				maxValue = 59.4f;
			}
			else if (value >= 40.0f) {
				minValue = 44.0f;
				maxValue = 52.4f;
			}
			else {
				minValue = 38.5f;
				maxValue = 46.5f;
			}
		}
		else if (gender == GenderType.FEMALE.getValue()) {
			if (value > 170.0f) {
				minValue = 36.5f;
				maxValue = 42.5f;
			}
			else if (value >= 40.0f) {
				minValue = 32.9f;
				maxValue = 37.5f;
			}
			else {
				minValue = 34.7f;
				maxValue = 46.5f;
			}
		}
		
		// The bounds are taken as kilograms and converted to pounds for the yard-pound system.
		if (systemType == UnitUtil.UNIT_YARD_POUND) {
			// kg -> lb
			minValue = UnitUtil.kg_to_lb(minValue);
			maxValue = UnitUtil.kg_to_lb(maxValue);
		}

		ProperValue vProperValue = new ProperValue();
		// The int cast truncates toward zero, so 59.4 becomes 59.
		vProperValue.lowValue = (int) minValue;
		vProperValue.highValue = (int) maxValue;
		
		return vProperValue;
	}
}
