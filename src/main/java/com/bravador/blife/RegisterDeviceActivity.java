/*
 * Registers a wearable over Bluetooth LE by scanning, connecting and confirming a code before
 * saving the device to the account. After the location permission and Bluetooth are in place, it
 * scans for two seconds, keeping devices whose names match a fixed list, one entry per address. It
 * then picks the strongest signal and connects through BLEControl. On connection it sends a random
 * two-digit number to the device, and the user must type that number into two text fields. A match
 * writes the device address and type to the server and then to the local database before the
 * activity finishes. The scan must end before findDeviceInfo is set, and connectDevice and
 * saveAccountInfo both depend on it being set.
 */
package com.bravador.blife;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.databinding.DataBindingUtil;

import com.bravador.blife.activity.BLEControl;
import com.bravador.blife.activity.BLEEventCallback;
import com.bravador.blife.activity.mi.ActivityTrackerWrapper;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityRegisterDeviceBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.BLEDeviceInfo;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.model.UserInfoResult;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.BLifeProgressDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegisterDeviceActivity extends Activity {
	private String TAG = RegisterDeviceActivity.class.getSimpleName();

	private BLifeDBManager mDBManager = null;
	private UserInfo mUserInfo = null;

	private ActivityRegisterDeviceBinding binding;

	// Permission
	private final int PERMISSION_REQUEST_LOCATION = 0;

	// BLE
	private BLEControl mBLEControl = null;
	/**
	 * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it.
	 */
	private static final int REQUEST_ENABLE_BT = 1;
	private BluetoothAdapter mBluetoothAdapter;
	private boolean mScanning;
	private Handler mHandler;
	/**
	 * Scan window of 2000 ms; the runnable posted in scanLeDevice stops the scan and chooses a
	 * device after this delay.
	 */
	private static final long SCAN_PERIOD = 1000 * 2;
	/**
	 * deviceError reconnects until this many retries are used; the error after that (the 11th)
	 * shows a failure toast instead.
	 */
	private final int CONNECT_RETRY_COUNT = 10;
	private int mConnectRetryCount = 0;
	/**
	 * Devices found during the scan, kept unique by address; the scan callback fills it on the UI
	 * thread, and the delayed runnable sorts it and reads it.
	 */
	private ArrayList<BLEDeviceInfo> mLeDeviceInfos;
	private boolean mConnected = false;
	/**
	 * Device chosen as the strongest result once the scan window ends; connect and save both read
	 * its address.
	 */
	private BLEDeviceInfo findDeviceInfo;

	/**
	 * Last number sent to the device, in 10..99; it stays 0 until the first connection.
	 */
	private int authNumber = 0;

	private BLifeProgressDialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_register_device);

		mDBManager = new BLifeDBManager(this);
		mUserInfo = mDBManager.getUserInfo();

		org.apache.log4j.Log.e(TAG, "BLEControl RegisterDeviceActivity onCreate()");

		// The callback is registered before any connect so that connection events reach this
		// screen, and an existing connection is dropped so the scan starts disconnected.
		mBLEControl = ActivityTrackerWrapper.getInstance(this, mUserInfo,  DeviceType.BBANDX);
		mBLEControl.registerEventCallback(mEventCallback);
		if ( mBLEControl.getConnected() ) {
			mBLEControl.disconnect();
		}

		// The back icon and the back key both destroy BLEControl and return RESULT_OK.
		binding.ivFinddeviceBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				mBLEControl.destroy();
				finish();
			}
		});

		Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_blife_progress);
		binding.ivFindingDevice.startAnimation(anim);

		mHandler = new Handler();
		mLeDeviceInfos = new ArrayList<>();

		// If location is granted, it checks Bluetooth support, then scans or asks to enable
		// Bluetooth; the result arrives in onActivityResult. If not granted, it requests the
		// permission, and onRequestPermissionsResult repeats the same branch.
		if ( PermissionChecker.checkSelfPermission(RegisterDeviceActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if ( initBluetooth() ) {
				if ( isBtEnabled() ) {
					scanLeDevice(true);
					mLeDeviceInfos.clear();
				} else {
					// 블루투스 설정창을 띄운다.
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				}
			}
		} else {
			// 퍼미션 다이얼로그를 띄운다.
			ActivityCompat.requestPermissions(RegisterDeviceActivity.this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSION_REQUEST_LOCATION );
		}

		binding.etxFinddeviceAuthnumber1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The two watchers mirror each other: the code is checked only once both fields
				// hold text, otherwise focus moves to the empty field.
				if ( s.length() > 0 ) {
					if ( binding.etxFinddeviceAuthnumber2.getText().toString().length() > 0 ) {
						checkAuthNumber();
					} else {
						binding.etxFinddeviceAuthnumber2.requestFocus();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		binding.etxFinddeviceAuthnumber2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if ( s.length() > 0 ) {
					if ( binding.etxFinddeviceAuthnumber1.getText().toString().length() > 0 ) {
						checkAuthNumber();
					} else {
						binding.etxFinddeviceAuthnumber1.requestFocus();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		org.apache.log4j.Log.e(TAG, "onDestroy()");
		// Leaving during the scan window stops the scan and its timer.
		mHandler.removeCallbacksAndMessages(null);
		if (mScanning) {
			scanLeDevice(false);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		mBLEControl.destroy();
		super.onBackPressed();
	}

	private void checkAuthNumber() {
		// The two fields are joined as text before parsing, so "4" and "7" give 47, which is
		// compared with authNumber; on a mismatch nothing happens and the user can edit again.
		int inputAuthNum = Integer.parseInt(binding.etxFinddeviceAuthnumber1.getText().toString() + binding.etxFinddeviceAuthnumber2.getText().toString());

		if ( authNumber == inputAuthNum ) {
			InputMethodManager imm;
			imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before the registration view replaces the input panel.
			imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

			saveAccountInfo();
		}
	}

	/**
	 * Sets mBluetoothAdapter, which scanLeDevice uses. Returns false, after finishing the
	 * activity, only when the system has no adapter.
	 */
	private boolean initBluetooth() {
		// 블루투스 LE 기능이 있는가를 검사한다.
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
			finish();
		}

		// 블루투스 어댑터를 얻는다.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Checks if Bluetooth is supported on the device.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}

		return true;
	}

	private boolean isBtEnabled() {
		// Reads the adapter again from the system service and reports false when the manager or
		// the adapter is null.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if ( bluetoothManager == null )
			return false;

		final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
		if ( bluetoothAdapter == null )
			return false;

		return bluetoothAdapter.isEnabled();
	}

	private void scanLeDevice(final boolean enable) {
		org.apache.log4j.Log.e(TAG, "scanLeDevice() - " + enable);
		// Starting also posts a stop that runs after SCAN_PERIOD on mHandler, the main-thread
		// handler created in onCreate; passing false stops the scan at once, and onDestroy removes
		// the pending stop.
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;

					mBluetoothAdapter.stopLeScan(mLeScanCallback);

					// With nothing found, a dialog that cannot be cancelled is shown, and its OK
					// button finishes the activity.
					if ( mLeDeviceInfos.size() == 0 ) {
						BLifeDialog.showNoTitle(RegisterDeviceActivity.this, getResources().getString(R.string.search_none), getResources().getString(R.string.common_ok), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BLifeDialog.dismiss();
								finish();
							}
						});
						BLifeDialog.setCancelable(false);
					} else {
						// Sorted strongest first, so the head of the list is the device to connect
						// to.
						sort();
						findDeviceInfo = mLeDeviceInfos.get(0);
						connectDevice();
					}
				}
			}, SCAN_PERIOD);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	private void connectDevice() {
		mBLEControl.connect(findDeviceInfo.getDeviceAddress());
	}

	private void addDevice(BLEDeviceInfo bleDeviceInfo) {
		// The scan reports the same device many times, so later reports for a known address are
		// dropped and the first RSSI is kept.
		if (!contains(bleDeviceInfo))
			mLeDeviceInfos.add(bleDeviceInfo);
	}

	private boolean contains(BLEDeviceInfo bleDeviceInfo) {
		for (BLEDeviceInfo info : mLeDeviceInfos) {
			if (bleDeviceInfo.getDeviceAddress().equals(info.getDeviceAddress()))
				return true;
		}
		return false;
	}

	private final BluetoothAdapter.LeScanCallback mLeScanCallback =
			(device, rssi, scanRecord) -> {
				if ( device != null && device.getName() != null ) {
					// Three names must match exactly and two only need to appear as a substring;
					// devices with no name are never added.
					if ( device.getName().equals("ColorHR1810") || device.getName().equals("BP1751") || device.getName().contains("HR1755") || device.getName().equals("ColorHR1668") || device.getName().contains("J1668_06X") ) {

						// Adding on the UI thread keeps every access to mLeDeviceInfos on the main
						// thread, the same thread as the delayed runnable that sorts and reads it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								org.apache.log4j.Log.e(TAG, "LeScanCallback - " + device.getAddress());
								BLEDeviceInfo info = new BLEDeviceInfo(device.getName(), device.getAddress(), rssi,
										DeviceType.getDeviceType(device.getName()));

								addDevice(info);
							}
						});
					}
				}
			};

	private TextWatcher inputNumberWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if ( binding.etxFinddeviceAuthnumber1.getText().toString().length() > 0 ) {
				binding.etxFinddeviceAuthnumber2.getText().toString().length();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Refusing to enable Bluetooth closes the screen; accepting starts the scan.
		if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
			finish();
		} else if ( requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK ) {
			scanLeDevice(true);
		}
	}

	public void sort() {
		// Sort the found devices by RSSI, strongest first
		Collections.sort(mLeDeviceInfos, comparator);
	}

	private Comparator<BLEDeviceInfo> comparator = new Comparator<BLEDeviceInfo>() {
		@Override
		public int compare(BLEDeviceInfo a, BLEDeviceInfo b) {
			// Returns -1 when a is stronger, so for -50 against -80 a goes first; equal values
			// return 0, and Collections.sort is stable, so found order is kept.
			int intA = a.getRssi();
			int intB = b.getRssi();
			if (intA > intB)
				return -1;
			else if (intA < intB)
				return 1;
			else
				return 0;
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults ) {
		if ( requestCode == PERMISSION_REQUEST_LOCATION ) {
			// An empty grantResults array counts as a denial, and any denial finishes the
			// activity.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				if ( initBluetooth() ) {
					if ( isBtEnabled() ) {
						scanLeDevice(true);
						mLeDeviceInfos.clear();
					} else {
						// 블루투스 설정창을 띄운다.
						Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
					}
				}
			} else {
				finish();
			}
		}
	}

	public void startProgressDialog(String str) {
		final String s = str;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A new dialog is made on each call, replacing mDialog, and this is posted to the
				// UI thread so HTTP callbacks can call it.
				mDialog = new BLifeProgressDialog(RegisterDeviceActivity.this);
				mDialog.setMessage(s);
				mDialog.setCancelable(false);
				mDialog.show();
			}
		});
	}

	public void stopProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismisses only a dialog that is still showing, so a second call does nothing.
				if (mDialog != null && mDialog.isShowing())
					mDialog.dismiss();
			}
		});
	}

	private void saveAccountInfo() {
		// Address and type go into mUserInfo before the request, since the request sends this
		// object and the local database stores it on success.
		mUserInfo.setDeviceaddress(findDeviceInfo.getDeviceAddress());
		mUserInfo.setDevicetype(findDeviceInfo.getDeviceType().getValue());

		// Switches from the code input back to the progress view while the server call runs.
		binding.tvFinddeviceState.setText("기기를 등록중입니다...");
		binding.clFinddeviceAuthnumber.setVisibility(View.GONE);
		binding.clFindingDevice.setVisibility(View.VISIBLE);

		HttpApi.updateDeviceAddress(mUserInfo, new HttpResponse() {
			@Override
			public void onResponse(int resCode, String res) {
				stopProgressDialog();

				// Success needs both HTTP 200 and a true result in the JSON body; either failure
				// shows a toast and brings the code input back.
				if ( resCode == 200 ) {
					Gson gson = new Gson();
					UserInfoResult result = gson.fromJson(res, UserInfoResult.class);
					if ( result.isResult() ) {
						mDBManager.setUserInfo(mUserInfo);
						// After saving, BLEControl is destroyed because this screen no longer
						// needs the connection.
						mBLEControl.destroy();

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								binding.tvFinddeviceState.setText("기기등록이 완료되었습니다.");
								binding.ivFindingDevice.setVisibility(View.GONE);
								binding.ivFindedDevice.setVisibility(View.VISIBLE);
							}
						});

						// The completion text and icon stay on screen for 600 ms before the
						// activity finishes with RESULT_OK.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

								setResult(Activity.RESULT_OK);

								if ( BLifeApplication.moveClass != null ) {
									Intent intent = new Intent(RegisterDeviceActivity.this, BLifeApplication.moveClass);
									startActivity(intent);
									org.apache.log4j.Log.e(TAG, "Move CardHomeActivity");

									// Cleared so that the redirect target is opened only once.
									BLifeApplication.moveClass = null;
								}

								finish();
							}
						}, 600);
					} else {
						Toast.makeText(RegisterDeviceActivity.this, result.getComment(), Toast.LENGTH_LONG).show();
						// The number input comes back, so the registration can be tried again.
						binding.clFinddeviceAuthnumber.setVisibility(View.VISIBLE);
						binding.clFindingDevice.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(RegisterDeviceActivity.this, "기기등록에 실패하였습니다.", Toast.LENGTH_LONG).show();
					binding.clFinddeviceAuthnumber.setVisibility(View.VISIBLE);
					binding.clFindingDevice.setVisibility(View.GONE);
				}
			}
		});
	}

	public void resendAuthNumber(View view) {
		if ( mBLEControl != null ) {
			// A new number replaces the old one, so only the latest number sent is accepted;
			// nothing happens while mBLEControl is null.
			authNumber = randomRange(10, 99);
			mBLEControl.sendAuthNumber(authNumber+"");
		}
	}

	private int randomRange(int n1, int n2) {
		// Math.random gives [0,1), so for 10 and 99 the range is 0..89.999, the cast gives 0..89,
		// and adding 10 gives 10..99, both ends included.
		return (int) (Math.random() * (n2 - n1 + 1)) + n1;
	}

	/**
	 * Handles BLEControl events; the connect and disconnect handlers move their work onto the UI
	 * thread before touching fields or views.
	 */
	private BLEEventCallback mEventCallback = new BLEEventCallback() {
		@Override
		public void deviceConnected() {
			Log.d(TAG, "Connected");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mConnected = true;

					// Each connection sends a fresh number, then shows the input panel with focus
					// on the first field and the keyboard forced open.
					authNumber = randomRange(10, 99);
					mBLEControl.sendAuthNumber(authNumber+"");

					binding.clFinddeviceAuthnumber.setVisibility(View.VISIBLE);
					binding.clFindingDevice.setVisibility(View.GONE);
					
					binding.etxFinddeviceAuthnumber1.requestFocus();

					InputMethodManager imm;
					imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				}
			});
		}

		@Override
		public void deviceDisconncted() {
			Log.d(TAG, "Disconnected");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mConnected = false;
				}
			});
		}

		@Override
		public void deviceError() {
			// Each error reconnects to findDeviceInfo, and the count covers the whole life of the
			// activity.
			mConnectRetryCount++;
			if ( mConnectRetryCount <= CONNECT_RETRY_COUNT ) {
				connectDevice();
			} else {
				// 연결 실패
				Toast.makeText(RegisterDeviceActivity.this, getString(R.string.failed_connect), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void setUserInfoResult(boolean result) {
			// Only logs the outcome; registration does not depend on it.
			if ( result ) {
				org.apache.log4j.Log.e(TAG, "사용자 정보 설정 성공");
			} else {
				org.apache.log4j.Log.e(TAG, "사용자 정보 설정 실패");
			}
		}

		@Override
		public void setTimeResult(boolean result) {
			if ( result ) {
				org.apache.log4j.Log.e(TAG, "시간 설정 성공");
			} else {
				org.apache.log4j.Log.e(TAG, "시간 설정 실패");
			}
		}

		@Override
		public void onDataReceived(List<DayActivity> dayDataList) {

		}

		@Override
		public void progressValue(int progress) {

		}

		@Override
		public void deleteAllDataResult(boolean result) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	};
}
