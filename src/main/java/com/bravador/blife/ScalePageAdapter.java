/*
 * Splits a list of scale entries into ViewPager pages of mPagePerCount entries, with any remainder
 * on page 0 so every later page is full. instantiateItem slices the list for each position and
 * keeps the page view in mWeekGraphs, which onPageSelected, changeScaleDataType and
 * setSelectedIndex use. Page and tap events are turned into indexes into the whole list and passed
 * to the OnChnageListener. setDayMove tells the next page change that it came from a day change
 * rather than a swipe.
 */
package com.bravador.blife;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.view.ScalePageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ScalePageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    public interface OnChnageListener {
        void onPageChanged(int pageIndex);
        void onItemSelected(int index);
    }

    public static final int TODAY_AFTER_NODATA = -1;
    public static final int TODAY_BEFORE_NODATA = -2;

    private Context mContext = null;

    private List<ScaleData> mScaleDataList = null;
    protected View[] mWeekGraphs = null;
    private HashMap<String, View> mViewMap = new HashMap<>();
    private OnChnageListener mChangeListener  = null;

    private ScaleDataType mScaleDataType = null;

    private boolean isPageMove = false;
    private boolean isDayMove = false;

    private int mPagePerCount = 0;
    private int mTotalPageCount = 0;

    private int mSelectedPageIndex = 0;

    private int userSI = -1;

    /**
     * pagePerCount must be above 0. Page count is size/pagePerCount rounded up: 16 entries at 7
     * per page give 2 + 1 = 3 pages, and an empty list gives 0.
     */
    public ScalePageAdapter(Context context, OnChnageListener listener, List<ScaleData> Data, int pagePerCount, int si) {
        mContext = context;
        mScaleDataList = Data;
        mChangeListener = listener;
        mScaleDataType = ScaleDataType.WEIGHT;
        mPagePerCount = pagePerCount;
        userSI = si;

        if(mScaleDataList.size() > 0) {
                mTotalPageCount = mScaleDataList.size() / mPagePerCount;

                if(mScaleDataList.size() % mPagePerCount > 0) {
                    mTotalPageCount++;
                }
        }

        mWeekGraphs = new View[mTotalPageCount];
    }

    public int getCount() {
        return mTotalPageCount;
    }

    public Object instantiateItem(ViewGroup container, int position) {

        ScalePageView scalePageView = new ScalePageView(mContext, position, mPagePerCount, mTotalPageCount-1);

        int start = 0;
        int end = 0;

            // Page 0 holds the remainder and later pages are full. For 16 entries at 7 per page
            // (remainder 2), page 0 is [0,2), page 1 is [2,9) and page 2 is [9,16). With no
            // remainder, page k is simply [7k, 7k+7).
            if(position > 0) {
                if(mScaleDataList.size() % mPagePerCount == 0) {
                    start = mPagePerCount * position;
                } else {
                    start = mPagePerCount * (position - 1);
                }

                start = start + mScaleDataList.size() % mPagePerCount;
            }

            if(mScaleDataList.size() % mPagePerCount == 0) {
                end = mPagePerCount * (position + 1);
            } else {
                end = mPagePerCount * position;
            }

            end = end + mScaleDataList.size() % mPagePerCount;

        scalePageView.setScaleDataList(mScaleDataList.subList(start, end), userSI);
        scalePageView.setScaleDataType(mScaleDataType);
        scalePageView.setDaySelectListener(daySelectListener);

        container.addView(scalePageView);
        mWeekGraphs[position] = scalePageView;
        return scalePageView;

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;

        container.removeView(view);

    }

    @Override
    public void onPageSelected(final int page) {

        // The first selection after construction only arms isPageMove and selects nothing, so the
        // initial setCurrentItem does not report an item.
        if(isPageMove) {
            ScalePageView selectedPageView = (ScalePageView)mWeekGraphs[page];

            // Moving back selects the page's last entry. Moving forward selects its first entry
            // when a day change caused the move, and its last entry otherwise.
            if(mSelectedPageIndex > page) {
                selectedPageView.selectLastIndex();
            }

            if(mSelectedPageIndex < page){
                if(isDayMove) {
                    selectedPageView.selectFistIndex();
                } else {
                    selectedPageView.selectLastIndex();
                }
            }

            if(isDayMove == false) {
                // Gives the list index of the page's last entry. For 16 entries at 7 per page,
                // page 1 gives 7 + 2 - 1 = 8, the last index of [2,9).
                int selectedIndex = mPagePerCount * page + getFirstPageSize() - 1;
                mChangeListener.onItemSelected(selectedIndex);
            }

            // The day-move flag covers one page change only.
            isDayMove = false;
        } else {
            isPageMove = true;
        }

        mSelectedPageIndex = page;
        mChangeListener.onPageChanged(page);
    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageScrollStateChanged(int state) {
    }

    public void changeScaleDataType(ScaleDataType dataType) {
        mScaleDataType = dataType;

        // Updates the current page and the pages on either side of it. Pages built later read
        // mScaleDataType in instantiateItem.
        if( mSelectedPageIndex + 1 < mTotalPageCount) {
            ((ScalePageView)mWeekGraphs[mSelectedPageIndex + 1]).setScaleDataType(dataType);
        }

        ((ScalePageView)mWeekGraphs[mSelectedPageIndex]).setScaleDataType(dataType);

        if( mSelectedPageIndex - 1 >= 0) {
            ((ScalePageView)mWeekGraphs[mSelectedPageIndex - 1]).setScaleDataType(dataType);
        }
    }

    public void setScaleDataList(List<ScaleData> list) {
        mScaleDataList = list;

        // Same page count rule as the constructor. An empty list gives 0 pages. Pages built
        // already keep their place in the view array.
        mTotalPageCount = 0;
        if(mScaleDataList.size() > 0) {
            mTotalPageCount = mScaleDataList.size() / mPagePerCount;

            if(mScaleDataList.size() % mPagePerCount > 0) {
                mTotalPageCount++;
            }
        }
        // When the count shrinks, views past the new count are dropped; new slots start as null.
        mWeekGraphs = Arrays.copyOf(mWeekGraphs, mTotalPageCount);
    }

    public void setSelectedIndex(int index) {
        ((ScalePageView)mWeekGraphs[mSelectedPageIndex]).setSelectedIndex(index);
    }

    public void setDayMove(boolean isMove) {
        isDayMove = isMove;
    }

    /**
     * Returns -1 when there are no pages.
     */
    public int getLastPageIndex() {
        return mTotalPageCount-1;
    }

    /** The first page's size as the pages are sliced: the remainder, or a whole page when it is 0. */
    public int getFirstPageSize() {
        int remainder = mScaleDataList.size() % mPagePerCount;
        return remainder == 0 ? mPagePerCount : remainder;
    }

    /**
     * DaySelectListener
     * <pre>
     *     Set ScalePageView DaySelectListener
     * </pre>
     */
    private View.OnClickListener daySelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int itemIndex = (int) view.getTag(R.string.scale_data_index);
            int pageIndex = (int) view.getTag(R.string.scale_page_index);

            int selectedIndex = itemIndex;

            if(pageIndex > 0) {
                // Turns an in-page index into a list index. With 16 entries at 7 per page, item 3
                // on page 2 gives 3 + 7 + 2 = 12, the fourth entry of [9,16). On page 0 the
                // in-page index already is the list index.
                selectedIndex = itemIndex + (pageIndex-1) * mPagePerCount + getFirstPageSize();
            }
            mChangeListener.onItemSelected(selectedIndex);
        }
    };
}
