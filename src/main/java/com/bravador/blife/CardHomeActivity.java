/*
 * Home screen that shows an activity-tracker card group, a body-composition card group when a
 * saved scale reading exists, and an age-based health banner. Tapping SYNC or MEASURE sets
 * mMeasureMode and goes through checkPermission and initBluetooth. If a permission or Bluetooth
 * prompt is needed, onRequestPermissionsResult or onActivityResult picks the flow up again.
 * Tracker data comes in through eventCallback and is uploaded in batches by repeatUpload and
 * uploadData, after which uploadComplete rebuilds the tracker cards. Scale readings come in
 * through nofityHandler and are confirmed in a dialog, saved and uploaded. Status text and the
 * tracker action card's clickability are shared through setProgressMessage and stopProgressDialog.
 */
package com.bravador.blife;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.activity.BLEControl;
import com.bravador.blife.activity.BLEEventCallback;
import com.bravador.blife.activity.fnl.BTManagerWrapper;
import com.bravador.blife.activity.mi.ActivityTrackerWrapper;
import com.bravador.blife.bluetooth.BLEStatus;
import com.bravador.blife.bluetooth.ScaleBTManager;
import com.bravador.blife.bluetooth.TrackerScanner;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ViewHealthBannerBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.BLEDeviceInfo;
import com.bravador.blife.model.CardData;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.BLifeProgressDialog;
import com.bravador.blife.view.CardContainer;
import com.bravador.blife.view.DrawerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.lefu.hetai_bleapi.api.bean.Records;
import com.lefu.hetai_bleapi.api.helper.BleHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Log;

/**
 * One instance holds the BLE control, the scanner and the upload progress in fields that the
 * Bluetooth callbacks, HTTP callbacks and dialog click handlers all read and change.
 */
public class CardHomeActivity extends Activity {
	private final String TAG = CardHomeActivity.class.getSimpleName();

	/**
	 * PERMISSION_REQUEST_LOCATION is matched in onRequestPermissionsResult and ENABLE_BT_REQUEST
	 * in onActivityResult. The device-registration screen uses the literal 2, so all three request
	 * codes must stay distinct.
	 */
	private final int PERMISSION_REQUEST_LOCATION = 0;
	private final int ENABLE_BT_REQUEST = 1;

	private DrawerLayout dlCardHome;
	private DrawerView dvCardHome;
	private LinearLayout llCardContainer;
	private CardContainer mTrackerContainer;
	private CardContainer mScaleContainer;
	private TrackerScanner mTrackerScanner;
	private ViewPager vpBanner;

	/**
	 * Stays -1 until the first SYNC or MEASURE tap. initBluetooth and onActivityResult dispatch on
	 * this value, and -1 matches neither branch, so nothing is started.
	 */
	private int mMeasureMode = -1;
	private final int MEASURE_SCALE = 0;
	private final int MEASURE_TRACKER = 1;

	private BLifeDBManager mDBManager = null;
	private UserInfo mUserInfo = null;
	private FirebaseAnalytics mFirebaseAnalytics;
	private BLifeProgressDialog mProgressDialog = null;
	private TextView tvSyncState = null;
	private Animation rotateScanAnimation = null;

	//체중계 관련 변수
	private ScaleBTManager scaleBTManager;
	/**
	 * Set to true while a weight-confirmation dialog is up, so further RECEIVEDATA messages from
	 * the scale are ignored until the user answers yes or no.
	 */
	private boolean mScaleFlag = false;
	private boolean mScaleDeviceConnected = false;

	//트래커 관련 변수
	private DeviceType mDeviceType = null;
	/**
	 * Device returned by the last successful scan; deviceError reconnects to its address.
	 */
	private BLEDeviceInfo mBLEDevice = null;
	/**
	 * deviceError allows up to this many reconnects per failure run. Errors 1 to 5 each reconnect;
	 * on the sixth the count is 6 > 5, so the counter resets and a failure dialog is shown.
	 */
	private final int CONNECT_RETRY_COUNT = 5;
	private int mConnectRetryCount = 0;
	private boolean mConnected = false;
	/**
	 * Chosen from the user's device type in onCreate, and chosen again after a device is
	 * registered in onActivityResult.
	 */
	private BLEControl mBLEControl = null;

	/**
	 * Days from the current sync that still have to be uploaded; uploadData shrinks it batch by
	 * batch.
	 */
	List<DayActivity> mAllUploadDayActivityList = new ArrayList<>();
	/**
	 * The batch currently being sent; it is refilled by repeatUpload before each request.
	 */
	List<DayActivity> mUploadDayActivityList = new ArrayList<>();
	/**
	 * Distinct week-start dates of every day sent so far; uploadComplete passes them to the weekly
	 * calculation. This code only ever appends to it.
	 */
	List<String> mWeekStartDateList = new ArrayList<>();
	/**
	 * Batch size. A sync with 10 days is sent as 4, 4 and then 2.
	 */
	private final int UPLOAD_COUNT = 4;
	/**
	 * Retry limit for failed batch uploads. mUploadRetryCount is reset only in uploadDataList, so
	 * the limit covers a whole sync, not each batch.
	 */
	private final int UPLOAD_RETRY_COUNT = 5;
	private int mUploadRetryCount = 0;

