/*
 * Draws one page of a line graph of scale readings. Each entry's value for the selected type
 * becomes a point, with its value label above it and weekday and date labels below it. The points
 * are joined by a blue line, and the selected entry's dot gets a white centre. setScaleDataList
 * must be called before the view is drawn or touched, because it allocates the point and region
 * arrays that onDraw fills. onTouchEvent hit-tests those regions, records the entry and page index
 * as view tags and notifies the day-select listener, while the selection setters only change the
 * highlighted index and redraw.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bravador.blife.R;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.ViewUtils;

import java.util.List;

public class ScalePageView extends View
{
    private final String TAG = ScalePageView.class.getSimpleName();

    private Context mContext = null;

    private ScaleDataType mSelectedScaleType = ScaleDataType.WEIGHT;
    /**
     * Position in the current list of the highlighted dot; onDraw compares it by equality, so any
     * out-of-range value highlights nothing.
     */
    private int mSelectedIndex = 0;
    /**
     * Slot count for a full page; onDraw splits the usable width into one fewer gaps than this.
     */
    private int mPagePerCount = 0;
    private int mPageIndex = 0;
    /**
     * Index of the final page; onDraw right-aligns any page with a lower index that holds fewer
     * than a full page of entries.
     */
    private int mLastIndex = 0;

    private float textSize = 0;
    private float valueTextMargin = 0, graphBottomMargin = 0;

    private float viewBottomPadding = 0;
    private float viewRightPadding = 0, viewLeftPadding = 0;

    private Paint textPaint = null;
    private Paint linePaint = null;

    /**
     * Both are reset at the start of every onDraw; the minimum starts at Integer.MAX_VALUE so the
     * first value always replaces it.
     */
    private float mMaxValue = 0f, mMinValue = (float) Integer.MAX_VALUE;

    private List<ScaleData> mScaleDataList = null;
    /**
     * One point per entry, allocated by setScaleDataList to the list size and refilled on each
     * draw.
     */
    private Point[] mDotArray = null;
    private float mDotOuterRadius = 0f, mDotInnerRadius = 0f;
    private Paint mDotPaint = null;

    /**
     * One tap target per entry, filled by onDraw and read by onTouchEvent for hit testing.
     */
    private Region[] mRegionArray = null;

    private OnClickListener mDaySelectListener = null;

    /**
     * Passed unchanged to ScaleData.getValue; only setScaleDataList sets it.
     */
    private int userSI = -1;

    public ScalePageView(Context context, int pageIdx, int pagePerCount, int lastIndex)
    {
        super(context);

        mContext = context;
        mPageIndex = pageIdx;
        mPagePerCount = pagePerCount;
        mLastIndex = lastIndex;

        // Sizes are given in dp and converted once to pixels using the display density.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, getResources().getDisplayMetrics());
        valueTextMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, getResources().getDisplayMetrics());
        graphBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9f, getResources().getDisplayMetrics());
        viewBottomPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        viewRightPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, getResources().getDisplayMetrics());
        viewLeftPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, getResources().getDisplayMetrics());

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.blue_blue));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));

        mDotOuterRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        mDotInnerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics());
        mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDotPaint.setStyle(Paint.Style.FILL);

        // Clears the will-not-draw flag so that onDraw is called for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec)
    {
        int width = 0, height = 0;

        int hMode = MeasureSpec.getMode(hMeasureSpec);

        // AT_MOST gives a fixed 20 px height and 100 px width; UNSPECIFIED and EXACTLY both take
        // the size from the spec.
        switch (hMode)
        {
        case MeasureSpec.UNSPECIFIED :
            height = MeasureSpec.getSize(hMeasureSpec);
            break;
        case MeasureSpec.AT_MOST :
            height = 20;
            break;
        case MeasureSpec.EXACTLY :
            height = MeasureSpec.getSize(hMeasureSpec);
            break;
        }

        int wMode = MeasureSpec.getMode(wMeasureSpec);

        switch (wMode)
        {
        case MeasureSpec.UNSPECIFIED :
            width = MeasureSpec.getSize(wMeasureSpec);
            break;
        case MeasureSpec.AT_MOST :
            width = 100;
            break;
        case MeasureSpec.EXACTLY :
            width = MeasureSpec.getSize(wMeasureSpec);
            break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Usable width between the side paddings, split into mPagePerCount - 1 gaps so a full
        // page's first and last points sit on the paddings; e.g. 800 px over 5 slots gives 200 px
        // steps.
        float scaleResX = getMeasuredWidth() - viewRightPadding - viewLeftPadding;
        float scaleResXStep = scaleResX / (mPagePerCount - 1);
        // Height left for the plot after reserving one text line above the points for value
        // labels, two lines below for weekday and date, the value margin and the bottom padding.
        float graphHeight = getMeasuredHeight() - valueTextMargin - (textSize * 3) - viewBottomPadding;
        float graphYPos = 0;

        boolean isFixedValue = true;
        float lastValue = 0;

        // One pass finds the range; isFixedValue stays true when every value equals its
        // predecessor, including lists of zero or one entry, which later keeps the code from
        // dividing by a zero range.
        mMaxValue = 0f;
        mMinValue = (float) Integer.MAX_VALUE;

        for (int i = 0; i < mScaleDataList.size(); i++)
        {
            float value = ScaleData.getValue(mSelectedScaleType, mScaleDataList.get(i), userSI);

            if (mMaxValue < value)
            {
                mMaxValue = value;
            }

            if (mMinValue > value)
            {
                mMinValue = value;
            }

            if (i > 0 && value != lastValue)
            {
                isFixedValue = false;
            }

            lastValue = value;
        }

        // The left edge starts at the padding; a page before the last with fewer than
        // mPagePerCount entries is shifted right by the missing slots, e.g. 3 of 7 entries start 4
        // steps in.
        float startXPos = viewRightPadding;

        if (mPageIndex < mLastIndex)
        {
            startXPos += (mPagePerCount - mScaleDataList.size()) * scaleResXStep;
        }

        Path path = new Path();

        for (int i = 0; i < mScaleDataList.size(); i++)
        {
            float xPos = startXPos + (scaleResXStep * i);

            float value = ScaleData.getValue(mSelectedScaleType, mScaleDataList.get(i), userSI);

            // Equal values all sit at half height; otherwise the minimum maps to the bottom and
            // the maximum to the top, e.g. 65 in a 60–70 range on a 200 px plot is 100 px up.
            float yPos = (graphHeight / 2);
            
            if (isFixedValue == false)
            {
                yPos = ((value - mMinValue) * graphHeight / (mMaxValue - mMinValue));
            }

            // Screen Y grows downward, so the height is flipped, then moved down one text line
            // plus margin to leave room for the value label above the dot.
            graphYPos = graphHeight - yPos;

            graphYPos = graphYPos + textSize + valueTextMargin;

            // The first point starts the path and each later one extends it, so the line joins
            // entries in list order.
            if (i == 0)
            {
                path.moveTo(xPos, graphYPos);
            }
            else
            {
                path.lineTo(xPos, graphYPos);
            }

            textPaint.setColor(getResources().getColor(R.color.blue_blue));

            String valueStr = ScaleData.getValueString(mSelectedScaleType, value);

            // Labels are centred on the point by subtracting half their measured width; the value
            // sits valueTextMargin above the dot.
            canvas.drawText(valueStr, xPos - ViewUtils.getTextWidth(valueStr, textPaint) / 2, graphYPos - valueTextMargin, textPaint);

            textPaint.setColor(getResources().getColor(R.color.warm_grey));

            String dateStr = DateUtil.getDateStringForPattern(mScaleDataList.get(i).getDate(), "E");

            // Short weekday name on the first line below the plot; the date in the resource format
            // goes on the line under it.
            canvas.drawText(dateStr, xPos - (ViewUtils.getTextWidth(dateStr, textPaint) / 2), graphHeight + textSize + valueTextMargin + (graphBottomMargin + textSize), textPaint);

            dateStr = DateUtil.getDateStringForPattern(mScaleDataList.get(i).getDate(), getResources().getString(R.string.day_date_format));

            float textXPos = xPos - ViewUtils.getTextWidth(dateStr, textPaint) / 2;

            textPaint.setColor(getResources().getColor(R.color.brownish_grey));

            canvas.drawText(dateStr, textXPos, graphHeight + textSize + textSize + valueTextMargin + (graphBottomMargin + textSize), textPaint);

            mDotArray[i] = new Point((int)xPos, (int)graphYPos);

            // The tap target spans the full view height and starts at the date label's left edge,
            // but its width comes from a sample label measured with the current paint, not from
            // the actual date text.
            mRegionArray[i] = new Region((int)textXPos, 0, (int)(textXPos + ViewUtils.getTextWidth("OCT 1", textPaint)), getMeasuredHeight());
        }

        // The line is drawn after the labels and before the dots, so the dots cover it.
        canvas.drawPath(path, linePaint);

        for (int i = 0; i < mDotArray.length; i++)
        {
            Point point = mDotArray[i];

            mDotPaint.setColor(getResources().getColor(R.color.blue_blue));
            canvas.drawCircle(point.x, point.y, mDotOuterRadius, mDotPaint);

            // The selected entry gets a smaller white circle over its blue dot, so it reads as a
            // ring.
            if (i == mSelectedIndex)
            {
                mDotPaint.setColor(Color.WHITE);
                canvas.drawCircle(point.x, point.y, mDotInnerRadius, mDotPaint);
            }
        }
    }

    /**
     * Must run before the first draw or touch: it allocates the point and region arrays to the
     * list size and selects the last entry. It does not invalidate, so a caller that needs a
     * redraw must request one.
     */
    public void setScaleDataList(List<ScaleData> list, int userSI)
    {
        this.userSI = userSI;
        mScaleDataList = list;
        mDotArray = new Point[mScaleDataList.size()];
        mRegionArray = new Region[mScaleDataList.size()];

        mSelectedIndex = mScaleDataList.size() - 1;
    }

    public void setScaleDataType(ScaleDataType type)
    {
        // Redrawing recomputes the range and every position for the new value kind.
        mSelectedScaleType = type;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Only ACTION_DOWN is handled. Every region containing the point selects its entry, stores
        // the entry and page indices as tags for the listener to read and calls the day-select
        // listener, which must be set first.
        if (action == MotionEvent.ACTION_DOWN)
        {
            for (int i = 0; i < mScaleDataList.size(); i++)
            {
                if (mRegionArray[i].contains(x, y))
                {
                    mSelectedIndex = i;
                    setTag(R.string.scale_data_index, i);
                    setTag(R.string.scale_page_index, mPageIndex);
                    mDaySelectListener.onClick(this);

                    invalidate();
                }
            }
        }

        // Returning true for every event keeps this view receiving the rest of each gesture.
        return true;
    }

    public void setSelectedIndex(int idx)
    {
        // No bounds check; a value outside the list leaves every dot unhighlighted.
        mSelectedIndex = idx;
        invalidate();
    }

    public void selectLastIndex()
    {
        // On an empty list this stores -1, which matches no dot.
        mSelectedIndex = mScaleDataList.size() - 1;
        invalidate();
    }

    public void selectFistIndex()
    {
        mSelectedIndex = 0;
        invalidate();
    }

    public void setDaySelectListener(OnClickListener listener)
    {
        mDaySelectListener = listener;
    }
}
