/*
 * Shows the user's stored body-scale records and takes new measurements from a Bluetooth LE scale.
 * onCreate loads the user and all records from BLifeDBManager and selects the last record. It then
 * builds a row of category views, a day pager and a paged history pager, registers the GATT
 * broadcast receiver and binds BluetoothLeService. The three listeners keep mSelectedDataIndex,
 * mSelectScaleDataType and mPageIndex in step across those views. A measurement flows from
 * measureScale through a posted scan, message 101 (connect), the services-discovered broadcast
 * (setup sent to the scale), the data broadcast and message 102 (parse), to onDataAvailable. There
 * a confirm dialog either discards the reading or saves it, refreshes the views and uploads it.
 */
package com.bravador.blife;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.ScaleCategoryView;
import com.google.gson.Gson;
import com.lefu.hetai_bleapi.api.bean.BluetoothLeDevice;
import com.lefu.hetai_bleapi.api.bean.Records;
import com.lefu.hetai_bleapi.api.constant.BluetoolUtil;
import com.lefu.hetai_bleapi.api.enmu.Units;
import com.lefu.hetai_bleapi.api.helper.BleHelper;
import com.lefu.hetai_bleapi.api.service.BluetoothLeScannerInterface;
import com.lefu.hetai_bleapi.api.service.BluetoothLeService;
import com.lefu.hetai_bleapi.api.service.BluetoothUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Log;

public class ScaleActivity extends Activity {
	/**
	 * Order of the category row and of the day pager's pages: entry i is shown by
	 * mCategoryViews[i], and tapping category i moves vpDay to page i.
	 */
	public static ScaleDataType[] DefaultViewOrder=new ScaleDataType[]{
		ScaleDataType.WEIGHT,
		ScaleDataType.FAT,
		ScaleDataType.MUSCLE,
		ScaleDataType.WATER,
		ScaleDataType.MUSCULOSKELETON,
		ScaleDataType.BONE,
		ScaleDataType.VISCERALFAT,
		ScaleDataType.BMI,
		ScaleDataType.BMR
		};
	private final String TAG=ScaleActivity.class.getSimpleName();
	private final int PERMISSION_REQUEST_LOCATION=0;
	private final int ENABLE_BT_REQUEST_SCALE=2;
	/**
	 * Index into mScaleDataList of the record on screen; only meaningful when the list is
	 * non-empty, and reset to the last index on load and after each save.
	 */
	private int mSelectedDataIndex=0;
	private BLifeDBManager mDBManager=null;
	private UserInfo mUserInfo=null;
	private ScaleDataType mSelectScaleDataType=ScaleDataType.WEIGHT;

	private TextView tvDate=null;
	private HorizontalScrollView hsvCategory=null;
	private LinearLayout llCategory;

	private ScaleDataType[] mScaleDataTypeViewOrder=null;

	private ViewPager vpDay;
	private ViewPager vpPage;
	private Calendar mDayCalendar;
	private ScaleDayPagerAdapter mScaleDayPagerAdaper;
	private ScaleCategoryView[] mCategoryViews=null;
	private ScalePageAdapter mScalePageAdapter;
	/**
	 * Current page of vpPage as last reported by ScalePageAdapter; stays -1 until the first
	 * report.
	 */
	private int mPageIndex=-1;
	/**
	 * Records per history page, passed to ScalePageAdapter and also used for the page-bound
	 * arithmetic in onChangeScaleDay.
	 */
	private int mPagePerCount=7;
	/**
	 * mConnected follows the GATT connected/disconnected broadcasts and makes measureScale do
	 * nothing while true; mActivty is set only after the guide check passes and gates startScan.
	 */
	private boolean mConnected=false,mActivty=false;
	/**
	 * True while a result dialog is open, so further readings only resend the shutdown code and
	 * open no second dialog; either dialog button clears it.
	 */
	private boolean mScaleFlag=false;
	private boolean mScaleDeviceConnected=false;  // 체중계 연결 상태
	private List<ScaleData> mScaleDataList=new ArrayList<>();
	
	private BluetoothLeService mBluetoothLeService;
	private String mDeviceName;
	private String mDeviceAddress;

	private LinearLayout llActionBar;

