/*
 * Draws a day's values as a bar chart with time-of-day labels along the bottom and dashed grid
 * lines with numeric labels on the left. setValues stores the bars and raises the running maximum.
 * onDraw then lays out labels, grid lines and bars inside fixed dp margins and scales every height
 * against that maximum, using a grid step that getDiv picks from a table of round numbers. Nothing
 * is drawn until setValues has supplied a non-empty array.
 */
package com.bravador.blife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bravador.blife.R;
import com.bravador.blife.util.ViewUtils;

public class DayView extends View {

    /**
     * Bar heights, held by reference from setValues; onDraw draws one bar per element, left to
     * right.
     */
    private float[] mValues = null;
    private float mMaxValue = 0;
    private float mBarGap = 0;
    private float mLeftMargin = 0;
    private float mRightMargin = 0;
    private float mBottomMargin = 0;
    private float mTopMargin = 0;
    private float mTextMargin = 0;
    private Paint mBarPaint = null;
    private Paint mTextPaint = null;
    private Paint mLinePaint = null;
    private String[] mXAxisTextArray = {"00:00", "06:00", "12:00", "18:00", "24:00"};
    private int[] mYAxisTextArray = {0, 1500, 3000, 4500, 6000};
    private Context mContext = null;

    /**
     * Candidate grid steps in ascending order; getDiv takes the first one that fits the maximum.
     */
    private double[] labelValueArray = {1, 2, 3, 4, 5, 10, 15, 20, 25, 30, 40, 50, 75, 100, 150, 200, 250, 300, 500, 1000, 1500, 2000, 2500, 5000, 10000};

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Spacing and margins are converted from dp to pixels once, so the chart keeps its
        // proportions across screen densities.
        mBarGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        mLeftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        mRightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mBottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
        mTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mTextMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);
        mBarPaint.setColor(getResources().getColor(R.color.cornflower_blue));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(getResources().getColor(R.color.pinkish_grey));
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{10,5}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = 0;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            // The UNSPECIFIED mode has zero mode bits, so the raw spec already equals its size.
            case MeasureSpec.UNSPECIFIED:
                // spec value is kept as is
                height = heightMeasureSpec;
                break;
            // AT_MOST is handled like EXACTLY: the view takes all the space offered rather than a
            // size based on its content.
            case MeasureSpec.AT_MOST:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                height = 0;
                break;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                // spec value is kept as is
                width = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                width = 0;
                break;
        }

        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before setValues or for an empty array.
        if(mValues == null || mValues.length == 0) return;

        float width = canvas.getWidth();
        float height = canvas.getHeight();
        float usableWidth = width - mLeftMargin - mRightMargin;
        float usableHeight = height - mBottomMargin - mTopMargin;
        // Bar width divides the width left after the n-1 gaps, so for 240 px usable, 24 values and
        // a 3 px gap each bar is (240 - 69) / 24 = 7.125 px.
        float barWidth = (usableWidth - (mValues.length - 1) * mBarGap) / mValues.length;
        float xUnit = usableWidth / (mXAxisTextArray.length - 1);


        for(int i = 0; i < mXAxisTextArray.length; i++) {
            int textWidth = ViewUtils.getTextWidth(mXAxisTextArray[i], mTextPaint);
            int textHeight = ViewUtils.getTextHeight(mXAxisTextArray[i], mTextPaint);

            // Centres each label under its tick and places it below the plot bottom by the text
            // margin plus the text height, because drawText takes the baseline.
            float x = mLeftMargin + i * xUnit - textWidth / 2;
            float y = mTextMargin + usableHeight + textHeight + mTopMargin;
            canvas.drawText(mXAxisTextArray[i], x, y, mTextPaint);
        }


        // The gridline count is the maximum divided by the step, truncated; with a maximum of 100
        // the step is 20, giving lines at 20, 40, 60, 80 and 100.
        double div = getDiv(mMaxValue);
        double tempMax = mMaxValue / div;
        int yLineCount = (int)tempMax;
        for(int i = 0; i < yLineCount; i ++) {
            double temp = i+1;
            temp = temp * div;
            int intTemp = (int)temp;
            int textWidth = ViewUtils.getTextWidth(String.valueOf(intTemp), mTextPaint);
            int textHeight = ViewUtils.getTextHeight(String.valueOf(intTemp), mTextPaint);

            float x = mTextMargin;
            // Uses the same scale as the bars, so a line at value v lines up with the top of a bar
            // of height v, and a line at the maximum sits on the top margin.
            float y = usableHeight - (intTemp * usableHeight / mMaxValue) + mTopMargin;
            canvas.drawText(String.valueOf(intTemp), x, (y + textHeight/2), mTextPaint);

            Path path = new Path();
            path.moveTo(mLeftMargin, y);
            path.lineTo(mLeftMargin + usableWidth, y);
            path.close();
            canvas.drawPath(path, mLinePaint);
        }



        for(int i = 0; i < mValues.length; i++) {
            // Each bar starts after i bars and i gaps, so the last bar ends exactly at the right
            // margin.
            float left = mLeftMargin + i * mBarGap + i * barWidth;
            float top = usableHeight - (mValues[i] * usableHeight / mMaxValue) + mTopMargin;
            float right = mLeftMargin + i * mBarGap + (i + 1) * barWidth;
            float bottom = usableHeight + mTopMargin;
            canvas.drawRect(left, top, right, bottom, mBarPaint);
        }
    }

    /**
     * Keeps the array itself and raises mMaxValue to its largest element; mMaxValue is never
     * lowered, so it also keeps larger values from earlier calls. No redraw is requested here.
     */
    public void setValues(float[] values) {
        mValues = values;
        for(int i = 0; i < mValues.length; i ++) {
            if (mValues[i] > mMaxValue) {
                mMaxValue = mValues[i];
            }
        }
    }

    /**
     * Returns the first table entry whose six-fold exceeds max; the four- and five-fold checks can
     * pass only when the six-fold check would too. For max 100 this skips 15 (90) and returns 20
     * (120).
     */
    private double getDiv(double max) {
        double result = 0;

        boolean isDivFound = false;
        for(int i = 0; i < labelValueArray.length; i ++) {
            if(labelValueArray[i] * 4 > max) {
                result = labelValueArray[i];
                isDivFound = true;
                break;
            }
            if(labelValueArray[i] * 5 > max) {
                result = labelValueArray[i];
                isDivFound = true;
                break;
            }
            if(labelValueArray[i] * 6 > max) {
                result = labelValueArray[i];
                isDivFound = true;
                break;
            }
        }

        // Past the table (max of 60000 or more) the step is one fifth of the largest power of ten
        // not above max, in integer division; for 70000 the factor reaches 100000 and the step is
        // 10000 / 5 = 2000.
        if(isDivFound == false) {
            int factor = 1;
            while(true) {
                factor *= 10;
                if(factor > max) {
                    break;
                }
            }
            result = (factor / 10) / 5;
        }

        return result;
    }
}
