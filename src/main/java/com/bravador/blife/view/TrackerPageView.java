/*
 * Draws one page of a daily activity chart, at most one column per day, and turns taps on a column
 * into a day selection. Callers first hand over the day list with setTrackerDataList, which also
 * sizes the per-day hit regions. They then pick a data type with setTrackerDataType. onDraw takes
 * one of two paths. For heart rate, drawRangeStyle lays out min/max range bars through drawRange.
 * For every other type, drawBarStyle lays out value bars through drawBar or drawSleepBar. Each
 * drawing pass rebuilds mRegionArray, which onTouchEvent then tests to change mSelectedIndex, tag
 * the view and notify the listener set by setDaySelectListener.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bravador.blife.R;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom View that keeps all chart state in fields and recomputes every coordinate from the
 * measured size on each draw.
 */
public class TrackerPageView extends View {

    private Context mContext = null;
    /**
     * Chooses the drawing path in onDraw: HEARTRATE gives the range chart, any other value gives
     * the bar chart.
     */
    private TrackerDataType mSelectedDataType = TrackerDataType.STEP;
    private int mSelectedIndex = 0; // zero-based [0-6]
    /**
     * Number of day slots a full page holds; it is used to right-align a page with fewer entries
     * than slots.
     */
    private int mPagePerCount = 0;
    /**
     * Position of this page, compared with mLastIndex to decide whether the columns are shifted
     * right by the empty slots.
     */
    private int mPageIndex = 0;
    private int mLastIndex = 0;
    private DeviceType mDeviceType = null;
    private List<DayActivity> mTrackerDataList = new ArrayList<DayActivity>();
    /**
     * Passed unchanged to DayActivity.getValue when the bar chart reads each day's value; -1 until
     * setTrackerDataList supplies one.
     */
    private int userSI = -1;

    /**
     * Pixel sizes below are set once in the constructor from dp values, so the layout scales with
     * screen density.
     */
    private float mLeftMargin = 0f;
    private float mRightMargin = 0f;
    private float mBarWidth = 0f;
    private float mDateTextAreaHeight = 0f;
    private float mDateTextAreaWidth = 0f;
    private float mDateTextSize = 0f;
    private float mWeekDayTextAreaHeight = 0f;
    private float mWeekDayTextSize = 0f;
    private int mWeekDayTextColor = 0;
    private float mWeekDayTextSpacing = 0f;
    private float mValueTextSize = 0f;
    private float mValueTextSpacing = 0f;

    private float mRangeUnitWidth = 0f;
    private float mRangeYTextMargin = 0f;
    private float mRangeYTextSpacing = 0f;
    private float mRangeTopSpacing = 0f;
    private float mRangeLineHeight = 0f;
    private float mRangeInnerCircleWidth = 0f;
    private float mRangeTextSize = 0f;
    private int mRangeTextColor = 0;

    /**
     * One touch rectangle per entry, in list order. setTrackerDataList allocates it and each draw
     * pass fills it, so it must be allocated before the first draw.
     */
    private Region[] mRegionArray = null;
    /**
     * Receives this view through onClick each time a tap lands on a day column; it must be set
     * before touches arrive.
     */
    private OnClickListener mDaySelectListener = null;