	private ScaleDayPagerAdapter.OnChnageListener mDayPagerChangeListener=new ScaleDayPagerAdapter.OnChnageListener() {
		@Override
		public void onChangeScaleDay(int position) {
			// position is an index into the whole mScaleDataList; the date text is updated even
			// with no records, but category values and page sync need at least one.
			mSelectedDataIndex=position;
			setDateText();
			if(mScaleDataList.size()==0) //체중 데이터 없을 경우
				return;
			updateCategoryData();
			//체중 각 주기 페이지 위치 변경
			int pageNum, before,after;
			pageNum=mPageIndex;
			// Page bounds around the current page, with mPagePerCount 7 and the first page's size
			// as the pages are sliced. For example, with 10 records on page 1: before = 0*7 + 3 =
			// 3, and after = 0*7 + 3*2 = 6. A position below before moves back one page, and a
			// position above after moves forward one page.
			before=(mPageIndex-1)*mPagePerCount+mScalePageAdapter.getFirstPageSize();
			after=(mPageIndex-1)*mPagePerCount+mScalePageAdapter.getFirstPageSize()*2;
			if(before>position) {
				pageNum = pageNum-1;
			}
			if(after<position) {
				pageNum = pageNum+1;
			}
			// When the page must change, the adapter is flagged with setDayMove before moving
			// vpPage, and mPageIndex is set here rather than waiting for onPageChanged.
			if(mPageIndex!=pageNum){
				mScalePageAdapter.setDayMove(true);
				vpPage.setCurrentItem(pageNum);
				mPageIndex = pageNum;
			}else{
				// Within the same page the index is relative to the page start, except on page 0.
				// For example, mPageIndex 2 with a first page of 3 and position 12 gives before =
				// 1*7+3 = 10 and after = 13, so selectIndex = 2.
				int selectIndex=mPageIndex>0?position-before:position;
				mScalePageAdapter.setSelectedIndex(selectIndex);
			}
		}
		@Override
		public void onScaleTypeChanged(ScaleDataType type) {
			mSelectScaleDataType=type;
			// Selects the matching category and scrolls the row so the view is fully visible: back
			// to its left edge if it starts left of the scroll, or far enough that its right edge
			// meets hsvCategory.getRight() if it ends past it.
			for(int i=0;i<mScaleDataTypeViewOrder.length;i++){
				ScaleCategoryView categoryView=mCategoryViews[i];
				if(categoryView.getScaleDataType().equals(mSelectScaleDataType)){
					categoryView.select();
					int scrollStartX=categoryView.getLeft();
					if(hsvCategory.getScrollX()>scrollStartX){
						hsvCategory.smoothScrollTo(scrollStartX, 0);
					}
					int scrollEndX=categoryView.getRight();
					if(scrollEndX>hsvCategory.getScrollX()+hsvCategory.getRight()){
						hsvCategory.smoothScrollTo(scrollEndX-hsvCategory.getRight(), 0);
					}
				}else{
					categoryView.unSelect();
				}
			}
			// With no records there is nothing for the page adapter to redraw, so only the
			// category highlight changes.
			if(mScaleDataList.size()==0) //체중 데이터 없을 경우
				return;
			mScalePageAdapter.changeScaleDataType(type);
		}
		
		@Override
		public void onMeasureClicked() {
			measureScale();
		}
	};
	
	private ScaleCategoryView.OnCategoryChangeScaleTypeListener mScaleCategoryTypeChangeListener=new ScaleCategoryView.OnCategoryChangeScaleTypeListener() {
		
		@Override
		public void onCategoryScaleTypeChanged(ScaleDataType scaleDataType) {
			// A category tap also moves vpDay to the page at the same index in
			// mScaleDataTypeViewOrder, keeping the day pager on the tapped type.
			mSelectScaleDataType=scaleDataType;
			for(int i=0;i<mCategoryViews.length;i++){
				ScaleCategoryView categoryView=mCategoryViews[i];
				if(categoryView.getScaleDataType().equals(mSelectScaleDataType)){
					categoryView.select();
				}else{
					categoryView.unSelect();
				}
			}
			for (int i = 0; i < mScaleDataTypeViewOrder.length; i++) {
				if(scaleDataType.equals(mScaleDataTypeViewOrder[i])){
					vpDay.setCurrentItem(i);
				}
			}
			if(mScaleDataList.size()==0) //체중 데이터 없을 경우
				return;
			mScalePageAdapter.changeScaleDataType(scaleDataType);
		}
	};
	
