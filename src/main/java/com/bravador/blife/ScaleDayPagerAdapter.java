/*
 * Builds each page on demand as a DayScaleView fed the current reading and the type at that
 * position, and hands the same two click listeners to every page. The container seen in
 * instantiateItem is kept so that a tapped segment can move the pager to the page of its type.
 */
package com.bravador.blife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.view.DayScaleView;

/**
 * One ring page (DayScaleView) per body-composition type of the reading, page i showing
 * viewOrder[i]. Swiping or tapping a ring segment changes the type; the ring's measure segment
 * asks for a measurement. The listener may be null (the guide passes none).
 */
public class ScaleDayPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context mContext = null;

    private OnChnageListener mChangeListener = null;

    private ScaleDataType[] mScaleDataTypeViewOrder = null;

    private ScaleData mScaleData = null;

    /**
     * Set in instantiateItem; until a page exists it is null and a segment tap does nothing.
     */
    private ViewGroup mContainer = null;

    public ScaleDayPagerAdapter(Context context, OnChnageListener changeListener, ScaleDataType[] scaleDataTypeViewOrder, ScaleData scaleData) {
        this.mContext = context;
        this.mChangeListener = changeListener;
        this.mScaleDataTypeViewOrder = scaleDataTypeViewOrder;
        this.mScaleData = scaleData;
    }

    /** A ring segment was tapped: move to that type's page, which reports the change. */
    private View.OnClickListener mTypeChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The segment's tag holds the ordinal of its type: a tag of 2 selects
            // ScaleDataType.values()[2], and the pager moves to whichever position of viewOrder
            // holds that type.
            ScaleDataType type = ScaleDataType.values()[(Integer) v.getTag()];
            for (int i = 0; i < mScaleDataTypeViewOrder.length; i++) {
                // The loop does not stop at a match, so a type listed twice ends on its last
                // position.
                if (mScaleDataTypeViewOrder[i].equals(type) && mContainer instanceof ViewPager) {
                    ((ViewPager) mContainer).setCurrentItem(i);
                }
            }
        }
    };

    private View.OnClickListener mMeasureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mChangeListener != null) {
                mChangeListener.onMeasureClicked();
            }
        }
    };

    @Override
    public int getCount() {
        return mScaleDataTypeViewOrder.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so identity is the test.
        return view == o;
    }

    @Override
    public int getItemPosition(Object o) {
        // Answering NONE for every page makes notifyDataSetChanged destroy and rebuild all of
        // them, which is how a reading given to setScaleData replaces the old rings.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (mChangeListener != null) {
            mChangeListener.onScaleTypeChanged(mScaleDataTypeViewOrder[pageIndex]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        mContainer = container;
        DayScaleView dayScaleView = new DayScaleView(mContext, mTypeChangeListener, mMeasureListener);
        // Each page gets the adapter's reading as it is when the page is built.
        dayScaleView.setScaleData(mScaleData);
        dayScaleView.display(mScaleDataTypeViewOrder[position]);
        container.addView(dayScaleView);
        return dayScaleView;
    }

    /**
     * Call notifyDataSetChanged afterwards so the new reading reaches the pages.
     */
    public void setScaleData(ScaleData scaleData) {
        this.mScaleData = scaleData;
    }

    public interface OnChnageListener {
        void onChangeScaleDay(int position);
        void onScaleTypeChanged(ScaleDataType type);
        void onMeasureClicked();
    }
}