    /**
     * Stores the paging values and converts every dp constant to pixels via
     * TypedValue.applyDimension with the current display metrics. For example, on a density of 2,
     * the 8 dp bar width becomes 16 px.
     */
    public TrackerPageView(Context context, int pageIndex, int dayPerPage, int lastIndex, DeviceType devType){
        super(context);

        mContext = context;
        mPageIndex = pageIndex;
        mPagePerCount = dayPerPage;
        mLastIndex = lastIndex;
        mDeviceType = devType;

        // initialize metrics
        mLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        mDateTextAreaHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        mDateTextAreaWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        mDateTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.5f, getResources().getDisplayMetrics());
        mWeekDayTextAreaHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mWeekDayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.5f, getResources().getDisplayMetrics());
        mWeekDayTextColor = getResources().getColor(R.color.warm_grey);
        mWeekDayTextSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mValueTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.5f, getResources().getDisplayMetrics());
        mValueTextSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        mRangeUnitWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        mRangeYTextMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mRangeYTextSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mRangeTopSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mRangeLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mRangeInnerCircleWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        mRangeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.5f, getResources().getDisplayMetrics());
        mRangeTextColor = getResources().getColor(R.color.cornflower_blue);
    }

    /**
     * Sets the measured size from the specs. AT_MOST always gives fixed sizes of 100 px wide and
     * 20 px high, and EXACTLY takes the given size. UNSPECIFIED stores the spec value as it is.
     * All drawing later reads getMeasuredWidth/Height, so this result drives the whole layout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mWidth = 0;
        int mHeight = 0;

        // onMeasure -> heightMeasureSpec
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                mHeight = 20;
                break;
            case MeasureSpec.EXACTLY:
                mHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                mHeight = heightMeasureSpec;
                break;
            default:
                mHeight = 0;
                break;
        }

        // onMeasure -> widthMeasureSpec
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                mWidth = 100;
                break;
            case MeasureSpec.EXACTLY:
                mWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                mWidth = widthMeasureSpec;
                break;
            default:
                mWidth = 0;
                break;
        }

        // 해당 컴포넌트의 높이와 넓이를 설정해준다.
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * HEARTRATE uses the range chart, since each day has a min and a max; every other type is a
     * single value per day and uses the bar chart.
     */
    @Override
    protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);

       if (mSelectedDataType.equals(TrackerDataType.HEARTRATE)) {
           drawRangeStyle(canvas);
       } else {
           drawBarStyle(canvas);
       }
    }

    /**
     * Draws the heart rate chart. It first scans all days for the overall max and min and the mean
     * of the daily midpoints. It pads the vertical scale by 5 above and below, then places one
     * range bar per day, a labelled top and bottom grid line, and a dashed average line. It
     * divides by the list size and by (mYm - mYi), so it relies on a non-empty list.
     */
    private void drawRangeStyle(Canvas canvas) {

        float mViewHeight = getMeasuredHeight();
        // The horizontal space left after both margins and the left strip reserved for the Y-axis
        // labels.
        float mViewWidth = getMeasuredWidth() - mLeftMargin - mRightMargin - mRangeYTextMargin - mRangeYTextSpacing;
        // The vertical pixels available for the value scale, after removing the top spacing, two
        // grid line thicknesses, and the week-day and date text rows.
        float mUsableHeight = mViewHeight - mRangeTopSpacing - (mRangeLineHeight*2) - mWeekDayTextSpacing - mWeekDayTextAreaHeight - mDateTextAreaHeight;
        // The gap between seven fixed-width columns spread across the width. For example, a 355 px
        // width with 30 px columns gives (355 - 210) / 6 ≈ 24.2 px.
        float mUnitViewMargin = (mViewWidth - mRangeUnitWidth * 7) / 6;

        float mMaxHeartRate = 0;
        // Starts at Integer.MAX_VALUE so that the first day's minimum always replaces it.
        float mMinHeartRate = Integer.MAX_VALUE;
        float mAvgHeartRate = 0;
        float mYm = 0f; // 그려지는 값은 한 눈에 전체가 보이도록 하기 위해 여유 있게 정한다.
        float mYi = 0f;
        float mYAvg = 0f;

        for (int idx = 0; idx < mTrackerDataList.size(); idx++) {

            DayActivity dayActivity = mTrackerDataList.get(idx);
            float dayMaxHeartRate = dayActivity.getMaxHeartRate();
            float dayMinHeartRate = dayActivity.getMinHeartRate();
            if (mMaxHeartRate < dayMaxHeartRate) {
                mMaxHeartRate = dayMaxHeartRate;
            }
            if (mMinHeartRate > dayMinHeartRate) {
                mMinHeartRate = dayMinHeartRate;
            }
            // Adds each day's midpoint, (max - min) / 2 + min, which equals (max + min) / 2. A day
            // with min 60 and max 120 contributes 90.
            mAvgHeartRate += (dayMaxHeartRate - dayMinHeartRate) / 2 + dayMinHeartRate;
        }
        mAvgHeartRate = mAvgHeartRate / mTrackerDataList.size();

        // Widens the scale by 5 each way so the extreme bars do not touch the grid lines. For
        // example, an overall range of 60..120 becomes a scale of 55..125.
        mYm = mMaxHeartRate + 5;
        mYi = mMinHeartRate - 5;
        mYAvg = mAvgHeartRate;

        // The left edge of the column area, placed right of the Y-axis label strip; the legends
        // are right-aligned against it.
        float mAreaLeft = mLeftMargin + mRangeYTextSpacing + mRangeYTextMargin;
        if (mPageIndex < mLastIndex) {
            // 마지막 page 가 아닌 경우 (일주일이 다 채워지지 않은 경우)
            float mEmptySpace = (mPagePerCount - mTrackerDataList.size()) * mRangeUnitWidth + (mPagePerCount - mTrackerDataList.size() - 1) * mUnitViewMargin;
            mAreaLeft += mEmptySpace;
        }

        for (int idx = 0; idx < mTrackerDataList.size(); idx++) {

            DayActivity dayActivity = mTrackerDataList.get(idx);

            String mWeekDayText = DateUtil.getDateStringForPattern(dayActivity.getDate(), "E");
            String mDateText = DateUtil.getDateStringForPattern(dayActivity.getDate(), getResources().getString(R.string.day_date_format));
            // Column centres step by one column width plus one gap. Index 0 sits half a column in
            // from mAreaLeft.
            float mCenterX = mAreaLeft + (mUnitViewMargin + mRangeUnitWidth) * idx + mRangeUnitWidth/2;
            float mYmax = dayActivity.getMaxHeartRate();
            float mYmin = dayActivity.getMinHeartRate();
            // 범위 하단으로부터의 높이
            float mTopCenterY = (mYmax - mYi) * mUsableHeight / (mYm - mYi);
            float mBottomCenterY = (mYmin - mYi) * mUsableHeight / (mYm - mYi);

            // Only the entry at mSelectedIndex is drawn with the highlighted date label.
            drawRange(canvas, mCenterX, mDateText, mWeekDayText, mTopCenterY, mBottomCenterY, (idx == mSelectedIndex));

            // The tap target is as wide as the date label area and spans the full view height, so
            // a tap anywhere in the column selects that day.
            mRegionArray[idx] = new Region((int)(mCenterX - mDateTextAreaWidth/2), 0, (int)(mCenterX + mDateTextAreaWidth/2), (int)(mViewHeight));
        }

        Paint rangeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangeLinePaint.setStrokeWidth(mRangeLineHeight);
        rangeLinePaint.setColor(getResources().getColor(R.color.white));

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mRangeTextSize);
        mTextPaint.setColor(mRangeTextColor);
        float mLegendFontWidth = 0f;
        float mLegendFontHeight = 0f;
        String mLegendString;

        // The top legend shows the padded maximum truncated to an int and sits next to the top
        // grid line, which is drawn at the centre of its stroke thickness.
        mLegendString = String.format("%d", (int)mYm);
        mLegendFontWidth = ViewUtils.getTextWidth(mLegendString, mTextPaint);
        mLegendFontHeight = ViewUtils.getTextHeight(mLegendString, mTextPaint);
        // Right-aligns the label against the column area with mRangeYTextSpacing of gap, and
        // centres it vertically on the line by adding half the text height.
        canvas.drawText(mLegendString, mAreaLeft - mRangeYTextSpacing - mLegendFontWidth, mRangeTopSpacing + (mRangeLineHeight)/2 + mLegendFontHeight/2, mTextPaint);
        canvas.drawLine(mAreaLeft, mRangeTopSpacing + (mRangeLineHeight)/2, mAreaLeft + mViewWidth, mRangeTopSpacing + (mRangeLineHeight)/2, rangeLinePaint);

        // The bottom legend shows the padded minimum. It sits on the line below the usable height,
        // which marks the zero point of the range mapping.
        mLegendString = String.format("%d", (int)mYi);
        mLegendFontWidth = ViewUtils.getTextWidth(mLegendString, mTextPaint);
        mLegendFontHeight = ViewUtils.getTextHeight(mLegendString, mTextPaint);
        canvas.drawText(mLegendString, mAreaLeft - mRangeYTextSpacing - mLegendFontWidth, mRangeTopSpacing+ mRangeLineHeight + mUsableHeight + mRangeLineHeight/2 + mLegendFontHeight/2, mTextPaint);
        canvas.drawLine(mAreaLeft, mRangeTopSpacing + mRangeLineHeight + mUsableHeight + mRangeLineHeight/2, mAreaLeft + mViewWidth, mRangeTopSpacing + mRangeLineHeight + mUsableHeight + mRangeLineHeight/2, rangeLinePaint);


        // AVG 라인을 그린다
        Paint avgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avgLinePaint.setStrokeWidth(mRangeLineHeight);
        avgLinePaint.setColor(getResources().getColor(R.color.white));
        avgLinePaint.setStyle(Paint.Style.STROKE);
        avgLinePaint.setPathEffect(new DashPathEffect(new float[]{10,30},0)); //10 is the length of dash, 30 length of gap
        Path avgLinePath = new Path();
        // Puts the average on the same linear scale as the bars, measured down from the top of the
        // scale area, so it lines up with the range bar heights. The path is drawn as a dashed
        // stroke across the full width.
        avgLinePath.moveTo(mAreaLeft, mRangeTopSpacing + mRangeLineHeight + mUsableHeight - (mUsableHeight * (mYAvg - mYi) / (mYm - mYi)));
        avgLinePath.lineTo(mAreaLeft + mViewWidth, mRangeTopSpacing + mRangeLineHeight + mUsableHeight - (mUsableHeight * (mYAvg - mYi) / (mYm - mYi)));
        avgLinePath.close();
        canvas.drawPath(avgLinePath, avgLinePaint);
    }

    /**
     * Draws one heart rate column: an optional pill behind the date, the date and week-day labels,
     * and a rounded bar from the bottom to the top offset. Each end of the bar gets a white inner
     * dot. mTopCenterY and mBottomCenterY are heights above the range baseline, not screen
     * coordinates.
     */
    private void drawRange(Canvas canvas, float mCenterX, String mDateText, String mWeekDayText, float mTopCenterY, float mBottomCenterY, boolean selected) {

        float mViewHeight = getMeasuredHeight();

        if (selected) {
            // 선택된 날짜 Box 표시
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(getResources().getColor(R.color.greeny_blue));
            // Two circles of diameter mDateTextAreaHeight at each end, plus the rectangle between
            // them, form a pill that is mDateTextAreaWidth plus one text height wide.
            canvas.drawCircle((mCenterX - mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawCircle((mCenterX + mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawRect(mCenterX - mDateTextAreaWidth / 2, mViewHeight - mDateTextAreaHeight, mCenterX + mDateTextAreaWidth / 2, mViewHeight, backgroundPaint);
        }

        Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(mDateTextSize);
        dateTextPaint.setColor(selected ? Color.WHITE : getResources().getColor(R.color.brownish_grey));
        int mDateFontWidth = ViewUtils.getTextWidth(mDateText, dateTextPaint);
        int mDateFontHeight = ViewUtils.getTextHeight(mDateText, dateTextPaint);
        // Centres the text horizontally on the column and vertically in the date row by offsetting
        // the row middle with half the measured text height.
        canvas.drawText(mDateText, mCenterX - (mDateFontWidth / 2), (mViewHeight - (mDateTextAreaHeight / 2)) + mDateFontHeight / 2, dateTextPaint);

        float mWeekDayAreaTop = mViewHeight - mDateTextAreaHeight;

        Paint weekDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekDayTextPaint.setTextSize(mWeekDayTextSize);
        weekDayTextPaint.setColor(mWeekDayTextColor);
        int mWeekDayStringWidth = ViewUtils.getTextWidth(mWeekDayText, weekDayTextPaint);
        int mWeekDayStringHeight = ViewUtils.getTextHeight(mWeekDayText, weekDayTextPaint);
        canvas.drawText(mWeekDayText, mCenterX - (mWeekDayStringWidth / 2), (mWeekDayAreaTop - (mWeekDayTextAreaHeight / 2)) + mWeekDayStringHeight / 2, weekDayTextPaint);

        // The baseline of the range bar. Subtracting a height from it moves up the screen, because
        // canvas y grows downward.
        float mRangeTop = mWeekDayAreaTop - mWeekDayTextSize - mWeekDayTextSpacing - mRangeLineHeight;

        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(getResources().getColor(R.color.cornflower_blue));
        // The end circles are inset by half the bar width, so that the rounded caps stay inside
        // the span from min to max instead of sticking out past it.
        canvas.drawCircle(mCenterX, (mRangeTop - mBottomCenterY) - (mBarWidth / 2), mBarWidth / 2, barPaint);
        canvas.drawCircle(mCenterX, (mRangeTop - mTopCenterY) + (mBarWidth / 2), mBarWidth / 2, barPaint);
        canvas.drawRect(mCenterX - (mBarWidth / 2), (mRangeTop - mTopCenterY) + (mBarWidth / 2), mCenterX + (mBarWidth / 2), (mRangeTop - mBottomCenterY) - (mBarWidth / 2), barPaint);

        // range bar 양 끝에 안쪽 원을 그린다
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(Color.WHITE);
        canvas.drawCircle(mCenterX, (mRangeTop - mBottomCenterY) - (mBarWidth / 2), mRangeInnerCircleWidth / 2, innerPaint);
        canvas.drawCircle(mCenterX, (mRangeTop - mTopCenterY) + (mBarWidth / 2), mRangeInnerCircleWidth / 2, innerPaint);
    }

    /**
     * Draws the single-value bar chart. It finds the largest value so the tallest bar fills the
     * usable height, offsets partial pages to the right, and gives each entry an equal slot of one
     * seventh of the width. Sleep days are drawn as two stacked segments; other types are drawn as
     * one bar with a value label.
     */
    private void drawBarStyle(Canvas canvas) {

        float mViewHeight = getMeasuredHeight();
        float mViewWidth = getMeasuredWidth() - mLeftMargin - mRightMargin;
        float mBarUnitWidth = mViewWidth / 7;
        // Height left for bars after the value label above them and the week-day and date rows
        // below.
        float mUsableHeight = mViewHeight - mValueTextSize - mValueTextSpacing - mWeekDayTextSpacing - mWeekDayTextAreaHeight - mDateTextAreaHeight;

        float maxValue = 0;
        float minValue = Integer.MAX_VALUE;
        float lastValue = 0;

        // Only maxValue affects the drawing: it is the denominator for every bar height.
        for (int idx = 0; idx < mTrackerDataList.size(); idx++) {

            float value = DayActivity.getValue(mSelectedDataType, mTrackerDataList.get(idx), userSI);
            if (maxValue < value) {
                maxValue = value;
            }
            if (minValue > value) {
                minValue = value;
            }
            if (idx > 0) {
                if (value > lastValue) {

                } else if (value == lastValue) {

                } else {

                }
            }
            lastValue = value;
        }

        float mAreaLeft = mLeftMargin;
        // Each unfilled slot is one full bar unit wide here, because the bar layout has no
        // separate gaps. For example, 3 empty slots of 50 px shift the bars by 150 px.
        if (mPageIndex < mLastIndex) {
            // 마지막 page 가 아닌 경우 (일주일이 다 채워지지 않은 경우)
            float mEmptySpace = (mPagePerCount - mTrackerDataList.size()) * mBarUnitWidth;
            mAreaLeft += mEmptySpace;
        }

        for (int idx = 0; idx < mTrackerDataList.size(); idx++) {

            DayActivity dayActivity = mTrackerDataList.get(idx);

            String dateString = DateUtil.getDateStringForPattern(dayActivity.getDate(), "E");
            String dateNumString = DateUtil.getDateStringForPattern(dayActivity.getDate(), getResources().getString(R.string.day_date_format));
            // Centres the bar in its slot; index 2 with 50 px slots sits at mAreaLeft + 125.
            float mBarCenterX = mAreaLeft + mBarUnitWidth*idx + mBarUnitWidth/2;

            if (mSelectedDataType.equals(TrackerDataType.SLEEP)) {
                int deepSleep = dayActivity.getDeepSleepTime();
                int shallowSleep = dayActivity.getLightSleepTime();
                int totalSleep = deepSleep + shallowSleep;

                // Shows total sleep as hours and minutes, treating the sum as minutes. For
                // example, 425 becomes "07:05".
                String value = String.format("%02d", totalSleep/60) + ":" + String.format("%02d", (totalSleep % 60));

                // Both sleep segments are scaled by the same maxValue as other types, so their
                // stacked height is proportional to the day's sleep within the page.
                float deepSleepHeight = mUsableHeight * deepSleep / maxValue;
                float shallowSleepHeight = mUsableHeight * shallowSleep / maxValue;
                drawSleepBar(canvas, mBarCenterX, dateNumString, dateString, deepSleepHeight, shallowSleepHeight, value, (idx == mSelectedIndex));
            } else {
                float value = DayActivity.getValue(mSelectedDataType, dayActivity, userSI);
                // Linear scaling against the page maximum: a usable height of 100 px, a max of
                // 8000 and a value of 4000 give 50 px. A value of 0 gives 0, and drawBar then
                // skips the bar.
                float barHeight = mUsableHeight * value / maxValue;
                String valueString = DayActivity.getValueString(mSelectedDataType, value, mDeviceType);
                drawBar(canvas, mBarCenterX, barHeight, dateNumString, dateString, valueString, (idx == mSelectedIndex));
            }

            // Same full-height, date-width tap target as in the range chart, filled by list index.
            mRegionArray[idx] = new Region((int)(mBarCenterX - mDateTextAreaWidth/2), 0, (int)(mBarCenterX + mDateTextAreaWidth/2), (int)(mViewHeight));
        }
    }

    /**
     * Draws one value column: an optional highlight pill, the date and week-day labels, a rounded
     * bar above the week-day row, and the value text just above the bar's top. mRangeTop is moved
     * upward as each part is placed, so the label always follows the bar's height.
     */
    private void drawBar(Canvas canvas, float mBarCenterX, float barHeight, String dateText, String weekDayText, String stepString, boolean selected) {

        float mViewHeight = getMeasuredHeight();

        if (selected) {
            // 선택된 날짜 Box 표시
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(getResources().getColor(R.color.greeny_blue));
            canvas.drawCircle((mBarCenterX - mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawCircle((mBarCenterX + mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawRect(mBarCenterX - mDateTextAreaWidth / 2, mViewHeight - mDateTextAreaHeight, mBarCenterX + mDateTextAreaWidth / 2, mViewHeight, backgroundPaint);
        }

        Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(mDateTextSize);
        dateTextPaint.setColor(selected ? Color.WHITE : getResources().getColor(R.color.brownish_grey));
        int mDateFontWidth = ViewUtils.getTextWidth(dateText, dateTextPaint);
        int mDateFontHeight = ViewUtils.getTextHeight(dateText, dateTextPaint);
        canvas.drawText(dateText, mBarCenterX - (mDateFontWidth / 2), (mViewHeight - (mDateTextAreaHeight / 2)) + mDateFontHeight / 2, dateTextPaint);

        // Draw Week day string
        float mWeekDayAreaTop = mViewHeight - mDateTextAreaHeight;
        Paint weekDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekDayTextPaint.setTextSize(mWeekDayTextSize);
        weekDayTextPaint.setColor(mWeekDayTextColor);
        int mWeekDayStringWidth = ViewUtils.getTextWidth(weekDayText, weekDayTextPaint);
        int mWeekDayStringHeight = ViewUtils.getTextHeight(weekDayText, weekDayTextPaint);
        canvas.drawText(weekDayText, mBarCenterX - (mWeekDayStringWidth / 2), (mWeekDayAreaTop - (mWeekDayTextAreaHeight / 2)) + mWeekDayStringHeight / 2, weekDayTextPaint);

        // The bottom of the bar, one week-day row and one spacing above the week-day area.
        float mRangeTop = mWeekDayAreaTop - mWeekDayTextAreaHeight - mWeekDayTextSpacing;

        if (barHeight > 0) {

            Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            barPaint.setColor(getResources().getColor(R.color.cornflower_blue));

            // Bars taller than their width get two end circles and a connecting rectangle. Shorter
            // non-zero bars are drawn as a single dot one bar width tall, so a tiny value still
            // shows as a visible mark.
            if (barHeight > mBarWidth) {
                canvas.drawCircle(mBarCenterX, mRangeTop - (mBarWidth / 2), mBarWidth / 2, barPaint);
                canvas.drawCircle(mBarCenterX, (mRangeTop - barHeight) + (mBarWidth / 2), mBarWidth / 2, barPaint);
                canvas.drawRect(mBarCenterX - (mBarWidth / 2), (mRangeTop - barHeight) + (mBarWidth / 2), mBarCenterX + (mBarWidth / 2), mRangeTop - (mBarWidth / 2), barPaint);
                mRangeTop = mRangeTop - barHeight;
                mRangeTop = mRangeTop - mValueTextSpacing;
            } else {
                canvas.drawCircle(mBarCenterX, mRangeTop - (mBarWidth / 2), mBarWidth / 2, barPaint);
                mRangeTop = mRangeTop - mBarWidth;
                mRangeTop = mRangeTop - mValueTextSpacing;
            }
        }

        // With barHeight of 0 or less no bar is drawn, and the text baseline stays at the bar's
        // bottom.
        Paint stepTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stepTextPaint.setTextSize(mValueTextSize);
        stepTextPaint.setColor(getResources().getColor(R.color.cornflower_blue));
        int mStepFontWidth = ViewUtils.getTextWidth(stepString, stepTextPaint);
        canvas.drawText(stepString, mBarCenterX - (mStepFontWidth / 2), mRangeTop, stepTextPaint);
    }

    /**
     * Draws one sleep column. Deep sleep is a rectangle rising from the base, and light sleep is
     * stacked on top of it. Two white path shapes are painted over the outer ends to round the
     * bottom and the top of the stack. The total duration text sits above the stack.
     */
    private void drawSleepBar(Canvas canvas, float mBarCenterX, String dateString, String weekDayString, float deepSleepHeight, float shallowSleepHeight, String sleepString, boolean selected) {

        float mViewHeight = getMeasuredHeight();

        if (selected) {
            // 선택된 날짜 Box 표시
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(getResources().getColor(R.color.greeny_blue));
            canvas.drawCircle((mBarCenterX - mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawCircle((mBarCenterX + mDateTextAreaWidth / 2), mViewHeight - mDateTextAreaHeight / 2, mDateTextAreaHeight / 2, backgroundPaint);
            canvas.drawRect(mBarCenterX - mDateTextAreaWidth / 2, mViewHeight - mDateTextAreaHeight, mBarCenterX + mDateTextAreaWidth / 2, mViewHeight, backgroundPaint);
        }

        Paint dateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dateTextPaint.setTextSize(mDateTextSize);
        dateTextPaint.setColor(selected ? Color.WHITE : getResources().getColor(R.color.brownish_grey));
        int mDateFontWidth = ViewUtils.getTextWidth(dateString, dateTextPaint);
        int mDateFontHeight = ViewUtils.getTextHeight(dateString, dateTextPaint);
        canvas.drawText(dateString, mBarCenterX - (mDateFontWidth / 2), (mViewHeight - (mDateTextAreaHeight / 2)) + mDateFontHeight / 2, dateTextPaint);

        // Draw Week day string
        float mWeekDayAreaTop = mViewHeight - mDateTextAreaHeight;
        Paint weekDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekDayTextPaint.setTextSize(mWeekDayTextSize);
        weekDayTextPaint.setColor(mWeekDayTextColor);
        int mWeekDayStringWidth = ViewUtils.getTextWidth(weekDayString, weekDayTextPaint);
        int mWeekDayStringHeight = ViewUtils.getTextHeight(weekDayString, weekDayTextPaint);
        canvas.drawText(weekDayString, mBarCenterX - (mWeekDayStringWidth / 2), (mWeekDayAreaTop - (mWeekDayTextAreaHeight / 2)) + mWeekDayStringHeight / 2, weekDayTextPaint);

        // The base of the stack, measured from the week-day area with the text size rather than
        // the text row height.
        float mRangeTop = mWeekDayAreaTop - mWeekDayTextSize - mWeekDayTextSpacing;

        Paint deepSleepBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deepSleepBarPaint.setColor(getResources().getColor(R.color.blueberry));
        canvas.drawRect(mBarCenterX - (mBarWidth / 2), (mRangeTop - deepSleepHeight), mBarCenterX + (mBarWidth / 2), mRangeTop, deepSleepBarPaint);

        //Create a new Path:
        Path deepSleepCircleBottom = new Path();

        // Traces the region below the centre of the bottom cap that lies outside a half circle.
        // The arc from 0° through 90° to 180° runs along the lower edge, and painting the corners
        // white makes the bar's bottom look round.
        deepSleepCircleBottom.moveTo(mBarCenterX + (mBarWidth / 2), mRangeTop);
        deepSleepCircleBottom.lineTo(mBarCenterX + (mBarWidth / 2), mRangeTop - (mBarWidth / 2));
        deepSleepCircleBottom.arcTo(new RectF(mBarCenterX - (mBarWidth / 2), mRangeTop - mBarWidth, mBarCenterX + (mBarWidth / 2), mRangeTop), 0f, 180f);
        deepSleepCircleBottom.lineTo(mBarCenterX - (mBarWidth / 2), mRangeTop);
        deepSleepCircleBottom.close();
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        canvas.drawPath(deepSleepCircleBottom, circlePaint);

        Paint shallowSleepBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shallowSleepBarPaint.setColor(getResources().getColor(R.color.seafoam_blue));
        canvas.drawRect(mBarCenterX - (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight, mBarCenterX + (mBarWidth / 2), (mRangeTop - deepSleepHeight), shallowSleepBarPaint);

        Path shallowSleepCircleTop = new Path();

        // The mirror shape for the top: the arc from 180° sweeps through 270° along the upper
        // edge, so the white corners above it round the top of the light sleep segment.
        shallowSleepCircleTop.moveTo(mBarCenterX - (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight);
        shallowSleepCircleTop.lineTo(mBarCenterX - (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight + (mBarWidth / 2));
        shallowSleepCircleTop.arcTo(new RectF(mBarCenterX - (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight, mBarCenterX + (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight + mBarWidth), 180f, 180f);
        shallowSleepCircleTop.lineTo(mBarCenterX + (mBarWidth / 2), (mRangeTop - deepSleepHeight) - shallowSleepHeight);
        shallowSleepCircleTop.close();
        Paint circlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint2.setColor(Color.WHITE);
        canvas.drawPath(shallowSleepCircleTop, circlePaint2);

        // Moves the text baseline above the whole stack plus the value spacing, so the duration
        // label sits right over the top segment.
        mRangeTop = (mRangeTop - deepSleepHeight) - shallowSleepHeight;
        mRangeTop = mRangeTop - mValueTextSpacing;

        Paint sleepTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sleepTextPaint.setTextSize(mValueTextSize);
        sleepTextPaint.setColor(getResources().getColor(R.color.blueberry));
        int mSleepFontWidth = ViewUtils.getTextWidth(sleepString, sleepTextPaint);
        canvas.drawText(sleepString, mBarCenterX - (mSleepFontWidth / 2), mRangeTop, sleepTextPaint);
    }

    /**
     * Takes the day list for this page by reference and allocates one hit region per entry. It
     * selects the last entry by default. It does not call invalidate, so callers rely on a later
     * redraw, such as the one setTrackerDataType triggers.
     */
    public void setTrackerDataList(List<DayActivity> dataList, int userSI) {
        this.userSI = userSI;
       mTrackerDataList = dataList;
       mRegionArray = new Region[mTrackerDataList.size()];

       mSelectedIndex = mTrackerDataList.size() - 1;
    }

    /**
     * Changing the type can switch between the range and bar layouts, so the view is redrawn.
     */
    public void setTrackerDataType(TrackerDataType dataType) {
        mSelectedDataType = dataType;
        invalidate();
    }

    /**
     * Only ACTION_DOWN is handled. Each region containing the point becomes the selection, and the
     * data and page indices are stored as view tags for the listener to read. The method always
     * returns true, so the view keeps getting the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	int eventAction = event.getAction(); 
    	int X = (int)event.getX(); 
    	int Y = (int)event.getY(); 
		switch (eventAction) { 
			case MotionEvent.ACTION_DOWN:

                for (int idx = 0; idx < mTrackerDataList.size(); idx++) {
                    if (mRegionArray[idx].contains(X, Y)) {
                        mSelectedIndex = idx;
                        // The tags are set before onClick so the listener sees the tapped entry's
                        // indices when it reads them from the view.
                        setTag(R.string.tracker_data_index, idx);
                        setTag(R.string.tracker_page_index, mPageIndex);
            			mDaySelectListener.onClick(this);
                        invalidate();
                    }
                }

				break;
			case MotionEvent.ACTION_UP:
	            break;
	        case MotionEvent.ACTION_MOVE: 
	            break;
        }
    	return true;
    }

    /**
     * Sets the highlighted entry from outside and redraws. The index is zero-based into the
     * current list.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        invalidate();
    }

    /**
     * Highlights the newest entry, matching the default chosen by setTrackerDataList.
     */
    public void selectLastIndex() {
        mSelectedIndex = mTrackerDataList.size() - 1;
        invalidate();
    }

    /**
     * Highlights the first entry of the list.
     */
    public void selectFistIndex() {
        mSelectedIndex = 0;
        invalidate();
    }

	/**
	 * The listener is invoked from onTouchEvent with this view as its argument; the selected
	 * indices are in the view's tags.
	 */
	public void setDaySelectListener(OnClickListener mClickListener) {
		this.mDaySelectListener = mClickListener;
	}
}