	private ScalePageAdapter.OnChnageListener mScalePageChangeListener=new ScalePageAdapter.OnChnageListener() {
		@Override
		public void onPageChanged(int newPageIndex) {
			// Only records the page; the selected record is changed through onItemSelected.
			mPageIndex=newPageIndex;
		}

		@Override
		public void onItemSelected(int positionInList) {
			// positionInList indexes the whole record list, so the date, category values and day
			// pager all follow the tapped item.
			mSelectedDataIndex=positionInList;
			setDateText();
			updateCategoryData();
			updateScaleDayPager();
		}
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until the guide has been seen, it opens instead, and it comes back here at its end.
		if (!SaveSettingUtil.getScaleGuideView(this)) {
			startActivity(new Intent(this, ScaleGuideActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_scale);
		mActivty = true;
		mDBManager=new BLifeDBManager(this);
		mUserInfo=mDBManager.getUserInfo();
		// Every stored record is loaded, and the last one becomes the initial selection.
		mScaleDataList=mDBManager.getScaleDataDateAllList();
		if(mScaleDataList.size()>0){
			mSelectedDataIndex=mScaleDataList.size()-1;
		}
		mDayCalendar=Calendar.getInstance();
		tvDate=(TextView)findViewById(R.id.tv_activity_scale_date);
		hsvCategory=(HorizontalScrollView)findViewById(R.id.hsv_activity_scale_category);
		llCategory=(LinearLayout)findViewById(R.id.ll_activity_scale_category);
		mScaleDataTypeViewOrder=DefaultViewOrder;
		// Must be allocated before addCategory fills it in order.
		mCategoryViews=new ScaleCategoryView[mScaleDataTypeViewOrder.length];
		vpDay=(ViewPager)findViewById(R.id.vp_activity_scale_day);
		vpPage=(ViewPager)findViewById(R.id.vp_activity_scale_page);

		// Home simply finishes, while tracker and club finish this screen and open the other one.
		findViewById(R.id.iv_scale_menu_home).setOnClickListener(v -> finish());

		findViewById(R.id.iv_scale_menu_tracker).setOnClickListener(v->{
			finish();
			startActivity(new Intent(ScaleActivity.this,TrackerActivity.class));
		});

		findViewById(R.id.iv_scale_menu_club).setOnClickListener(v->{
			finish();
			startActivity(new Intent(ScaleActivity.this,ClubHomeActivity.class));
		});

		// setScalePagePager runs last because it needs mScaleDataList and mUserInfo loaded, and it
		// jumps vpPage to the last page.
		setDateText();
		addCategory();
		setScaleDayPager();
		setScalePagePager();

		// 체중계 블루투스 관련 구현.
		mBluetoothUtils = new BluetoothUtils(this);
		// scanHandler is created only on this branch, and onDestroy uses it being non-null to know
		// the receiver was registered and the service bound; without LE support the screen closes.
		if(mBluetoothUtils.isBluetoothLeSupported()) {
			scanHandler=new Handler();
			// nofityHandler is handed to the scanner, so scan results reach handleMessage.
			mScanner = mBluetoothUtils.initBleScaner(nofityHandler);
			registerReceiver(mGattUpdateReceiver, BluetoothUtils.makeGattUpdateIntentFilter());
			Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
			bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
		}else {
			finish();
		}

	}

	/**
	 * With no records the adapter gets a null ScaleData; the adapter is also vpDay's page-change
	 * listener.
	 */
	private void setScaleDayPager(){
		ScaleData scaleData=null;
		if(mScaleDataList.size()>0) {
			scaleData = mScaleDataList.get(mSelectedDataIndex);
		}
		mScaleDayPagerAdaper=new ScaleDayPagerAdapter(this,mDayPagerChangeListener,mScaleDataTypeViewOrder,scaleData);
		vpDay.setAdapter(mScaleDayPagerAdaper);
		vpDay.addOnPageChangeListener(mScaleDayPagerAdaper);
	}
	/**
	 * Needs a non-empty list, since it reads the record at mSelectedDataIndex.
	 */
	private void updateScaleDayPager(){
		mScaleDayPagerAdaper.setScaleData(mScaleDataList.get(mSelectedDataIndex));
		mScaleDayPagerAdaper.notifyDataSetChanged();
	}
	private void setScalePagePager(){
		mScalePageAdapter=new ScalePageAdapter(this,mScalePageChangeListener,mScaleDataList,mPagePerCount,mUserInfo.getSi());
		vpPage.setAdapter(mScalePageAdapter);
		// A refresh builds a new adapter; the old one stops listening.
		vpPage.clearOnPageChangeListeners();
		vpPage.addOnPageChangeListener(mScalePageAdapter);
		// After each build or rebuild the history pager jumps to its last page with a smooth
		// scroll.
		vpPage.setCurrentItem(mScalePageAdapter.getLastPageIndex(), true);
	}
	/**
	 * Builds one ScaleCategoryView per type in display order, highlights the selected type, and
	 * fills values from the selected record when one exists.
	 */
	private void addCategory(){
		ScaleData scaleData=null;
		if(mScaleDataList.size()>0) {
			scaleData = mScaleDataList.get(mSelectedDataIndex);
		}
		for(int i=0;i<mScaleDataTypeViewOrder.length;i++){
			ScaleDataType scaleDataType=mScaleDataTypeViewOrder[i];
			ScaleCategoryView categoryView=new ScaleCategoryView(this,mScaleCategoryTypeChangeListener);
			categoryView.setScaleDataType(scaleDataType, mUserInfo.getSi());
			if(scaleDataType.equals(mSelectScaleDataType)){
				categoryView.select();
			}else{
				categoryView.unSelect();
			}
			if(scaleData!=null) {
				categoryView.setValue(ScaleData.getValue(scaleDataType, scaleData, mUserInfo.getSi()));
			}
			mCategoryViews[i]=categoryView;
			llCategory.addView(categoryView);
		}
	}
	/**
	 * Callers must have at least one record: with an empty list,
	 * mScaleDataList.get(mSelectedDataIndex) throws.
	 */
	private void updateCategoryData(){
		for(int i=0;i<mCategoryViews.length;i++){
			ScaleCategoryView categoryView=mCategoryViews[i];
			ScaleData scaleData=mScaleDataList.get(mSelectedDataIndex);
			if(scaleData!=null) {
				categoryView.setValue(ScaleData.getValue(categoryView.getScaleDataType(), scaleData, mUserInfo.getSi()));
			}
		}
	}

	/**
	 * With records, mDayCalendar is set to the selected record's yyyy-MM-dd date at midnight; with
	 * none it keeps the current time set in onCreate. The text uses the default locale's FULL date
	 * style.
	 */
	private void setDateText(){
		if(mScaleDataList.size()>0) {
			long time= DateUtil.convertDateStringToTimemillisecond(mScaleDataList.get(mSelectedDataIndex).getDate(), "yyyy-MM-dd");
			mDayCalendar.setTimeInMillis(time);
			mDayCalendar.set(Calendar.HOUR_OF_DAY,0);
			mDayCalendar.set(Calendar.MINUTE, 0);
			mDayCalendar.set(Calendar.SECOND, 0);
			mDayCalendar.set(Calendar.MILLISECOND, 0);
		}
		Calendar calendar = Calendar.getInstance(this.getResources().getConfiguration().locale);
		calendar.setTimeInMillis(mDayCalendar.getTimeInMillis());
		String dateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
		tvDate.setText(dateString);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 블루투스 초기화가 된 경우에만 해제
		if(scanHandler!=null) {
			// Removes any pending scan so none starts after the activity is gone.
			scanHandler.removeCallbacks(scanThread);
			unregisterReceiver(mGattUpdateReceiver);
			unbindService(mServiceConnection);
		}
		mBluetoothLeService=null;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// On API 23 and above, BLE scanning needs location enabled and fine-location permission;
		// the settings prompt comes first, and permission is requested only once location is on.
		if(Build.VERSION.SDK_INT>=23) {
			if (!CommonUtil.islocationEnabled(this)) {
				BLifeDialog.showNoTitle(this,
						"위치정보 설정을 활성화시켜주십시요.",
						"위치정보 설정",
						view-> {
							BLifeDialog.dismiss();
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						});
			} else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
						PERMISSION_REQUEST_LOCATION);
			}
		}
	}

