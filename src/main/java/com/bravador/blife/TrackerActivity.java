/*
 * Shows a wristband's daily activity records, stored in the local database, and syncs new records
 * from the band to a server. At start-up it loads the user and every stored day, selects the
 * newest day, and builds four parts: a date line, a category bar, a day pager with one page per
 * data type, and a day list paged seven days at a time. Choosing a day in the paged list or in the
 * calendar screen moves mSelectedDataIndex, which refreshes the date, the category values and the
 * day pager. The category bar and the day pager keep each other's selected type in step. A sync
 * runs in this order: scan, connect with retries, set the band's clock and request data, upload in
 * batches with retries, save each accepted batch, request weekly totals, and finally reload the
 * views.
 */
package com.bravador.blife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.activity.BLEControl;
import com.bravador.blife.activity.BLEEventCallback;
import com.bravador.blife.bluetooth.TrackerScanner;
import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.DialogStepChartBinding;
import com.bravador.blife.databinding.ViewHealthBannerBinding;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.http.HttpResponse;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.BLEDeviceInfo;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.view.BLifeDialog;
import com.bravador.blife.view.BLifeProgressDialog;
import com.bravador.blife.view.CategoryView;
import com.bravador.blife.view.DrawerView;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class TrackerActivity extends Activity {
    private final String TAG = TrackerActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult. Only REQUEST_CALENDAR is checked in
     * onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    public static final int REQUEST_SET_DEVICEADDRESS = 2;
    private final int PERMISSION_REQUEST_LOCATION = 0;
    private final int REQUEST_CALENDAR = 3;

    /**
     * Delay in milliseconds before the banner pager moves to its next page.
     */
    private final int BANNER_DURATION = 4000;

    private DrawerLayout dlTracker;
    private DrawerView dvTracker;
    private BLifeDBManager mDBManager;

    private TextView tvDate;

    private UserInfo mUserInfo;
    /**
     * Every stored day, in the order the database returns it. mSelectedDataIndex indexes this
     * list, and the page pager receives the same list object.
     */
    private List<DayActivity> mTrackerDataList = new ArrayList<>();
    /**
     * The selected day at midnight. If there are no records, it keeps the current time set in
     * onCreate.
     */
    private Calendar mDayCalendar;


    private HorizontalScrollView hsvCategory;
    private LinearLayout llCategory;


    /**
     * Sets the order of the category views and of the day pager pages, so index i in one matches
     * index i in the other. It is a shared static array and is not copied.
     */
    public static TrackerDataType[] DefaultViewOrder = {TrackerDataType.STEP, TrackerDataType.CALORIES, TrackerDataType.DISTANCE,TrackerDataType.EXERCISE_TIME, TrackerDataType.ACHIEVE};
    private TrackerDataType mSelectDataType = TrackerDataType.STEP;
    /**
     * Index into mTrackerDataList. onCreate and refreshViews set it to the last, newest entry.
     */
    private int mSelectedDataIndex = 0;


    private BLifeProgressDialog mProgressDialog = null;

    private TrackerDataType[] mDataTypeViewOrder = null;
    /**
     * Filled by addCategory in the same order as mDataTypeViewOrder.
     */
    private CategoryView[] mCategoryViews = null;

    private ViewPager vpDay;
    private TrackerDayPagerAdapter mTrackerDayPagerAdapter;

    private ViewPager vpPage;
    private TrackerPageAdapter mTrackerPageAdapter;

    private TextView tvSyncTime = null;

    private final int PAGE_INDEX_ALL = -1;//모든 데이터보기
    private int mPageIndex = PAGE_INDEX_ALL;
    /**
     * Number of days on one page of vpPage. onActivityResult uses it to map a list index to a page
     * and a slot.
     */
    private int mPagePerCount = 7;

    private ViewPager vpBanner;
    /**
     * There is one runnable instance, so posting it again reuses the same position and count.
     */
    private PagerRunnable pagerRunnable = new PagerRunnable();
    private BannerPagerAdapter mBannerPagerAdapter = null;


    private DeviceType mDeviceType = null;
    private BLEDeviceInfo mBLEDevice = null;

    /**
     * Number of reconnect attempts deviceError makes before it reports failure. mConnectRetryCount
     * is reset on a successful connect and on giving up.
     */
    private final int CONNECT_RETRY_COUNT = 5;
    private int mConnectRetryCount = 0;
    private boolean mConnected = false;



    private BLEControl mBLEControl = null;

    /**
     * Days still waiting for upload. Each accepted batch is removed from this list, which empties
     * it step by step.
     */
    List<DayActivity> mAllUploadDayActivityList = new ArrayList<>();
    /**
     * The batch currently being sent. repeatUpload rebuilds it and uploadData reads it.
     */
    List<DayActivity> mUploadDayActivityList = new ArrayList<>();
    /**
     * Week start dates of every uploaded day, without duplicates. It is sent to the server in
     * uploadComplete and is never cleared here.
     */
    List<String> mWeekStartDateList = new ArrayList<>();
    /**
     * Maximum number of days sent in one request.
     */
    final private int UPLOAD_COUNT = 6;
    private final int UPLOAD_RETRY_COUNT = 5;
    /**
     * Reset only in uploadDataList, so the five retries are shared by all batches of one sync.
     */
    private int mUploadRetryCount = 0;


    /**
     * Builds the screen and its state. The data must be loaded and mSelectedDataIndex set before
     * setDateText, addCategory and setTrackerDayPager run, because all three read the selected
     * day.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker);
        LogoutActivityManager.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The database manager is opened once here and is reused later by uploadData and
        // refreshViews.
        mDBManager = new BLifeDBManager(this);

        mUserInfo = mDBManager.getUserInfo();

        mTrackerDataList = mDBManager.getAllDayActivityList();

        // With no stored days the index stays 0. The builders below check the list size before
        // they read it.
        if (mTrackerDataList.size() > 0) {
            mSelectedDataIndex = mTrackerDataList.size() - 1;
        }

        mDayCalendar = Calendar.getInstance();

        tvDate = findViewById(R.id.tv_tracker_date);

        dlTracker = findViewById(R.id.dl_tracker);
        dvTracker = findViewById(R.id.dv_tracker);
        dvTracker.setDrawerLayout(dlTracker);

        hsvCategory = findViewById(R.id.hsv_tracker_category);
        llCategory = findViewById(R.id.ll_tracker_category);

        mDataTypeViewOrder = DefaultViewOrder;
        mCategoryViews = new CategoryView[mDataTypeViewOrder.length];

        tvSyncTime = findViewById(R.id.tv_tracker_synctime);

        vpDay = findViewById(R.id.vp_tracker_day);

        vpPage = findViewById(R.id.vp_tracker_page);
        // The device type comes from the user's setting and drives the value formatting and the
        // sync steps in deviceConnected.
        mDeviceType = DeviceType.getDeviceType(mUserInfo.getDevicetype());


        // The menu buttons finish this screen before they start the next one, so it is not kept on
        // the back stack.
        findViewById(R.id.iv_tracker_menu_scale).setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(TrackerActivity.this, ScaleActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.iv_tracker_menu_club).setOnClickListener(v -> {
            finish();
            Intent intent = new Intent(TrackerActivity.this, ClubHomeActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.iv_tracker_menu_home).setOnClickListener(v -> finish());

        // Opens the calendar for a result. The chosen date comes back in onActivityResult.
        tvDate.setOnClickListener(v -> {
            Intent intent = new Intent(TrackerActivity.this, CalendarActivity.class);
            startActivityForResult(intent, REQUEST_CALENDAR);
        });

        vpBanner = findViewById(R.id.vp_tracker_banner);

        setDateText();

        setBanner();

        addCategory();

        setTrackerDayPager();


        // Built last so that the selection listener it triggers finds the date, category and day
        // views already set up.
        setTrackerPagePager();


        // Shows the time saved by the last successful data receipt, if one was ever saved.
        String lastSyncTime = SaveSettingUtil.getLastSyncTime(this);

        if (lastSyncTime != null) {
            setSyncTime(lastSyncTime);
        }
    }


    /**
     * Puts one banner page in the banner pager and starts the timed advance. With a count of 1,
     * PagerRunnable's first run increments its position to 1, which is not less than 1, so it
     * returns to item 0 and does not post itself again.
     */
    private void setBanner() {
        int age = CommonUtil.calculateAge(mUserInfo.getBirthdate());

        List<View> pagerViewList = new ArrayList<>();
        View healthBanner = createHealthGroupView(age);
        pagerViewList.add(healthBanner);

        mBannerPagerAdapter = new BannerPagerAdapter(this, pagerViewList);

        vpBanner.setAdapter(mBannerPagerAdapter);

        pagerRunnable.setPosition(vpBanner.getCurrentItem());
        pagerRunnable.setCount(mBannerPagerAdapter.getCount());
        vpBanner.postDelayed(pagerRunnable, BANNER_DURATION);


        // The banner tag is set to 0 here and is not read anywhere else in this class.
        vpBanner.setTag(0);

    }

    /**
     * Moves the banner forward by one page each time it runs. It posts itself again while pages
     * remain; after the last page it jumps back to page 0 and stops. With 3 pages it shows 1, then
     * 2, then 0.
     */
    private class PagerRunnable implements Runnable {
        int mPosition = 0;
        int mCount = 0;

        @Override
        public void run() {
            mPosition++;

            if (mPosition < mCount) {
                vpBanner.setCurrentItem(mPosition);
                vpBanner.postDelayed(pagerRunnable, BANNER_DURATION);
            } else {
                vpBanner.setCurrentItem(0);
            }
        }

        public void setPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        public void setCount(int mCount) {
            this.mCount = mCount;
        }
    }

    /**
     * Builds a banner with a random text and its image for the user's age band. The text array and
     * the image array of a band are read at the same index, so they must have the same length and
     * order.
     */
    private View createHealthGroupView(int age) {
        ViewHealthBannerBinding binding = ViewHealthBannerBinding.inflate(LayoutInflater.from(TrackerActivity.this));
        //상태등급 배열과 상대등급 이미지 배열
        String[] group;
        TypedArray image;

        // The bands are 60 and over, 50 to 59, 40 to 49, 30 to 39, and everything below 30, which
        // includes ages under 20.
        if (age >= 60) {
            group = getResources().getStringArray(R.array.health_group_60);
            image = getResources().obtainTypedArray(R.array.health_group_60_image);
        } else if (age >= 50) {
            group = getResources().getStringArray(R.array.health_group_50);
            image = getResources().obtainTypedArray(R.array.health_group_50_image);
        } else if (age >= 40) {
            group = getResources().getStringArray(R.array.health_group_40);
            image = getResources().obtainTypedArray(R.array.health_group_40_image);
        } else if (age >= 30) {
            group = getResources().getStringArray(R.array.health_group_30);
            image = getResources().obtainTypedArray(R.array.health_group_30_image);
        } else {
            group = getResources().getStringArray(R.array.health_group_20);
            image = getResources().obtainTypedArray(R.array.health_group_20_image);
        }

        Random rand = new Random();
        // Any entry of the group may be chosen.
        int index = rand.nextInt(group.length);

        binding.tvHealthBannerContent.setText(group[index]);

        // The image is taken at the same index as the text. The default is -1 if the entry has no
        // resource.
        int imageResource = image.getResourceId(index, -1);

        binding.ivHealthBannerContent.setImageResource(imageResource);


        return binding.getRoot();
    }

    /**
     * Writes the selected day to the date line in the full date style. The stored date string is
     * parsed as yyyy-MM-dd and truncated to midnight.
     */
    private void setDateText() {
        if (mTrackerDataList.size() > 0) {
            long dateTimeMillisecond = DateUtil.convertDateStringToTimemillisecond(mTrackerDataList.get(mSelectedDataIndex).getDate(), "yyyy-MM-dd");
            mDayCalendar.setTimeInMillis(dateTimeMillisecond);
            mDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mDayCalendar.set(Calendar.MINUTE, 0);
            mDayCalendar.set(Calendar.SECOND, 0);
            mDayCalendar.set(Calendar.MILLISECOND, 0);
        }

        // The locale-specific calendar only carries the time. The DateFormat formats in the
        // default locale.
        final Calendar calendar = Calendar.getInstance(getResources().getConfiguration().locale);
        calendar.setTimeInMillis(mDayCalendar.getTimeInMillis());
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String dateString = df.format(calendar.getTime());

        tvDate.setText(dateString);

    }


    /**
     * Creates one CategoryView per type in mDataTypeViewOrder and fills it with the selected day's
     * value, or 0 when there are no days. It also marks the view whose type equals
     * mSelectDataType. It is called once, from onCreate, because it appends to llCategory every
     * time it runs.
     */
    private void addCategory() {
        DayActivity trackerData = null;
        if (mTrackerDataList.size() > 0) {
            trackerData = mTrackerDataList.get(mSelectedDataIndex);
        }

        for (int i = 0; i < mDataTypeViewOrder.length; i++) {
            TrackerDataType dataType = mDataTypeViewOrder[i];
            CategoryView cv = new CategoryView(this, mCategoryTypeChangeListener);
            // The position i given here is the index that updateCategoryData reads back through
            // getViewIndex.
            cv.setViewIndex(i,mUserInfo.getSi());
            cv.setTitle(TrackerDataType.getTitle(this, dataType));
            cv.setUnit(TrackerDataType.getUnit(this, dataType, mUserInfo.getSi()));
            cv.setDataType(dataType);

            if (dataType.equals(mSelectDataType)) {
                cv.select();
            }else {
                cv.unSelect();
            }

            float value = 0;
            if (trackerData != null) {
                value = DayActivity.getValue(dataType, trackerData, mUserInfo.getSi());
            }

            String valueStr = DayActivity.getValueString(dataType, value,mDeviceType);
            cv.setValue(valueStr);

            mCategoryViews[i] = cv;
            llCategory.addView(cv);
        }

    }
    /**
     * Refreshes the value text of every category view from the selected day. It reads
     * mTrackerDataList at mSelectedDataIndex without checking the size, so the list must not be
     * empty.
     */
    private void updateCategoryData() {
        for (int i = 0; i < mCategoryViews.length; i++) {
            CategoryView cv = mCategoryViews[i];

            // Finds the type through the view's stored index rather than the loop index.
            // addCategory set both to the same value i.
            TrackerDataType dataType = mDataTypeViewOrder[cv.getViewIndex()];

            DayActivity trackerData = mTrackerDataList.get(mSelectedDataIndex);

            float value = 0;
            if (trackerData != null) {
                value = DayActivity.getValue(dataType, trackerData, mUserInfo.getSi());
            }

            String valueStr = DayActivity.getValueString(dataType, value,mDeviceType);

            cv.setValue(valueStr);
        }

    }
    /**
     * Runs when a category is tapped. It highlights only the matching view and moves the day pager
     * to the same index; for example, tapping the third category shows day page 2. When there are
     * records, the page pager also switches to that type.
     */
    private CategoryView.OnCategoryChangeTypeListener mCategoryTypeChangeListener = new CategoryView.OnCategoryChangeTypeListener() {
        @Override
        public void onCategoryTypeChanged(TrackerDataType type) {
            mSelectDataType = type;

            int selIndex = 0;
            for (int i = 0; i < mDataTypeViewOrder.length; i++) {
                CategoryView cv = mCategoryViews[i];

                if (cv.getDataType().equals(mSelectDataType)) {
                    cv.select();
                    selIndex = i;
                }else {
                    cv.unSelect();
                }
            }

            vpDay.setCurrentItem(selIndex);

            // With no records the page adapter is not told about the new type, and the selection
            // only changes the highlight and the day page.
            if (mTrackerDataList.size() == 0) {
                return;
            }


            mTrackerPageAdapter.changeDataType(mSelectDataType);
        }
    };

    /**
     * Gives the day pager the same type order as the category bar, plus the selected day or null.
     * The adapter is also the page-change listener, so its swipes reach mDayPagerChangeListener.
     */
    private void setTrackerDayPager() {
        DayActivity trackerData = null;
        if (mTrackerDataList.size() > 0) {
            trackerData = mTrackerDataList.get(mSelectedDataIndex);
        }
        mTrackerDayPagerAdapter = new TrackerDayPagerAdapter(this, mDayPagerChangeListener, mDataTypeViewOrder, trackerData, mDeviceType, dayViewClickListener);
        vpDay.setAdapter(mTrackerDayPagerAdapter);
        vpDay.addOnPageChangeListener(mTrackerDayPagerAdapter);

    }

    /**
     * Swaps the selected day into the existing day adapter and redraws it. It needs a non-empty
     * mTrackerDataList.
     */
    private void updateTrackerDayPager() {
        mTrackerDayPagerAdapter.setTrackerData(mTrackerDataList.get(mSelectedDataIndex));
        mTrackerDayPagerAdapter.notifyDataSetChanged();


    }

    /**
     * Runs when the day pager reports a new type. It mirrors the category listener, highlighting
     * the matching category and scrolling the bar to it, so the two controls stay in step
     * whichever one the user moves.
     */
    private TrackerDayPagerAdapter.OnChangeListener mDayPagerChangeListener = new TrackerDayPagerAdapter.OnChangeListener() {


        @Override
        public void onTypeChanged(TrackerDataType type) {
            mSelectDataType = type;
            for (int i = 0; i < mDataTypeViewOrder.length; i++) {
                CategoryView cv = mCategoryViews[i];

                if (cv.getDataType().equals(mSelectDataType)) {
                    cv.select();

                    // Scroll the category bar so the selected view is fully visible
                    int left = cv.getLeft();
                    // Left edge hidden: with scrollX 400 and a view starting at 300, the bar
                    // scrolls to 300.
                    if (hsvCategory.getScrollX() > left) {
                        hsvCategory.smoothScrollTo(left, 0);
                    }

                    int right = cv.getRight();

                    // getRight of the scroll view is used as its visible width. With scrollX 0, a
                    // width of 720 and a view ending at 900, 900 > 720, so the bar scrolls to 180.
                    if (right > (hsvCategory.getScrollX() + hsvCategory.getRight())) {
                        hsvCategory.smoothScrollTo(right - hsvCategory.getRight(), 0);
                    }
                } else {

                    cv.unSelect();
                }

            }
            if (mTrackerDataList.size() == 0) {
                return;
            }

            mTrackerPageAdapter.changeDataType(mSelectDataType);


        }

        // Required by the adapter's listener interface. It does nothing here.
        @Override
        public void onChangeScaleDay(int scale) {
        }


    };


    /**
     * Creates a new page adapter over the current day list and shows its last page, where the
     * newest days are. refreshViews calls it again to rebuild the pager after a sync.
     */
    private void setTrackerPagePager() {


        mTrackerPageAdapter = new TrackerPageAdapter(this, mPageChangeListener, mTrackerDataList, mPagePerCount, mUserInfo.getSi(), mDeviceType);
        vpPage.setAdapter(mTrackerPageAdapter);
        vpPage.addOnPageChangeListener(mTrackerPageAdapter);
        vpPage.setCurrentItem(mTrackerPageAdapter.getLastPageIndex(), true);


    }

    /**
     * Receives page and day selections from the page adapter.
     */
    private TrackerPageAdapter.OnChnageListener mPageChangeListener = new TrackerPageAdapter.OnChnageListener() {
        @Override
        public void onPageChanged(int index) {
            mPageIndex = index;
        }

        @Override

        public void onItemSelected(int position) {
            // The position is an index into the whole mTrackerDataList, as onActivityResult passes
            // selIndex here. The date, categories and day pager are then redrawn from that day.
            mSelectedDataIndex = position;
            setDateText();

            updateCategoryData();
            updateTrackerDayPager();

        }
    };


    /**
     * Public with a View parameter, matching the form of an onClick method named in a layout. It
     * opens the side drawer.
     */
    public void openTrackerDrawer(View view) {

        dlTracker.openDrawer(dvTracker);
    }

    /**
     * The prefix is the Korean label for the last sync time, shown before the time string.
     */
    private void setSyncTime(String syncTime) {
        tvSyncTime.setText("최근 동기화 : " + syncTime);
        tvSyncTime.setVisibility(View.VISIBLE);

    }


    /**
     * Opens the progress dialog on first use; later calls only change its text, so one dialog is
     * shown at a time.
     */
    private void setProgressMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog = new BLifeProgressDialog(this);
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    private void stopProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next setProgressMessage create and show a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * Receives Bluetooth events during a sync. mBLEDevice must be set, which the scan listener
     * does, before deviceError can reconnect.
     */
    private BLEEventCallback eventCallback = new BLEEventCallback() {
        @Override
        public void deviceConnected() {
            setProgressMessage(getResources().getString(R.string.device_connected));
            mConnectRetryCount = 0;
            mConnected = true;

            // BBAND and BBANDX get the clock first and the data request 7000 ms later. THEBAND
            // runs both calls in order on a new thread. Any other device type is connected but no
            // data is requested.
            if (mDeviceType.equals(DeviceType.BBAND) || mDeviceType.equals(DeviceType.BBANDX)) {
                mBLEControl.setCurrentTime();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mBLEControl.getActivityData();
                        setProgressMessage(getResources().getString(R.string.getting_data));
                    }
                }, 7000);

            } else if (mDeviceType.equals(DeviceType.THEBAND)) {
                new Thread(new Runnable() {
                    public void run() {
                        mBLEControl.setCurrentTime();
                        mBLEControl.getActivityData();
                    }
                }).start();


            }


        }

        @Override
        public void deviceDisconncted() {
            mConnected = false;
        }

        @Override
        public void deviceError() {
            // Errors 1 to 5 each retry the same address. The sixth error resets the count, closes
            // the progress dialog and shows a failure dialog that cannot be cancelled.
            mConnectRetryCount++;

            if (mConnectRetryCount <= CONNECT_RETRY_COUNT) {
                mBLEControl.connect(mBLEDevice.getDeviceAddress());
            } else {
                mConnectRetryCount = 0;
                stopProgressDialog();

                BLifeDialog.showNoTitle(TrackerActivity.this, getResources().getString(R.string.failed_connect), getResources().getString(R.string.common_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BLifeDialog.dismiss();
                    }
                });
                BLifeDialog.setCancelable(false);
            }
        }

        @Override
        public void setTimeResult(boolean ret) {

        }

        @Override
        public void onDataReceived(List<DayActivity> list) {
            // A null list is ignored, and the progress dialog stays open. A non-null list starts
            // the upload before the saving message is shown, and the sync time is recorded when
            // data is received, not when the upload finishes.
            if (list != null) {

                uploadDataList(list);

                setProgressMessage(getResources().getString(R.string.saving_data));

                String curDateTime = DateUtil.getDateTimeString(Calendar.getInstance());

                SaveSettingUtil.setLastSyncTime(TrackerActivity.this, curDateTime);

                setSyncTime(curDateTime);
            }
        }

        @Override
        public void deleteAllDataResult(boolean ret) {
        }

        @Override
        public void progressValue(int value) {
        }

        @Override
        public void setUserInfoResult(boolean ret) {
        }
    };


    /**
     * Starts a new upload round. An empty list starts nothing, so neither uploadComplete nor
     * refreshViews runs.
     */
    private void uploadDataList(final List<DayActivity> allList) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        Log.d(TAG, "업로드 날짜 데이터 크기 : " + allList.size());
        if (allList.size() > 0) {
            mUploadRetryCount = 0;

            // The received list itself becomes the pending list, so the removals in uploadData
            // also shrink this list.
            mAllUploadDayActivityList = allList;
            repeatUpload();

        }
    }

    /**
     * Takes the next batch of up to UPLOAD_COUNT days from the front of the pending list and sends
     * it, or finishes once the list is empty. With 14 days, the batches are 6, 6 and 2, and then
     * uploadComplete runs.
     */
    private void repeatUpload() {

        if (mAllUploadDayActivityList.size() > 0) {
            Log.d(TAG, "남은 날짜 데이터 크기 : " + mAllUploadDayActivityList.size());

            int cnt = 0;
            if (mAllUploadDayActivityList.size() > UPLOAD_COUNT) {
                cnt = UPLOAD_COUNT;
            } else {
                cnt = mAllUploadDayActivityList.size();
            }

            mUploadDayActivityList.clear();
            for (int i = 0; i < cnt; i++) {
                DayActivity tracker = mAllUploadDayActivityList.get(i);
                String weekDate = DateUtil.getWeekStartDate(tracker.getDate());

                boolean isWeek = false;

                // Records each day's week start only once, so several days in the same week add a
                // single entry.
                for (int j = 0; j < mWeekStartDateList.size(); j++) {
                    String week = mWeekStartDateList.get(j);

                    if (week.equals(weekDate)) {
                        isWeek = true;
                    }

                }

                if (isWeek == false) {
                    mWeekStartDateList.add(weekDate);
                }

                mUploadDayActivityList.add(tracker);
            }

            uploadData();

        } else {
            uploadComplete();
        }
    }

    /**
     * Posts the current batch for the user's email. Each response then continues the chain by
     * calling repeatUpload or retrying.
     */
    private void uploadData() {
       HttpApi.uploadDayActivity(mUserInfo.getEmail(), mUploadDayActivityList, new HttpResponse() {
          @Override
          public void onResponse(int responseCode, String jsonResult) {
              if (jsonResult != null) {

                  Log.d(TAG,"uploadData() resultCode => [" + responseCode +"] "+ jsonResult.toString());
                  // Success requires both HTTP 200 and a result flag that is true. A false flag,
                  // another status code or a null body each use the same retry path.
                  if (responseCode == 200) {
                      Gson gson = new Gson();
                      ApiResult result = gson.fromJson(jsonResult,ApiResult.class);

                      boolean ret = result.isResult();


                      if (ret) {
                          for (int i = 0; i < mUploadDayActivityList.size(); i++) {
                              DayActivity tracker = mUploadDayActivityList.get(i);

                              // Each accepted day is written to the local database before it is
                              // removed from the pending list. A failed batch is therefore not
                              // saved locally.
                              mDBManager.setDayActivity(tracker);
                          }
                          mAllUploadDayActivityList.removeAll(mUploadDayActivityList);
                          repeatUpload();
                      }
                      else {
                          // Retries resend the same batch. Once the shared count reaches
                          // UPLOAD_RETRY_COUNT, the upload stops with a toast, and any remaining
                          // days, as well as the weekly request, are not sent.
                          if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
                              uploadData();
                              mUploadRetryCount++;
                          } else {
                              stopProgressDialog();
                              Toast.makeText(TrackerActivity.this, getResources().getString(R.string.failed_data_upload), Toast.LENGTH_LONG).show();
                          }
                      }
                  }
                  else {
                      if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
                          uploadData();
                          mUploadRetryCount++;
                      } else {
                          stopProgressDialog();
                          Toast.makeText(TrackerActivity.this, getResources().getString(R.string.failed_data_upload), Toast.LENGTH_LONG).show();
                      }
                  }

              }
              else {
                  if (mUploadRetryCount < UPLOAD_RETRY_COUNT) {
                      uploadData();
                      mUploadRetryCount++;
                  } else {
                      stopProgressDialog();
                      Toast.makeText(TrackerActivity.this, getResources().getString(R.string.failed_data_upload), Toast.LENGTH_LONG).show();
                  }
              }
          }
      });
    }


    /**
     * Runs once all batches are accepted. It asks the server to compute the weeks that were
     * touched and ignores the response, then closes the progress dialog and reloads the views.
     */
    private void uploadComplete() {

        HttpApi.calculateWeekActivity(mWeekStartDateList, mUserInfo.getEmail(), new HttpResponse() {
            @Override
            public void onResponse(int responseCode, String jsonResult) {

            }
        });
        stopProgressDialog();


        refreshViews();

    }

    /**
     * Reloads the data after a sync and selects the newest day. The category, day and page views
     * are refreshed from that data, and the page pager is rebuilt because it holds the old list.
     */
    private void refreshViews() {

        mTrackerDataList = mDBManager.getAllDayActivityList();
        mSelectedDataIndex = mTrackerDataList.size() - 1;

        setDateText();

        updateCategoryData();

        updateTrackerDayPager();


        setTrackerPagePager();

    }

    /**
     * A null result means no device was found and shows a dialog that cannot be cancelled.
     * Otherwise the device is stored for later reconnects and a connection starts.
     */
    private TrackerScanner.OnScanListener mScanListener = new TrackerScanner.OnScanListener() {
        @Override
        public void onDeviceFound(BLEDeviceInfo deviceInfo) {


            if (deviceInfo == null) {
                stopProgressDialog();
                BLifeDialog.showNoTitle(TrackerActivity.this, getResources().getString(R.string.search_none), getResources().getString(R.string.common_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BLifeDialog.dismiss();
                    }
                });
                BLifeDialog.setCancelable(false);
            } else {
                mBLEDevice = deviceInfo;


                mBLEControl.connect(deviceInfo.getDeviceAddress());

                setProgressMessage(getResources().getString(R.string.device_connecting));

            }
        }

        @Override
        public void onDeviceListFound(List<BLEDeviceInfo> list) {

        }
    };

    private TrackerScanner mTrackerScanner;




    /**
     * Moves the selection to the date chosen in the calendar screen. The date string is matched
     * exactly against each day's stored date, and the index is converted into a page and a slot on
     * that page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CALENDAR && resultCode == Activity.RESULT_OK) {
            String selectedDate = data.getStringExtra("selecteddate");
            org.apache.log4j.Log.e(TAG, "Tracker에서 받은 날짜 : " + selectedDate);

            int selIndex = 0;
            // The loop does not stop at a match, so the last matching day wins. With no match the
            // first day, index 0, is selected.
            for (int i = 0; i < mTrackerDataList.size(); i++) {
                DayActivity trackerData = mTrackerDataList.get(i);

                if (trackerData.getDate().equals(selectedDate)) {

                    selIndex = i;
                }
            }

            int dataSize = mTrackerDataList.size();

            int offsetCount = mPagePerCount; // 7
            // Pages are sliced as TrackerPageAdapter slices them: the first page holds the
            // remainder (a whole page when the count is a multiple of 7), then blocks of 7. With
            // 10 entries, entry 9 is page 1, index 6, and entry 1 is page 0, index 1.
            int firstCount = (dataSize % offsetCount == 0) ? offsetCount : dataSize % offsetCount;

            // Shifts the index as if the first page were full, so that dividing by 7 gives the
            // page. With 16 days the first page holds 2, and entry 9 becomes allIndex 14, which is
            // page 2.
            int allIndex = selIndex + offsetCount - firstCount;

            int pageIndex = allIndex / offsetCount;

            // The shift cannot be used for the first page: with 16 days, entry 1 gives allIndex 6,
            // but its slot is 1, so the raw index is used instead.
            int dataIndex = selIndex < firstCount ? selIndex : allIndex % offsetCount;



            // A pick on the page already shown applies at once; another page is scrolled to.
            if(vpPage.getCurrentItem() == pageIndex){

                // On the visible page the slot is set and the day is applied directly, because no
                // page change will arrive.
                mTrackerPageAdapter.setSelectedIndex(dataIndex);

                mPageChangeListener.onItemSelected(selIndex);
            }else {
                // On another page the adapter is told the target day before the scroll, presumably
                // so that the selection can be applied when the page appears.
                mTrackerPageAdapter.selectCalendarDate(selIndex, dataIndex);

                vpPage.setCurrentItem(pageIndex, true);

            }

        }

    }




    /**
     * Each value view on the day pager carries its TrackerDataType as its tag. Only step, calorie
     * and distance values open the hourly chart.
     */
    private View.OnClickListener dayViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            TrackerDataType type = (TrackerDataType) v.getTag();

            if (type.equals(TrackerDataType.STEP) || type.equals(TrackerDataType.CALORIES) || type.equals(TrackerDataType.DISTANCE)) {

                showChart(type);
            }
        }
    };

    /**
     * Shows a dialog with 24 hourly sums of the selected day's per-period values for the chosen
     * type. It opens nothing when there are no days.
     */
    private void showChart(TrackerDataType type) {
        DayActivity trackerData = mTrackerDataList.size() > 0 ? mTrackerDataList.get(mSelectedDataIndex) : null;

        if (trackerData == null) {
            return;
        }

        Dialog dialog = new Dialog(this);
        DialogStepChartBinding binding = DialogStepChartBinding.inflate(LayoutInflater.from(this));

        int[] valueList = null;

        // Only STEP, CALORIES and DISTANCE fill valueList. dayViewClickListener passes only those
        // three types. A day without the chosen list (a fitmeter day has no calorie list) opens
        // no chart.
        if (type.equals(TrackerDataType.DISTANCE)) {
            valueList = trackerData.getDistancelist();
        } else if (type.equals(TrackerDataType.STEP)) {
            valueList = trackerData.getSteplist();
        } else if (type.equals(TrackerDataType.CALORIES)) {
            valueList = trackerData.getCalorielist();
        }

        if (valueList == null) {
            return;
        }

        int deviceintType = trackerData.getDeviceType();

        DeviceType deviceType = DeviceType.getDeviceType(deviceintType);

        float[] hourValue = new float[24];

        // Number of samples per hour. With 144 values there are 6 per hour, and hour 3 sums
        // indices 18 to 23. With fewer than 24 values, every hour is 0, and values beyond a
        // multiple of 24 are ignored.
        int listCount = valueList.length / 24;


        for (int i = 0; i < 24; i++) {
            float value = 0;

            for (int j = 0; j < listCount; j++) {

                // Scaling follows the device type stored with the day, not the user's current
                // device. BBAND distance and calories are divided by 100, and BBANDX distance and
                // calories by 10000. Any other device type leaves every hour at 0.
                if (deviceType.equals(DeviceType.BBAND)) {
                    if (type.equals(TrackerDataType.DISTANCE) || type.equals(TrackerDataType.CALORIES)) {
                        value += ((float) valueList[(i * listCount) + j] / (float) 100);
                    } else {
                        value += (float) valueList[(i * listCount) + j];
                    }

                } else if (deviceType.equals(DeviceType.BBANDX)) {
                    if (type.equals(TrackerDataType.DISTANCE) || type.equals(TrackerDataType.CALORIES)) {
                        value += ((float) valueList[(i * listCount) + j] / (float) 10000);
                    } else {
                        value += (float) valueList[(i * listCount) + j];
                    }
                }
            }
            // Each slot holds the scaled sum for one hour, from 0 to 23.
            hourValue[i] = value;
        }

        binding.dsvDialogStepchart.setValues(hourValue);

        binding. tvDialogStepchartTitle.setText(TrackerDataType.getTitle(this,type));

        binding.llDialogStepchartConfirm.setOnClickListener( v -> {

            dialog.dismiss();
        });


        // The window background is transparent, so only the custom layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The title feature is requested before setContentView, because window features cannot be
        // requested once the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(binding.getRoot());

        dialog.setCancelable(true);

        dialog.show();
    }

}
