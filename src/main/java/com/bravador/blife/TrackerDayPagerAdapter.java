/*
 * Shows one day's tracker values as ViewPager pages, one page per entry of a type-order array.
 * instantiateItem picks a sleep, heart-rate or generic text view for the type at that position and
 * fills it from the stored DayActivity and the user's unit flag. The user info is read from the
 * database once, at construction. The adapter also listens to the pager and reports the selected
 * page's type to the OnChangeListener.
 */
package com.bravador.blife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.view.DayHeartRateView;
import com.bravador.blife.view.DaySleepView;
import com.bravador.blife.view.DayTextView;

import java.util.HashMap;

public class TrackerDayPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private final String TAG = TrackerDayPagerAdapter.class.getSimpleName();

    private Context mContext = null;

    private DayActivity mTrackerData = null;

    private OnChangeListener mChangeListener = null;

    /**
     * Views of the pages currently created, keyed by pager position; entries are added in
     * instantiateItem and removed in destroyItem.
     */
    private HashMap<Integer, View> mViewMap = new HashMap<Integer, View>();

    private BLifeDBManager mDBManager = null;

    private UserInfo mUserInfo = null;

    /**
     * Page i shows type i of this array, and the array's length is the page count.
     */
    private TrackerDataType[] mTrackerDataTypeViewOrder = null;

    private DeviceType mDeviceType = null;

    private View.OnClickListener mDayViewClickListener = null;

    /**
     * The user info is read here only, so a later change to the unit setting does not reach this
     * adapter's pages.
     */
    public TrackerDayPagerAdapter(Context context, OnChangeListener changeListener, TrackerDataType[] trackerDataTypeViewOrder, DayActivity trackerData, DeviceType deviceType, View.OnClickListener dayViewClickListener) {
        this.mContext = context;
        this.mTrackerDataTypeViewOrder = trackerDataTypeViewOrder;
        this.mChangeListener = changeListener;
        this.mDBManager = new BLifeDBManager(context);
        this.mUserInfo = this.mDBManager.getUserInfo();
        this.mTrackerData = trackerData;
        this.mDeviceType = deviceType;
        this.mDayViewClickListener = dayViewClickListener;
    }

    @Override
    public int getCount() {
        return mTrackerDataTypeViewOrder.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    /**
     * POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged, so
     * it destroys the pages and re-instantiates them with the current mTrackerData.
     */
    @Override
    public int getItemPosition(Object o) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pageIndex) {
        // pageIndex indexes the same order array that instantiateItem used to build the page.
        this.mChangeListener.onTypeChanged(mTrackerDataTypeViewOrder[pageIndex]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mViewMap.remove(position);
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        ConstraintLayout pageLayout = null;
        TrackerDataType traggerDataType = mTrackerDataTypeViewOrder[position];

        if(traggerDataType.equals(TrackerDataType.SLEEP)) {
            DaySleepView daySleepView = new DaySleepView(this.mContext);
            pageLayout = daySleepView;
            // Sleep times are treated as minutes and split into hours and remainder, e.g. 135
            // gives "2" and "15".
            daySleepView.setTotalHour(""+(this.mTrackerData.getSleeptime()/60));
            daySleepView.setTotalMin(""+(this.mTrackerData.getSleeptime()%60));
            daySleepView.setDeepHour(""+(this.mTrackerData.getDeepSleepTime()/60));
            daySleepView.setDeepMin(""+(this.mTrackerData.getDeepSleepTime()%60));
            daySleepView.setLightHour(""+(this.mTrackerData.getLightSleepTime()/60));
            daySleepView.setLightMin(""+(this.mTrackerData.getLightSleepTime()%60));
        } else if(traggerDataType.equals(TrackerDataType.HEARTRATE)) {
            DayHeartRateView dayHeartRateView = new DayHeartRateView(this.mContext);
            pageLayout = dayHeartRateView;
            dayHeartRateView.setMax(""+this.mTrackerData.getMaxHeartRate());
            dayHeartRateView.setMin(""+this.mTrackerData.getMinHeartRate());
            // The shown average is the midpoint of the day's max and min, not a mean over samples.
            dayHeartRateView.setAverage(""+(this.mTrackerData.getMaxHeartRate()+this.mTrackerData.getMinHeartRate())/2);
        } else {
            DayTextView dayTextView = new DayTextView(this.mContext);
            pageLayout = dayTextView;
            dayTextView.setTitle(TrackerDataType.getTitle(this.mContext, traggerDataType));
            dayTextView.setUnit(TrackerDataType.getUnit(this.mContext, traggerDataType, this.mUserInfo.getSi()));
            dayTextView.setClickListener(this.mDayViewClickListener, traggerDataType);
            // With no day record the value falls back to 0.0F; otherwise getValue converts it
            // using the user's unit flag before getValueString formats it for the device type.
            dayTextView.setValue(DayActivity.getValueString(traggerDataType, (this.mTrackerData != null) ? DayActivity.getValue(traggerDataType, this.mTrackerData, this.mUserInfo.getSi()):0.0F, this.mDeviceType));
        }
		container.addView(pageLayout);
        mViewMap.put(position, pageLayout);
        return pageLayout;
    }

    /**
     * Only replaces the record; existing pages keep their old values until the pager rebuilds
     * them.
     */
    public void setTrackerData(DayActivity item) {
        this.mTrackerData = item;
    }

    /**
     * Of these callbacks, only onTypeChanged is called in this adapter.
     */
    public interface OnChangeListener {
        void onTypeChanged(TrackerDataType traggerDataType);
        void onChangeScaleDay(int direction);
    }
}