	/***************************************************************
	 체중계 블루투스 관련 구현.
	 ***************************************************************/
	private BluetoothUtils mBluetoothUtils;
	private BluetoothLeScannerInterface mScanner;
	private Handler scanHandler;
	/**
	 * Dispatches on the four GATT action strings that BluetoothLeService broadcasts; the receiver
	 * is registered only when BLE is supported.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

		@Override
		    public void onReceive(Context context, Intent intent) {
		        final String action = intent.getAction();
		        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
		        	// On connect, the waiting dialog is replaced by a keep-on-scale dialog; its
		        	// cancel button disconnects and closes the service on a background thread.
		        	mConnected = true;
					Log.d(TAG, "Scale Connected");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BLifeDialog.dismiss();
							BLifeDialog.showNoTitle(ScaleActivity.this, ScaleActivity.this.getResources().getString(R.string.scale_keeponscale),
									ScaleActivity.this.getResources().getString(R.string.common_cancel), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											new Thread(new Runnable() {
												@Override
												public void run() {
													mBluetoothLeService.disconnect();
													mBluetoothLeService.close();
												}
											}).start();
											BLifeDialog.dismiss();
										}
									});
							mScaleDeviceConnected = true;
						}
					});

		        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
		            mConnected = false;
		            android.util.Log.e(TAG, "블루투스 연결끊기");

		        } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
		        	android.util.Log.e(TAG, "Discovery Service >>>>>>");
					// The setup sent depends on the device name captured when the device was
					// found. Names starting with "heal" (any case) are listened to and sent an
					// assembled message carrying the user's unit code; others get a user profile
					// with gender, height in cm, age and unit.
					if(mBluetoothLeService != null) {


						if (mDeviceName != null) {

							if (mDeviceName.toLowerCase().startsWith("heal")) {
								BleHelper.getInstance().listenAliScale(mBluetoothLeService);
								String unit = Units.UNIT_KG.getCode();
								if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND) {
									unit = Units.UNIT_LB.getCode();
								}
								String msg = BleHelper.getInstance().assemblyAliData(unit, "01");
								BleHelper.getInstance().sendDateToScale(mBluetoothLeService, msg);
							} else {
								int age = CommonUtil.calculateAge(mUserInfo.getBirthdate());
								String unit = BluetoolUtil.UNIT_KG;
								if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND) {
									unit = BluetoolUtil.UNIT_LB;
								}
								BleHelper.getInstance().sendDateToScale(mBluetoothLeService
										, BleHelper.getUserInfo(1, mUserInfo.getGender(), 0, (int) mUserInfo.heightInCm(), age, unit));
							}
						}
					}
		        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
		            // A 40-character payload is cut to its first 22 characters, and only values
		            // longer than 10 are passed on as message 102 with the string in obj.
		            String value = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
		            android.util.Log.e(TAG,"接收到的数据"+value);
		            if (value != null && value.length()==40){
		            	value = value.substring(0,22);
		            	android.util.Log.e(TAG,"=====sub后的："+value);
		            }
		            android.util.Log.e(TAG,"接收到处理后的数据"+value);
		            if (!TextUtils.isEmpty(value) && value.length() > 10) {
		                Message msg = nofityHandler.obtainMessage(102);
		                msg.obj = value;
		                nofityHandler.sendMessage(msg);
		            }
		        }
		}
		};



    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * thread's looper.
     */
    Handler nofityHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 101 carries a BluetoothLeDevice; it is connected only when the service
				// is bound and its connection state is 0, and its name and address are kept for
				// discovery and parsing.
				case 101:
					android.util.Log.e(TAG, "Found Device");

