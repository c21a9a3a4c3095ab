/*
 * Splits a list of day records into fixed-size pages for a ViewPager and shows each slice in a
 * TrackerPageView graph. When the list size is not a multiple of the page size, the first page
 * holds the short remainder and every later page is full. The same offset arithmetic maps page and
 * in-page indexes back to list indexes in instantiateItem, onPageSelected and the day tap
 * listener. Created graphs are kept by page so changeDataType and setSelectedIndex can reach them.
 * selectCalendarDate stores a pending selection that a later page change applies and then clears.
 */
package com.bravador.blife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.view.TrackerPageView;

import java.util.HashMap;
import java.util.List;

public class TrackerPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private List<DayActivity> mTrackerDataList = null;

    /**
     * Graph view per page index, set in instantiateItem; entries are left in place by destroyItem.
     */
    protected View[] mWeekGraphs = null;

    private HashMap<String, View> mViewMap = new HashMap<String, View>();

    private Context mContext = null;

    private OnChnageListener mChangeListener = null;

    private TrackerDataType mTrackerDataType = null;

    /**
     * False until the first onPageSelected call, which therefore skips day selection and only
     * reports the page change.
     */
    private boolean isPageMove = false;

    private int mPagePerCount = 0;

    private int mTotalPageCount = 0;

    private int mSelectedPageIndex = 0;

    private int userSI = -1;

    private DeviceType mDeviceType = null;

    /**
     * The page count is the list size divided by pagePerCount, rounded up, e.g. 10 records at 7
     * per page give 2 pages. An empty list gives 0 pages, and a zero pagePerCount with a non-empty
     * list throws ArithmeticException.
     */
    public TrackerPageAdapter(Context context, OnChnageListener changeListener, List<DayActivity> listTrackerData, int pagePerCount, int si, DeviceType deviceType) {
        this.mContext = context;
        this.mChangeListener = changeListener;
        this.mTrackerDataList = listTrackerData;
        this.mPagePerCount = pagePerCount;
        this.userSI = si;
        this.mDeviceType = deviceType;

        if(this.mTrackerDataList.size() > 0) {
            mTotalPageCount = this.mTrackerDataList.size() / this.mPagePerCount;
            if(this.mTrackerDataList.size() % this.mPagePerCount > 0) {
                mTotalPageCount++;
            }
        }
        mWeekGraphs = new View[mTotalPageCount];
    }

    @Override
    public int getCount() {
        return mTotalPageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Pending list index and in-page index from selectCalendarDate; -1 means none is pending.
     */
    private int mDataIndex = -1;
    private int mSelectedIndex = -1;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When the list size isn't a multiple of the page size, the first page holds the remainder
        int startIndex = 0;
        if(position > 0) {
            startIndex = ((this.mTrackerDataList.size() % this.mPagePerCount == 0) ? (this.mPagePerCount * position) : (this.mPagePerCount*(position-1))) + (this.mTrackerDataList.size() % this.mPagePerCount);
        }
        // Example with 10 records at 7 per page (remainder 3): page 0 covers indexes 0 to 3 and
        // page 1 covers 3 to 10. With 14 records, the pages are 0 to 7 and 7 to 14.
        int endIndex = ((this.mTrackerDataList.size() % this.mPagePerCount == 0) ? (this.mPagePerCount * (position+1)) : (this.mPagePerCount*position)) + (this.mTrackerDataList.size() % this.mPagePerCount);

        TrackerPageView weekGraph = new TrackerPageView(mContext, position, this.mPagePerCount, mTotalPageCount-1, mDeviceType);
        weekGraph.setTrackerDataList(this.mTrackerDataList.subList(startIndex, endIndex), userSI);
        weekGraph.setDaySelectListener(daySelectListener);
        // A graph built after changeDataType gets the current type here, which covers pages beyond
        // the neighbours updated there.
        if (mTrackerDataType != null) {
            weekGraph.setTrackerDataType(mTrackerDataType);
        }
        container.addView(weekGraph);
        mWeekGraphs[position] = weekGraph;
        return weekGraph;
    }

    public int getLastPageIndex() {
        return mTotalPageCount-1;
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if(isPageMove) {
            TrackerPageView graph = (TrackerPageView) mWeekGraphs[pageIndex];
            if(mSelectedIndex > -1) {
                graph.setSelectedIndex(mSelectedIndex);
            } else {
                graph.selectLastIndex();
            }
            // With no pending index, this is the last list index on the page. With 10 records at 7
            // per page, page 0 gives 0 + 3 - 1 = 2 and page 1 gives 9; with 14 records, page 0
            // gives 7 - 1 = 6.
            int listIndex = (mDataIndex > -1) ? mDataIndex : ((this.mTrackerDataList.size() % this.mPagePerCount == 0) ? (this.mPagePerCount * (pageIndex+1)) : (this.mPagePerCount*pageIndex)) + (this.mTrackerDataList.size() % this.mPagePerCount-1);
            mChangeListener.onItemSelected(listIndex);
            if(this.mDataIndex > -1) this.mDataIndex = -1;
            if(this.mSelectedIndex > -1) this.mSelectedIndex = -1;
        } else {
            isPageMove = true;
        }
        this.mSelectedPageIndex = pageIndex;
        mChangeListener.onPageChanged(mSelectedPageIndex);
    }

    public interface OnChnageListener {
        void onPageChanged(int pageIndex);
        void onItemSelected(int itemIndex);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void changeDataType(TrackerDataType type) {
        this.mTrackerDataType = type;

        // Only the selected page and its neighbours are updated; the bounds checks skip a missing
        // neighbour at either end.
        if(mSelectedPageIndex + 1 < mTotalPageCount) {
            ((TrackerPageView) mWeekGraphs[mSelectedPageIndex + 1]).setTrackerDataType(type);
        }

        ((TrackerPageView) mWeekGraphs[mSelectedPageIndex]).setTrackerDataType(type);

        if(mSelectedPageIndex - 1 >= 0) {
            ((TrackerPageView) mWeekGraphs[mSelectedPageIndex - 1]).setTrackerDataType(type);
        }
    }

    /**
     * The tapped view's tags give its in-page index and page index. For 10 records at 7 per page,
     * index 4 on page 1 maps to 4 + 0*7 + 3 = 7.
     */
    private View.OnClickListener daySelectListener = (view) -> {
        int typeIndex = (int) view.getTag(R.string.tracker_data_index);
        int pageIndex = (int) view.getTag(R.string.tracker_page_index);

        int listIndex = typeIndex;
        if(pageIndex > 0) {
            listIndex += (this.mTrackerDataList.size() % this.mPagePerCount != 0 ? (pageIndex-1) : pageIndex)*this.mPagePerCount + (this.mTrackerDataList.size() % this.mPagePerCount);
        }
        mChangeListener.onItemSelected(listIndex);
    };

    public void setSelectedIndex(int index) {
        ((TrackerPageView) mWeekGraphs[mSelectedPageIndex]).setSelectedIndex(index);
    }

    /**
     * Stores the selection without moving the pager; onPageSelected applies it on a later page
     * change.
     */
    public void selectCalendarDate(int listIndex, int selectedIndex) {
        this.mDataIndex = listIndex;
        this.mSelectedIndex = selectedIndex;
    }
}