	// 배너 관련 변수
	private BannerPagerAdapter mBannerPagerAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_home);
		LogoutActivityManager.getInstance().addActivity(this);
		mDBManager = new BLifeDBManager(this);
		// User info is loaded first because the analytics user id, the device type, the BLE
		// control choice and the cards all read from it.
		mUserInfo = mDBManager.getUserInfo();

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setUserId(mUserInfo.getEmail());

		llCardContainer = findViewById(R.id.ll_cardhome_cardcontainer);
		dlCardHome = findViewById(R.id.dl_cardhome);
		dvCardHome = findViewById(R.id.dv_cardhome);
		dvCardHome.setDrawerLayout(dlCardHome);
		tvSyncState = findViewById(R.id.tv_cardhome_syncstate);

		mTrackerScanner = new TrackerScanner(this);
		mTrackerScanner.setScanListener(mScanListener);

		mDeviceType = DeviceType.getDeviceType(mUserInfo.getDevicetype());
		// THEBAND gets a new BTManagerWrapper; every other type goes through
		// ActivityTrackerWrapper.getInstance. Registering eventCallback routes connection and data
		// events back to this activity.
		mBLEControl = mDeviceType == DeviceType.THEBAND ? new BTManagerWrapper(getApplicationContext(), mUserInfo)
				: ActivityTrackerWrapper.getInstance(getApplicationContext(), mUserInfo, mDeviceType);
		mBLEControl.registerEventCallback(eventCallback);

		vpBanner = findViewById(R.id.vp_card_home_banner);

		findViewById(R.id.iv_cardhome_menu_scale).setOnClickListener(v -> moveScaleActivity());
		findViewById(R.id.iv_cardhome_menu_tracker).setOnClickListener(v -> moveTrackerActivity());
		findViewById(R.id.iv_cardhome_menu_club).setOnClickListener(v -> moveClubActivity());

		// A club id above -1 is a pending deep link. It opens the club detail and is reset to -1
		// so it is handled only once.
		int clubId = SaveSettingUtil.getDeepLinkClubID(this);
		if (clubId > -1) {
			Intent intent = new Intent(this, ClubDetailActivity.class);
			intent.putExtra(ClubDetailActivity.EXTRAS_CLUB_ID, clubId);
			startActivity(intent);
			SaveSettingUtil.setDeepLinkClubID(this, -1);
		}

		// displayCard must run before any progress message, because setProgressMessage and
		// stopProgressDialog use mTrackerContainer, which it creates.
		displayCard();
		setBanner();
	}

	private void setBanner() {
		// The banner has a single page, and its content depends on the user's age.
		int age = CommonUtil.calculateAge(mUserInfo.getBirthdate());

		List<View> viewGroup = new ArrayList<>();
		viewGroup.add(createHealthGroupView(age));
		mBannerPagerAdapter = new BannerPagerAdapter(this, viewGroup);
		vpBanner.setAdapter(mBannerPagerAdapter);
	}

	/**
	 * Always adds the tracker group. The scale container is always created, but it is only filled
	 * and added to the layout when a saved scale reading exists.
	 */
	private void displayCard() {
		DayActivity dayActivity = mDBManager.getLastDayActivity();
		mTrackerContainer = new CardContainer(this);
		mTrackerContainer.setTitle("Activity");
		mTrackerContainer.setImage(getResources().getDrawable(R.drawable.icon_bband));
		mTrackerContainer.setTitleBackground(R.color.blue_blue);
		// Unit system for the tracker cards: taken from the last stored day if there is one,
		// otherwise from the user's setting.
		int si;

		String lastSyncTime = SaveSettingUtil.getLastSyncTime(this);
		if (lastSyncTime != null)
			mTrackerContainer.setLastSyncTime(lastSyncTime);

		CardData actionCardData = new CardData();
		actionCardData.setCardType(CardData.CardType.ACTION);
		actionCardData.setImage(getResources().getDrawable(R.drawable.icon_card_sync));
		actionCardData.setTitle("SYNC");
		actionCardData.setClickListener(v -> measureBandActivity());
		// The SYNC action card is added first, so it comes before the info cards in the container.
		mTrackerContainer.addCardData(actionCardData);

		DeviceType deviceType = DeviceType.getDeviceType(mUserInfo.getDevicetype());
		// An unrecognised device type falls back to BBAND, for value formatting only.
		if (deviceType == null)
			deviceType = DeviceType.BBAND;

		for (TrackerDataType trackerDataType : TrackerActivity.DefaultViewOrder) {
			CardData cardData = new CardData();
			cardData.setCardType(CardData.CardType.INFO);
			cardData.setTitle(TrackerDataType.getTitle(this, trackerDataType));

			if (dayActivity != null) {
				si = dayActivity.getSi();
			} else {
				si = mUserInfo.getSi();
			}
			cardData.setUnit(TrackerDataType.getUnit(this, trackerDataType, si));
			cardData.setImage(TrackerDataType.getCardDrawable(this, trackerDataType));
			// With no stored day, every tracker card shows 0 in the unit system taken from the
			// user's setting.
			float value = 0;
			if (dayActivity != null) {
				value = DayActivity.getValue(trackerDataType, dayActivity, dayActivity.getSi());
			}

			cardData.setValue(value);
			cardData.setValueString(DayActivity.getValueString(trackerDataType, value, deviceType));
			cardData.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					moveTrackerActivity();
				}
			});
			mTrackerContainer.addCardData(cardData);
		}

		llCardContainer.addView(mTrackerContainer);

		ScaleData lastScaleData = mDBManager.getLastScaleData();
		mScaleContainer = new CardContainer(this);
		if (lastScaleData != null) {
			mScaleContainer.setTitle("Body Composition");
			mScaleContainer.setTitleBackground(R.color.blue_blue);
			mScaleContainer.setImage(getResources().getDrawable(R.drawable.icon_btune));
			CardData measureCardData = new CardData();
			measureCardData.setCardType(CardData.CardType.ACTION);
			measureCardData.setImage(getResources().getDrawable(R.drawable.icon_card_measure));
			measureCardData.setTitle("MEASURE");
			measureCardData.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					measureScale();
				}
			});
			mScaleContainer.addCardData(measureCardData);

			for (ScaleDataType scaleDataType : ScaleActivity.DefaultViewOrder) {
				CardData cardData = new CardData();
				cardData.setCardType(CardData.CardType.INFO);
				cardData.setTitle(ScaleDataType.getTitle(this, scaleDataType));
				cardData.setImage(ScaleDataType.getCardDrawable(this, scaleDataType));
				cardData.setValue(ScaleData.getValue(scaleDataType, lastScaleData, lastScaleData.getSi()));
				cardData.setValueString(ScaleData.getValueString(scaleDataType, ScaleData.getValue(
						scaleDataType, lastScaleData, lastScaleData.getSi())));
				cardData.setUnit(ScaleDataType.getUnit(this, scaleDataType, lastScaleData.getSi()));
				cardData.setDecimalPoint(ScaleDataType.getPointNumber(scaleDataType));
				// The enum ordinal is stored so that each card can be tied back to its
				// ScaleDataType.
				cardData.setTypeIndex(scaleDataType.ordinal());
				mScaleContainer.addCardData(cardData);
			}
			llCardContainer.addView(mScaleContainer);
		}
	}

	/**
	 * Rebuilds the scale group after a confirmed reading. It clears the cards, adds MEASURE back
	 * first, then adds info cards in ScaleActivity.DefaultViewOrder from the newest stored
	 * reading. The container's title, image and background are not touched.
	 */
	private void refreshScaleCard() {
		mScaleContainer.clearCardData();
		ScaleData lastScaleData = mDBManager.getLastScaleData();
		CardData measureCardData = new CardData();
		measureCardData.setCardType(CardData.CardType.ACTION);
		measureCardData.setTitle("MEASURE");
		measureCardData.setImage(getResources().getDrawable(R.drawable.icon_card_measure));
		measureCardData.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				measureScale();
			}
		});
		mScaleContainer.addCardData(measureCardData);
		if (lastScaleData != null) {
			for (ScaleDataType scaleDataType : ScaleActivity.DefaultViewOrder) {
				CardData cardData = new CardData();
				cardData.setCardType(CardData.CardType.INFO);
				cardData.setTitle(ScaleDataType.getTitle(this, scaleDataType));
				cardData.setValue(ScaleData.getValue(scaleDataType, lastScaleData, lastScaleData.getSi()));
				cardData.setValueString(ScaleData.getValueString(scaleDataType, ScaleData.getValue(
						scaleDataType, lastScaleData, lastScaleData.getSi())));
				cardData.setUnit(ScaleDataType.getUnit(this, scaleDataType, lastScaleData.getSi()));
				cardData.setDecimalPoint(ScaleDataType.getPointNumber(scaleDataType));
				cardData.setTypeIndex(scaleDataType.ordinal());
				cardData.setImage(ScaleDataType.getCardDrawable(this, scaleDataType));

				mScaleContainer.addCardData(cardData);
			}
		}
	}

	/**
	 * Same card-building steps as the tracker part of displayCard, run after uploadComplete so the
	 * cards show the newest day stored during the upload.
	 */
	private void refreshTrackerCard() {
		mTrackerContainer.clearCardData();
		int si;
		DayActivity dayActivity = mDBManager.getLastDayActivity();
		CardData actionCardData = new CardData();
		actionCardData.setCardType(CardData.CardType.ACTION);
		actionCardData.setTitle("SYNC");
		actionCardData.setImage(getResources().getDrawable(R.drawable.icon_card_sync));
		actionCardData.setClickListener(v -> measureBandActivity());
		mTrackerContainer.addCardData(actionCardData);

		DeviceType deviceType = DeviceType.getDeviceType(mUserInfo.getDevicetype());
		if (deviceType == null)
			deviceType = DeviceType.BBAND;

		for (TrackerDataType trackerDataType : TrackerActivity.DefaultViewOrder) {
			CardData cardData = new CardData();
			cardData.setCardType(CardData.CardType.INFO);
			cardData.setTitle(TrackerDataType.getTitle(this, trackerDataType));

			if (dayActivity != null) {
				si = dayActivity.getSi();
			} else {
				si = mUserInfo.getSi();
			}
			cardData.setUnit(TrackerDataType.getUnit(this, trackerDataType, si));
			cardData.setImage(TrackerDataType.getCardDrawable(this, trackerDataType));
			float value = 0;
			if (dayActivity != null) {
				value = DayActivity.getValue(trackerDataType, dayActivity, dayActivity.getSi());
			}

			cardData.setValue(value);
			cardData.setValueString(DayActivity.getValueString(trackerDataType, value, deviceType));
			cardData.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					moveTrackerActivity();
				}
			});
			mTrackerContainer.addCardData(cardData);
		}
	}


	private void moveScaleActivity() {
		Intent intent = new Intent(this, ScaleActivity.class);
		startActivity(intent);
	}

	private void moveTrackerActivity() {
		// With no registered device address, the user is sent to registration with request code 2.
		// On RESULT_OK, onActivityResult reloads the user and rebuilds mBLEControl.
		if (TextUtils.isEmpty(mUserInfo.getDeviceaddress())) {
			Intent intent = new Intent(this, RegisterDeviceActivity.class);
			startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(this, TrackerActivity.class);
			startActivity(intent);
		}
	}

	private void moveClubActivity() {
		Intent intent = new Intent(this, ClubHomeActivity.class);
		startActivity(intent);
	}

	public void openCardHomeDrawer(View view) {
		dlCardHome.openDrawer(dvCardHome);
	}


	@Override
	public void onBackPressed() {
		// The first back press only closes an open drawer. Otherwise a quit confirmation is shown,
		// and "yes" finishes the activity and destroys the BLE control.
		if (dlCardHome.isDrawerOpen(dvCardHome)) {
			dlCardHome.closeDrawer(dvCardHome);
			return;
		}

		BLifeDialog.show(CardHomeActivity.this, getString(R.string.common_quit_content), getString(R.string.common_quit_content),
				getString(R.string.common_no), view -> BLifeDialog.dismiss(), getString(R.string.common_yes), view -> {
					finish();
					BLifeDialog.dismiss();
					if (mBLEControl != null)
						mBLEControl.destroy();
				});
	}

	private void checkPermission() {
		// From Android M on, ACCESS_FINE_LOCATION is a runtime permission needed for BLE scanning.
		// When it is missing, the flow continues in onRequestPermissionsResult instead of here.
		// Below M it is granted at install, so Bluetooth starts at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (PermissionChecker
					.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				initBluetooth();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						PERMISSION_REQUEST_LOCATION);
			}
		} else
			initBluetooth();

	}

	/**
	 * Runs the pending measurement once Bluetooth is on. If Bluetooth is off, it asks the system
	 * to enable it, and onActivityResult resumes the same mode.
	 */
	private void initBluetooth() {
		if (isBtEnabled()) {
			if (mMeasureMode == MEASURE_TRACKER) {
				// An already connected tracker skips scanning and starts syncing; the data comes
				// back in eventCallback.onDataReceived.
				if (mBLEControl.getConnected()) {
					Bundle bundle = new Bundle();
					bundle.putString("device_address", mUserInfo.getDeviceaddress());
					bundle.putString("user_email", mUserInfo.getEmail());
					mFirebaseAnalytics.logEvent("requestdata", bundle);

					mBLEControl.startSync();
					setProgressMessage("기기로부터 데이터를 가져오는 중입니다.");
					Log.e(TAG, "initBluetooth() - 기기로부터 데이터를 가져오는 중입니다.");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("device_address", mUserInfo.getDeviceaddress());
					bundle.putString("user_email", mUserInfo.getEmail());
					mFirebaseAnalytics.logEvent("devicesearch", bundle);

					// Scans only for the stored address; the result arrives in
					// mScanListener.onDeviceFound.
					mTrackerScanner.initManager();
					mTrackerScanner.scanDevice(mUserInfo.getDeviceaddress());
					setProgressMessage("기기를 검색하는 중입니다.");
					Log.e(TAG, "initBluetooth() - 기기를 검색하는 중입니다.");
				}
			} else if (mMeasureMode == MEASURE_SCALE) {
				// A non-cancelable waiting dialog whose cancel button stops the scale search. The
				// search results arrive as messages in nofityHandler.
				BLifeDialog.showNoTitle(CardHomeActivity.this, getResources().getString(R.string.scale_waittoconnect), getResources().getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						scaleBTManager.cancelFind();
						BLifeDialog.dismiss();
					}
				});
				BLifeDialog.setCancelable(false);
				scaleBTManager.findScale();
			}
		} else {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, ENABLE_BT_REQUEST);

			Log.d(TAG, "onStart - 블루투스가 켜져 있지 않아 사용자에게 블루투스 사용에 대한 요청을 드립니다.");
		}
	}

	/**
	 * Returns false when the Bluetooth service or adapter is missing as well as when Bluetooth is
	 * off, so initBluetooth then shows the enable request.
	 */
	private boolean isBtEnabled() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager == null) {
			return false;
		}
		BluetoothAdapter btAdapter = manager.getAdapter();
		if (btAdapter == null) {
			return false;
		}
		return btAdapter.isEnabled();
	}

	/*체중계*/

	private void measureScale() {
		// The scale manager is fetched with nofityHandler before anything else. From Android M on,
		// location services must be on for scans; if they are off, the mode is left unchanged and
		// the user is offered the location settings.
		scaleBTManager = ScaleBTManager.getInstance(getApplicationContext(), nofityHandler);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !CommonUtil.islocationEnabled(this)) {
			BLifeDialog.showNoTitle(this, "위치정보 설정을 활성화시켜주세요.", "위치정보 설정",
					v -> {
						BLifeDialog.dismiss();
						startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					});
		} else {
			mMeasureMode = MEASURE_SCALE;
			checkPermission();
		}
	}

	//체중계 핸들러 설정
	@SuppressLint("HandlerLeak")
	Handler nofityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is read as a BLEStatus ordinal, so the sender must post status.ordinal().
			// Statuses that have no case below only reach super.handleMessage.
			final BLEStatus status = BLEStatus.values()[msg.what];
			switch (status) {
				case FOUNDDEVICE:
					// The user profile is handed to the manager before connect() is called.
					scaleBTManager.setUserInfo(mUserInfo);
					scaleBTManager.connect();
					break;
				case CONNECTED:
					Log.d(TAG, "Scale Connected");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BLifeDialog.dismiss();
							BLifeDialog.showNoTitle(CardHomeActivity.this, getResources().getString(R.string.scale_keeponscale), getResources().getString(R.string.common_cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Disconnect and close run on a separate thread so the click
									// handler returns at once, and the dialog is dismissed right
									// away.
									new Thread(new Runnable() {
										@Override
										public void run() {
											scaleBTManager.disConnect();
											scaleBTManager.close();
										}
									}).start();
									BLifeDialog.dismiss();
								}
							});
							mScaleDeviceConnected = true;
						}
					});
					break;

				// The not-found dialog offers a retry: OK starts findScale again and shows the
				// same non-cancelable waiting dialog.
				case NOTFOUND:
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BLifeDialog.dismiss();
							Log.d(TAG, "체중계를 찾지 못함.");
							BLifeDialog.showNoTitle(CardHomeActivity.this, getResources().getString(R.string.scale_notfound), getResources().getString(R.string.common_cancel), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									BLifeDialog.dismiss();
								}
							}, getResources().getString(R.string.common_ok), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									BLifeDialog.dismiss();
									scaleBTManager.findScale();
									BLifeDialog.showNoTitle(CardHomeActivity.this, getResources().getString(R.string.scale_waittoconnect), getResources().getString(R.string.common_cancel), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											scaleBTManager.cancelFind();
											BLifeDialog.dismiss();
										}
									});
									BLifeDialog.setCancelable(false);
								}
							});
						}
					});
					break;
				case RECEIVEDATA:
					// RECEIVEDATA messages must carry the scale library's Records object in
					// msg.obj.
					onDataAvailable((Records) msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};

	public void onDataAvailable(Records rec) {
		Log.e(TAG, "Scale Data Available");
		// The shutdown code is sent for every reading, before the mScaleFlag check, so the scale
		// is told to power off even when a dialog is already showing.
		scaleBTManager.sendDateToScale(BleHelper.shutDownCode);
		if (mScaleFlag)
			return;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mScaleDeviceConnected = false;
				mScaleFlag = true;
				BLifeDialog.dismiss();

				// The reading is kept only in tempData until the user confirms it. Choosing "no"
				// discards it and clears mScaleFlag.
				final ScaleData tempData = new ScaleData(rec, mUserInfo);
				tempData.setUserid(mUserInfo.getId());
				tempData.setEmail(SaveSettingUtil.getLoginEmail(CardHomeActivity.this));

				Log.e(TAG, "몸무게 : " + tempData.getWeight());

				View view = LayoutInflater.from(CardHomeActivity.this).inflate(R.layout.dialog_weight_result, null);
				TextView tvWeightValue = view.findViewById(R.id.tv_dialog_weight_value);
				TextView tvWeightTime = view.findViewById(R.id.tv_dialog_weight_time);
				TextView tvWeightMessage = view.findViewById(R.id.tv_dialog_weight_message);

				// The unit label follows the user's setting: pounds when it is
				// UnitUtil.UNIT_YARD_POUND, otherwise kilograms.
				String unit = getResources().getString(R.string.common_kilogram);

				if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND) {
					unit = getResources().getString(R.string.common_pound);
				}

				// One decimal place: a weight of 72.46 is shown as "72.5" followed by the unit.
				tvWeightValue.setText(String.format("%.1f%s", tempData.getWeight(), unit));
				tvWeightTime.setText(DateUtil.getDateStringForPattern(new Date(), getResources().getString(R.string.weight_result_time_format)));
				tvWeightMessage.setText(getResources().getString(R.string.scale_isyourweight));

				BLifeDialog.show(CardHomeActivity.this, view, getResources().getString(R.string.common_no), new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						mScaleFlag = false;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}).start();
						BLifeDialog.dismiss();
					}
				}, getResources().getString(R.string.common_yes), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BLifeDialog.dismiss();

						// On "yes" the weight is written to the in-memory user, the user row and
						// the scale table, the cards are rebuilt from the database, and then the
						// upload starts.
						mUserInfo.setWeight(tempData.getWeight());
						mDBManager.setWeight(mUserInfo.getEmail(), tempData.getWeight());
						mDBManager.setScaleData(tempData, 0);
						refreshScaleCard();
						uploadScaleData();

						mScaleFlag = false;
					}
				});
			}
		});
	}


	private void uploadScaleData() {
		// Runs only when online. It sends every stored reading that is not yet marked uploaded,
		// not just the newest one.
		if (CommonUtil.isOnline(this)) {
			final List<ScaleData> uploadScaleDataList = mDBManager.getNotUploadScaleDataList();
			HttpApi.addScaleDataList(uploadScaleDataList, new HttpResponse() {
				@Override
				public void onResponse(int resultCode, String result) {

					Log.e(TAG, "체중 업로드 결과 : " + result);
					// A non-200 response or a false result leaves the rows unmarked, so the next
					// call sends them again.
					if (resultCode != 200)
						return;

					ApiResult apiResult = new Gson().fromJson(result, ApiResult.class);
					if (!apiResult.isResult())
						return;

					// Rows are marked uploaded only after the server confirms. The user info,
					// which now holds the new weight, is then pushed as well, and its response is
					// ignored.
					mDBManager.changeScaleDataUploadState(uploadScaleDataList);
					HttpApi.changeUserInfo(mUserInfo, new HttpResponse() {
						@Override
						public void onResponse(int resultCode, String result) {
						}
					});
				}
			});
		}
	}

	/*밴드*/

	private void measureBandActivity() {
		// Same device-address and location checks as the tracker path elsewhere. The location
		// dialog here adds a cancel button, and the mode is set only when every check passes.
		if (TextUtils.isEmpty(mUserInfo.getDeviceaddress())) {
			Intent intent = new Intent(CardHomeActivity.this, RegisterDeviceActivity.class);
			startActivityForResult(intent, 2);
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !CommonUtil.islocationEnabled(CardHomeActivity.this)) {
				BLifeDialog.showNoTitle(CardHomeActivity.this, "위치정보 설정을 활성화시켜주십시요.", getString(R.string.common_cancel), v -> BLifeDialog.dismiss(), "위치정보 설정", v -> {
					BLifeDialog.dismiss();
					startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				});
			} else {
				mMeasureMode = MEASURE_TRACKER;
				checkPermission();
			}
		}
	}

	// 블루투스 장치 이벤트 콜백
	private BLEEventCallback eventCallback = new BLEEventCallback() {
		@Override
		public void setUserInfoResult(boolean result) {

		}

		@Override
		public void setTimeResult(boolean result) {

		}

		@Override
		public void deleteAllDataResult(boolean result) {

		}

		// Resets the retry counter on success. For BBAND and BBANDX the time is set, and startSync
		// is posted 7000 ms later, so data is requested only after that delay. THEBAND sets the
		// time and requests activity data on a worker thread. Other types do nothing more here.
		@Override
		public void deviceConnected() {
			// 기기와 연결
			Log.e(TAG, "deviceConnected() - 기기와 연결되었습니다.");
			setProgressMessage("기기와 연결되었습니다.");

			Bundle bundle = new Bundle();
			bundle.putString("device_address", mUserInfo.getDeviceaddress());
			bundle.putString("user_email", mUserInfo.getEmail());
			mFirebaseAnalytics.logEvent("connected", bundle);

			mConnectRetryCount = 0;
			mConnected = true;
			if (mDeviceType.equals(DeviceType.BBAND) || mDeviceType.equals(DeviceType.BBANDX)) {

				mBLEControl.setCurrentTime();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						mBLEControl.startSync();
						setProgressMessage("기기로부터 데이터를 가져오는 중입니다.");
						Log.e(TAG, "deviceConnected() - 기기로부터 데이터를 가져오는 중입니다.");
						Bundle bundle = new Bundle();
						bundle.putString("device_address", mUserInfo.getDeviceaddress());
						bundle.putString("user_email", mUserInfo.getEmail());
						mFirebaseAnalytics.logEvent("requestdata", bundle);
					}
				}, 7000);
			} else if (mDeviceType.equals(DeviceType.THEBAND)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						mBLEControl.setCurrentTime();
						mBLEControl.getActivityData();
					}
				}).start();
			}
		}

		@Override
		public void deviceDisconncted() {
			// 기기와 연결 끊어짐
			Bundle bundle = new Bundle();
			bundle.putString("device_address", mUserInfo.getDeviceaddress());
			bundle.putString("user_email", mUserInfo.getEmail());
			mFirebaseAnalytics.logEvent("disconnected", bundle);
			// Only the flag and the analytics event change. Progress text is not cleared here.
			mConnected = false;
		}

		@Override
		public void deviceError() {
			// 기기와 에러 발생
			mConnectRetryCount++;
			if (mConnectRetryCount <= CONNECT_RETRY_COUNT) {
				mBLEControl.connect(mBLEDevice.getDeviceAddress());
				return;
			}
			mConnectRetryCount = 0;
			stopProgressDialog();

			Bundle bundle = new Bundle();
			bundle.putString("device_address", mUserInfo.getDeviceaddress());
			bundle.putString("user_email", mUserInfo.getEmail());
			mFirebaseAnalytics.logEvent("connectionfailed", bundle);

			BLifeDialog.showNoTitle(CardHomeActivity.this,
					"기기와의 연결을 실패하였습니다.",
					getResources().getString(R.string.common_ok),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BLifeDialog.dismiss();
						}
					});
			BLifeDialog.setCancelable(false);
		}

		@Override
		public void onDataReceived(List<DayActivity> day_activity_list) {
			// A null or empty list means the device had no data.
			if (day_activity_list != null && day_activity_list.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("device_address", mUserInfo.getDeviceaddress());
				bundle.putString("user_email", mUserInfo.getEmail());
				mFirebaseAnalytics.logEvent("datasave", bundle);

				Log.e(TAG, "onDataReceived() - 데이터를 저장중입니다.");
				// The upload starts before the progress text is set; the text stays visible until
				// uploadComplete or an upload failure calls stopProgressDialog.
				uploadDataList(day_activity_list);
				setProgressMessage("데이터를 저장중입니다.");

				Calendar cal = Calendar.getInstance();
				String nowTime = DateUtil.getDateTimeString(cal);
				// The last sync time is saved when data arrives, not when the upload finishes, so
				// it is updated even if the upload later fails.
				SaveSettingUtil.setLastSyncTime(CardHomeActivity.this, nowTime);
				mTrackerContainer.setLastSyncTime(nowTime);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("device_address", mUserInfo.getDeviceaddress());
				bundle.putString("user_email", mUserInfo.getEmail());
				mFirebaseAnalytics.logEvent("datanone", bundle);

				Log.e(TAG, "onDataReceived() - 기기의 데이터가 없습니다.");
				stopProgressDialog();
				BLifeDialog.showNoTitle(CardHomeActivity.this,
						"데이터가 없습니다.",
						getResources().getString(R.string.common_ok),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BLifeDialog.dismiss();
							}
						});
				BLifeDialog.setCancelable(false);
			}
		}

		@Override
		public void progressValue(int value) {

		}
	};

	/**
	 * Resets the retry count once per sync and keeps a reference to the caller's list itself, so
	 * removeAll in uploadData shrinks that same list.
	 */
	private void uploadDataList(List<DayActivity> _dayActivityList) {
		Log.d(TAG, "업로드 날짜 데이터 크기 : " + _dayActivityList.size());
		if (_dayActivityList.size() > 0) {
			mUploadRetryCount = 0;

			mAllUploadDayActivityList = _dayActivityList;
			repeatUpload();
		}
	}

	/**
	 * Takes the first min(UPLOAD_COUNT, remaining) days as the next batch, or finishes when none
	 * remain. With 6 days the first batch is days 0 to 3. After it succeeds, 2 days remain and are
	 * sent as the second batch, and the next call goes to uploadComplete.
	 */
	private void repeatUpload() {
		if (mAllUploadDayActivityList.size() > 0) {

			Log.d(TAG, "남은 날짜 데이터 크기 : " + mAllUploadDayActivityList.size());

			int sendCount;
			if (mAllUploadDayActivityList.size() > UPLOAD_COUNT) {
				sendCount = UPLOAD_COUNT;
			} else {
				sendCount = mAllUploadDayActivityList.size();
			}

			mUploadDayActivityList.clear();

			for (int i = 0; i < sendCount; i++) {
				DayActivity dayActivity = mAllUploadDayActivityList.get(i);
				// Each day's week-start date is added only if it is not already in
				// mWeekStartDateList, so each week is sent to the weekly calculation once.
				String weekStartDate = DateUtil.getWeekStartDate(dayActivity.getDate());
				boolean flag = false;
				for (String weekDate : mWeekStartDateList) {
					if (weekDate.equals(weekStartDate)) {
						flag = true;
					}
				}
				if (!flag) {
					mWeekStartDateList.add(weekStartDate);
				}
				mUploadDayActivityList.add(dayActivity);
			}

			uploadData();
		} else {
			uploadComplete();
		}
	}

	/**
	 * A batch succeeds only with a non-null body, HTTP 200 and a true result. The batch's days are
	 * then stored locally, removed from the remaining list, and the next batch is started.
	 */
	private void uploadData() {
		HttpApi.uploadDayActivity(mUserInfo.getEmail(), mUploadDayActivityList, new HttpResponse() {
			@Override
			public void onResponse(int resultCode, String result) {
				if (result != null) {
					Log.d(TAG, "uploadData() resultCode => [" + resultCode + "] " + result.toString());
					if (resultCode == 200) {
						ApiResult apiResult = new Gson().fromJson(result, ApiResult.class);

						if (apiResult.isResult()) {
							for (DayActivity dayActivity : mUploadDayActivityList) {
								mDBManager.setDayActivity(dayActivity);
							}

							// removeAll works through equals(); the batch holds the same objects
							// taken from mAllUploadDayActivityList.
							mAllUploadDayActivityList.removeAll(mUploadDayActivityList);
							repeatUpload();
						} else {
							// Any other outcome resends the same batch while fewer than
							// UPLOAD_RETRY_COUNT retries have been used in this sync. Once the
							// limit is reached, the progress is cleared and a toast is shown. The
							// remaining days are not sent, and uploadComplete is not reached, so
							// the cards are not refreshed.
							if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
								uploadData();
								mUploadRetryCount++;
							} else {
								stopProgressDialog();

								Toast.makeText(CardHomeActivity.this, "업로드에 실패하였습니다.", Toast.LENGTH_LONG).show();
							}
						}

					} else {
						if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
							uploadData();
							mUploadRetryCount++;
						} else {
							stopProgressDialog();

							Toast.makeText(CardHomeActivity.this, "업로드에 실패하였습니다.", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
						uploadData();
						mUploadRetryCount++;
					} else {
						stopProgressDialog();

						Toast.makeText(CardHomeActivity.this, "업로드에 실패하였습니다.", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}


	/**
	 * Asks the server to recompute weekly totals for the collected week-start dates without
	 * waiting for its reply, then clears the progress state and rebuilds the tracker cards from
	 * the database.
	 */
	private void uploadComplete() {
		HttpApi.calculateWeekActivity(mWeekStartDateList, mUserInfo.getEmail(), new HttpResponse() {
			@Override
			public void onResponse(int resultCode, String result) {

			}
		});

		stopProgressDialog();
		refreshTrackerCard();
	}

	/*BLE 스캐너*/

	private TrackerScanner.OnScanListener mScanListener = new TrackerScanner.OnScanListener() {
		@Override
		public void onDeviceFound(BLEDeviceInfo bleDeviceInfo) {
			// A null result means the scan ended without finding the stored address.
			if (bleDeviceInfo == null) {
				stopProgressDialog();

				Bundle bundle = new Bundle();
				bundle.putString("device_address", mUserInfo.getDeviceaddress());
				bundle.putString("user_email", mUserInfo.getEmail());
				mFirebaseAnalytics.logEvent("notfinddevice", bundle);

				Log.e(TAG, "onDeviceFound() - 검색된 기기가 없습니다.");
				BLifeDialog.showNoTitle(CardHomeActivity.this,
						"검색된 기기가 없습니다.",
						getResources().getString(R.string.common_ok),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BLifeDialog.dismiss();
							}
						});
				BLifeDialog.setCancelable(false);
			} else {
				// The device is kept so deviceError can reconnect to it; the outcome continues in
				// eventCallback.deviceConnected or deviceError.
				mBLEDevice = bleDeviceInfo;
				mBLEControl.connect(bleDeviceInfo.getDeviceAddress());

				Bundle bundle = new Bundle();
				bundle.putString("device_address", mUserInfo.getDeviceaddress());
				bundle.putString("user_email", mUserInfo.getEmail());
				mFirebaseAnalytics.logEvent("connecting", bundle);

				Log.e(TAG, "onDeviceFound() - 기기를 연결중입니다.");
				setProgressMessage("기기를 연결중입니다.");
			}
		}

		@Override
		public void onDeviceListFound(List<BLEDeviceInfo> list) {

		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a grant resumes initBluetooth. On denial mMeasureMode stays set, but nothing else
		// happens until the next tap.
		if (requestCode == PERMISSION_REQUEST_LOCATION) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				initBluetooth();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == ENABLE_BT_REQUEST) {
			if (resultCode == Activity.RESULT_CANCELED) {
				Log.d(TAG, "onActivityResult - 블루투스 사용요청을 거절했습니다.");

			} else if (resultCode == Activity.RESULT_OK) {
				// After Bluetooth is turned on, the pending mode is resumed directly rather than
				// through initBluetooth. The tracker branch therefore always scans, even if
				// mBLEControl reports a connection.
				if (mMeasureMode == MEASURE_SCALE) {
					BLifeDialog.showNoTitle(CardHomeActivity.this, getResources().getString(R.string.scale_waittoconnect), getResources().getString(R.string.common_cancel), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							scaleBTManager.cancelFind();
							BLifeDialog.dismiss();
						}
					});
					BLifeDialog.setCancelable(false);
					scaleBTManager.findScale();
				} else if (mMeasureMode == MEASURE_TRACKER) {
					mTrackerScanner.initManager();
					mTrackerScanner.scanDevice(mUserInfo.getDeviceaddress());
					setProgressMessage("기기를 검색하는 중입니다.");
					Log.d(TAG, "onActivityResult - 블루투스 사용요청을 수락했습니다.");
				}
			}
		} else if (requestCode == 2) {
			// After a device is registered, the user is reloaded and mBLEControl is rebuilt for
			// the new device type, with eventCallback registered again.
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "onActivityResult - 기기 주소 설정");
				mUserInfo = mDBManager.getUserInfo();

				mDeviceType = DeviceType.getDeviceType(mUserInfo.getDevicetype());
				mBLEControl = mDeviceType == DeviceType.THEBAND ? new BTManagerWrapper(getApplicationContext(), mUserInfo)
						: ActivityTrackerWrapper.getInstance(this, mUserInfo, mDeviceType);
				mBLEControl.registerEventCallback(eventCallback);

			} else if (resultCode == Activity.RESULT_CANCELED) {
				Log.d(TAG, "onActivityResult - 기기 주소를 미설정");
			}
		}
	}

	/**
	 * Shows the status text and disables the tracker action card, so SYNC cannot be restarted
	 * mid-operation. stopProgressDialog reverses both changes.
	 */
	private void setProgressMessage(String _message) {
		tvSyncState.setVisibility(View.VISIBLE);
		tvSyncState.setText(_message);
		mTrackerContainer.setActionClickable(false);
	}

	private void stopProgressDialog() {
		tvSyncState.setVisibility(View.GONE);
		tvSyncState.setText("");
		mTrackerContainer.setActionClickable(true);
	}

	private View createHealthGroupView(int age) {
		ViewHealthBannerBinding binding = ViewHealthBannerBinding.inflate(LayoutInflater.from(this));

		String[] arrayContents = null;
		TypedArray arrayContentImages = null;
		// Age buckets: 60 and over, 50 to 59, 40 to 49, 30 to 39, and everything below 30 uses the
		// health_group_20 arrays. For example, age 45 selects health_group_40.
		if (age >= 60) {
			arrayContents = getResources().getStringArray(R.array.health_group_60);
			arrayContentImages = getResources().obtainTypedArray(R.array.health_group_60_image);
		} else if (age >= 50) {
			arrayContents = getResources().getStringArray(R.array.health_group_50);
			arrayContentImages = getResources().obtainTypedArray(R.array.health_group_50_image);
		} else if (age >= 40) {
			arrayContents = getResources().getStringArray(R.array.health_group_40);
			arrayContentImages = getResources().obtainTypedArray(R.array.health_group_40_image);
		} else if (age >= 30) {
			arrayContents = getResources().getStringArray(R.array.health_group_30);
			arrayContentImages = getResources().obtainTypedArray(R.array.health_group_30_image);
		} else {
			arrayContents = getResources().getStringArray(R.array.health_group_20);
			arrayContentImages = getResources().obtainTypedArray(R.array.health_group_20_image);
		}

		Random random = new Random();
		// The same random index picks both the text and the image, so each text array and its
		// image array must have the same length and order. The text array must also be non-empty,
		// because nextInt(0) throws.
		int index = random.nextInt(arrayContents.length);

		binding.tvHealthBannerContent.setText(arrayContents[index]);
		// getResourceId returns the -1 default when the image array has no usable entry at that
		// index.
		int resourceID = arrayContentImages.getResourceId(index, -1);
		binding.ivHealthBannerContent.setImageResource(resourceID);
		return binding.getRoot();
	}
}