				android.util.Log.e(TAG, "[블루투스 연결상태]==" + (mBluetoothLeService == null ? "초기화되지 않음." : mBluetoothLeService.getConnectionState()));
					BluetoothLeDevice mBluetoothLeDevice = ((BluetoothLeDevice) msg.obj);
					if (mBluetoothLeDevice != null && mBluetoothLeService != null && mBluetoothLeService.getConnectionState()==0) {
						mDeviceAddress = mBluetoothLeDevice.getAddress();
						mDeviceName = mBluetoothLeDevice.getName();
						if (!TextUtils.isEmpty(mDeviceAddress)){
							mBluetoothLeService.connect(mDeviceAddress);
						}
					}

				break;

			// Message 102 picks a parser by prefix. A "cf" prefix uses the "heal" parser with
			// height, sex and age when the device name starts with "heal", otherwise the
			// electronic parser. A "0306" prefix uses parseScaleData. Any other prefix leaves
			// record null and still reaches onDataAvailable.
			case 102:

				String resultStr = (String) msg.obj;

				Records record = null;
				float mHeight = mUserInfo.heightInCm();
				int mSex = mUserInfo.getGender();
				int mAge=CommonUtil.calculateAge(mUserInfo.getBirthdate());
				if (resultStr.startsWith("cf")) {
					if (mDeviceName.toLowerCase().startsWith("heal")) {
						record = BleHelper
								.getInstance()
								.parseDLScaleMeaage(resultStr, mHeight,
										mSex, mAge, 0);
					} else {
						record = BleHelper.getInstance()
								.parseElecronicScaleMeaage(resultStr);
					}
				} else if (resultStr.startsWith("0306")) {
					record = BleHelper
							.getInstance()
							.parseScaleData(resultStr, mHeight, mSex, mAge, 0);
				}

				onDataAvailable(record);

				break;

			// Message 104 shows a not-found dialog; OK restarts the scan behind a non-cancelable
			// waiting dialog whose cancel button stops the scanner.
			case 104:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BLifeDialog.dismiss();
						Log.d(TAG, "체중계를 찾지 못함.");
						BLifeDialog.showNoTitle(ScaleActivity.this, ScaleActivity.this.getResources().getString(R.string.scale_notfound),
								ScaleActivity.this.getResources().getString(R.string.common_cancel), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BLifeDialog.dismiss();
									}
								}
								, ScaleActivity.this.getResources().getString(R.string.common_ok), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BLifeDialog.dismiss();
										scanHandler.post(scanThread);
										BLifeDialog.showNoTitle(ScaleActivity.this, ScaleActivity.this.getResources().getString(R.string.scale_waittoconnect),
												ScaleActivity.this.getResources().getString(R.string.common_cancel), new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														mScanner.cancelFind();
														BLifeDialog.dismiss();
													}
												});
										BLifeDialog.setCancelable(false);
									}
								});
					}
				});
				break;

			default:
				break;

			}
			super.handleMessage(msg);
		}
	};

	
	/**
	 * Service connection
	 **/
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// If the service fails to initialize, the screen closes; the reference is cleared when
			// the service disconnects.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();
			if (!mBluetoothLeService.initialize()) {
				android.util.Log.e(TAG, "Unable to initialize Bluetooth");
				finish();
			}
			android.util.Log.e(TAG, "블루투스 연결시작.......");
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	
	/**
	 * The shutdown code is sent for every reading, before the mScaleFlag check, so readings that
	 * arrive while the dialog is open are still answered but ignored.
	 */
	public void onDataAvailable(final Records mRecord) {
		Log.e(TAG, "Scale Data Available");
		BleHelper.getInstance().sendDateToScale(mBluetoothLeService, BleHelper.shutDownCode);
		if(mScaleFlag){
			return;
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				mScaleDeviceConnected = false;
				mScaleFlag = true;
				BLifeDialog.dismiss();
				// The record is converted with the user's profile and tagged with the logged-in
				// email before being shown.
				final ScaleData scaleData = new ScaleData(mRecord, mUserInfo);
				scaleData.setEmail(SaveSettingUtil.getLoginEmail(ScaleActivity.this));

				Log.e(TAG,"몸무게 : " + scaleData.getWeight());
				
				View contentView = LayoutInflater.from(ScaleActivity.this).inflate(R.layout.dialog_weight_result, null);
				TextView tvWeight = (TextView) contentView.findViewById(R.id.tv_dialog_weight_value);
				TextView tvTime = (TextView) contentView.findViewById(R.id.tv_dialog_weight_time);
				TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_weight_message);
				String unit = getResources().getString(R.string.common_kilogram);
				if(mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND){					
					unit = getResources().getString(R.string.common_pound);
				}
				// Weight shows one decimal with a kilogram or pound label chosen by the user's
				// unit setting.
				tvWeight.setText(String.format("%.1f%s", scaleData.getWeight(), unit));
				tvTime.setText(DateUtil.getDateStringForPattern(new Date(), getResources().getString(R.string.weight_result_time_format)));
				tvMessage.setText(getResources().getString(R.string.scale_isyourweight));
				BLifeDialog.show(ScaleActivity.this, contentView,
						getResources().getString(R.string.common_no), new View.OnClickListener() {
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
										},
										getResources().getString(R.string.common_yes), new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												BLifeDialog.dismiss();
												// Saving stores the record before refreshViews, so
												// the reloaded list contains the new record and it
												// becomes the selection.
												mUserInfo.setWeight(scaleData.getWeight());
												mDBManager.setWeight(mUserInfo.getEmail(), scaleData.getWeight());
												mDBManager.setScaleData(scaleData,0);

												refreshViews();
												uploadScaleData();
												mScaleFlag = false;

											}
										});
			}
		});
		
	}
	
	/**
	 * Does nothing while a GATT connection is up. If Bluetooth is off, enabling is requested and
	 * onActivityResult starts the scan; otherwise a non-cancelable waiting dialog opens and the
	 * scan is posted.
	 */
	private void measureScale(){
		
		if(mConnected){
			return;
		}

		if(!isBtEnabled()){
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, ENABLE_BT_REQUEST_SCALE);
		}else{
			BLifeDialog.showNoTitle(ScaleActivity.this, ScaleActivity.this.getResources().getString(R.string.scale_waittoconnect),
					getResources().getString(R.string.common_cancel), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mScanner.cancelFind();
								BLifeDialog.dismiss();
							}
						});
			BLifeDialog.setCancelable(false);
			scanHandler.post(scanThread);
		}
	}
	

	/**
	 * Reloads every record and selects the last one; the history pager is rebuilt rather than
	 * updated.
	 */
	private void refreshViews(){
		mScaleDataList=mDBManager.getScaleDataDateAllList();
		mSelectedDataIndex=mScaleDataList.size()-1;
		setDateText();
		updateCategoryData();
		updateScaleDayPager();
		setScalePagePager();
	}

	/**
	 * Offline, nothing is sent; records stay marked not uploaded, and each later call sends every
	 * such record. Only a 200 response whose ApiResult is true marks exactly the sent list as
	 * uploaded and pushes the user info with the new weight.
	 */
	private void uploadScaleData(){
		if(!CommonUtil.isOnline(this)){
			return;
		}
		final List<ScaleData> notUploadedScaleDataList=mDBManager.getNotUploadScaleDataList();
		HttpApi.addScaleDataList(notUploadedScaleDataList, new HttpResponse(){

			@Override
			public void onResponse(int statusCode, String message) {
				Log.e(TAG, "체중 업로드 결과 : " + message);
				if(statusCode==200){
					Gson gson = new Gson();
					ApiResult apiResult=gson.fromJson(message, ApiResult.class);
					if(apiResult.isResult()){
						mDBManager.changeScaleDataUploadState(notUploadedScaleDataList);

						//서버측 유저정보의 체중 갱신
						HttpApi.changeUserInfo(mUserInfo, new HttpResponse() {
							@Override
							public void onResponse(int statusCode, String message) {

							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		if (requestCode == ENABLE_BT_REQUEST_SCALE) {
			if(resultCode == Activity.RESULT_CANCELED){
				Log.i(TAG, "체중계 블루투스 요청 거부");
			}else if(resultCode == Activity.RESULT_OK){
				Log.i(TAG, "체중계 블루투스 요청 허용");
				BLifeDialog.showNoTitle(ScaleActivity.this, getResources().getString(R.string.scale_waittoconnect),
						getResources().getString(R.string.common_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mScanner.cancelFind();
						BLifeDialog.dismiss();
					}
				});
				BLifeDialog.setCancelable(false);
				scanHandler.post(scanThread);
			}
		}
	}
	/**
	 * Returns false when the Bluetooth manager or adapter is absent, as well as when the adapter
	 * is off.
	 */
	private boolean isBtEnabled(){
    	BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        if(bluetoothManager == null){
        	return false;
        }
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null){
        	return false;
        }
        return bluetoothAdapter.isEnabled();
    }
	/**
	 * Posted to scanHandler by measureScale, the not-found retry and onActivityResult, and removed
	 * in onDestroy.
	 */
	private Runnable scanThread=new Runnable() {
		@Override
		public void run() {
			startScan();
		}
	};
	/**
	 * The scan runs with argument 8000 only when Bluetooth is on, LE is supported and onCreate got
	 * past the guide check.
	 */
	private void startScan(){
		Log.d(TAG, "############################################### StartScan");
		boolean on = mBluetoothUtils.isBluetoothOn();
		boolean supported = mBluetoothUtils.isBluetoothLeSupported();
		if(on && supported && mActivty) {
			mScanner.scanLeDevice(8000, true);
		}
	}
}
