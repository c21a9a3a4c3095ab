/*
 * Runs a step-by-step tutorial over a scale screen filled with one made-up measurement dated
 * today. onCreate builds the date text, category row and both pagers from that sample, then posts
 * drawGuide so the overlay is placed after layout. Each Next or Previous press moves mCurrentStep
 * by one enum ordinal and calls drawGuide, which shows the images or dialog content for that step.
 * The first step also starts a Timer that bobs a finger image. Stepping past COMPLETE stores that
 * the guide was seen, may open ScaleActivity, and finishes.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blife.view.ScaleCategoryView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ScaleGuideActivity extends Activity {

    /**
     * Steps in the order Next walks them. moveNext and movePrevious index by ordinal, so
     * reordering the constants changes the flow. CLOSE has no drawing and only ends the activity.
     */
    private enum GuideStep {
        MEASURE,
        FIND,
        STEPON,
        CONNECT,
        COMPLETE,
        CLOSE
        ;
    }

    /**
     * Intent extra key. When the extra is absent the guide treats it as true and opens
     * ScaleActivity on close.
     */
    public static String IS_OPEN_SCALEACTIVITY_KEY = "isscaleactivity";

    private final String TAG = ScaleActivity.class.getSimpleName();

    private boolean isOpenScaleActivity = false;

    private GuideStep mCurrentStep = null;

    /**
     * Index into mScaleDataList of the entry shown. It stays 0 here because the list holds only
     * the sample.
     */
    private int mSelectedDataIndex = 0;

    private BLifeDBManager mDBManager = null;

    private UserInfo mUserInfo = null;
    private ScaleDataType mSelectScaleDataType = ScaleDataType.WEIGHT;
    private Calendar mDayCalendar;

    private TextView tvDate = null;

    private HorizontalScrollView hsvCategory = null;
    private LinearLayout llCategory = null;

    private ScaleDataType[] mScaleDataTypeViewOrder = null;
    private ScaleCategoryView[] mCategoryViews = null;

    private ViewPager vpDay = null;
    private ScaleDayPagerAdapter mScaleDayPagerAdaper;

    private int mPageIndex = -1;
    private ViewPager vpPage = null;
    private ScalePageAdapter mScalePageAdapter;
    /**
     * Items per page for ScalePageAdapter. With the single sample this gives one page.
     */
    private int mPagePerCount = 7;

    private List<ScaleData> mScaleDataList = new ArrayList<>();

    private RelativeLayout rlScaleDialog = null;

    private Button btnNext = null;
    private Button btnPrev = null;
    private Space spaceButton = null;

    private ImageView ivFinger = null;
    private ImageView ivMeasure = null;
    private ImageView ivScale = null;

    /**
     * animationIndex counts timer ticks since startAnimationTimer. fingerTopMargin is the finger's
     * current top margin, set by drawMeasuerGuide and nudged by each tick. animationLength is the
     * number of down-up cycles before the timer stops itself.
     */
    private Timer animationTimer = null;
    private int animationIndex = 0;
    private int fingerTopMargin = 0;
    private int animationLength = 3;

    private RelativeLayout rlDialog = null;
    private LinearLayout llDialogContent = null;
    private LinearLayout llDialogButton = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_guide);

        // Defaults to true, so a caller that passes no extra gets ScaleActivity opened at the end.
        isOpenScaleActivity = getIntent().getBooleanExtra(IS_OPEN_SCALEACTIVITY_KEY, true);

        mCurrentStep = GuideStep.MEASURE;

        mDBManager = new BLifeDBManager(this);
        mUserInfo = mDBManager.getUserInfo();
        mDayCalendar = Calendar.getInstance();

        tvDate = (TextView)findViewById(R.id.tv_activity_scale_date);

        hsvCategory = (HorizontalScrollView)findViewById(R.id.hsv_activity_scale_category);
        llCategory = (LinearLayout)findViewById(R.id.ll_activity_scale_category);
        mScaleDataTypeViewOrder = BLifeConstant.DefaultViewOrder;
        mCategoryViews = new ScaleCategoryView[mScaleDataTypeViewOrder.length];

        vpDay = (ViewPager)findViewById(R.id.vp_activity_scale_day);
        vpPage = (ViewPager)findViewById(R.id.vp_activity_scale_page);

        rlScaleDialog = (RelativeLayout)findViewById(R.id.rl_activity_scale_guide);
        btnNext = (Button)findViewById(R.id.btn_activity_scale_guide_next);
        btnPrev = (Button)findViewById(R.id.btn_activity_scale_guide_prev);
        spaceButton = (Space)findViewById(R.id.space_activity_scale_guide);
        ivFinger = (ImageView)findViewById(R.id.iv_activity_scale_guide_finger);
        ivMeasure = (ImageView)findViewById(R.id.iv_activity_scale_guide_measure);
        ivScale = (ImageView)findViewById(R.id.iv_activity_scale_guide_sclae);

        rlDialog = (RelativeLayout)findViewById(R.id.rl_activity_scale_guide_dialog);
        llDialogContent = (LinearLayout)findViewById(R.id.ll_activity_scale_guide_dialog_content);
        llDialogButton = (LinearLayout)findViewById(R.id.ll_activity_scale_guide_dialog_button);

        // Sample measurement in SI units dated today. It is the only list entry, so every later
        // get(mSelectedDataIndex) reads it.
        ScaleData data = new ScaleData();
        data.setWeight(70.0f);
        data.setBmi(21.6f);
        data.setVisceralFat(10);
        data.setMusculoSkeleton(10.0f);
        data.setFat(25.5f);
        data.setBone(3.5f);
        data.setBmr(2970);
        data.setMuscle(27.5f);
        data.setSi(UnitUtil.UNIT_SI);
        data.setWater(10.4f);
        data.setDate(DateUtil.getDateStringForPattern(Calendar.getInstance().getTime(),"yyyy-MM-dd"));
        mScaleDataList.add(data);

        setDateText();
        addCategory();

        setScaleDayPager();
        setScalePagePager();

        // Returning true consumes every touch on the overlay, so the pagers and category row
        // underneath cannot be scrolled or tapped while the guide is up.
        findViewById(R.id.rl_activity_scale_guide).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        } );

        // Posted so it runs after the first layout pass. drawMeasuerGuide reads measured sizes and
        // window positions that are still 0 before then.
        rlScaleDialog.post(new Runnable() {
            @Override
            public void run() {
                drawGuide();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the day pager for the selected entry's values. With an empty list the adapter gets
     * null data.
     */
    private void setScaleDayPager() {
        ScaleData selectData = null;
        if(mScaleDataList.size() > 0) {
            selectData = mScaleDataList.get(mSelectedDataIndex);
        }

        mScaleDayPagerAdaper = new ScaleDayPagerAdapter(this, null, mScaleDataTypeViewOrder, selectData);

        vpDay.setAdapter(mScaleDayPagerAdaper);
        vpDay.addOnPageChangeListener(mScaleDayPagerAdaper);

    }

    private void setScalePagePager() {
        // Page count is the list size divided by mPagePerCount, rounded up. One sample at 7 per
        // page gives 1 page, so the pager goes to index 0. mUserInfo must already be loaded, since
        // its unit system is read here.
        mScalePageAdapter = new ScalePageAdapter(this, null, mScaleDataList, mPagePerCount, mUserInfo.getSi());

        vpPage.setAdapter(mScalePageAdapter);
        vpPage.addOnPageChangeListener(mScalePageAdapter);
        vpPage.setCurrentItem(mScalePageAdapter.getLastPageIndex(), true);
    }

    private void addCategory() {
        ScaleData selectData = null;

        if(mScaleDataList.size() > 0) {
            selectData = mScaleDataList.get(mSelectedDataIndex);
        }

        // Builds one category view per entry in the view order and keeps each in mCategoryViews at
        // the same index, so updateCategoryData can refresh them. Only the type equal to
        // mSelectScaleDataType (WEIGHT) starts selected. Values stay unset when no entry exists.
        for(int i = 0;i < mScaleDataTypeViewOrder.length;i++) {
            ScaleDataType dataType = mScaleDataTypeViewOrder[i];
            ScaleCategoryView categoryView = new ScaleCategoryView(this, null);
            categoryView.setScaleDataType(dataType, mUserInfo.getSi());
            if(dataType.equals(mSelectScaleDataType)) {
                categoryView.select();
            } else {
                categoryView.unSelect();
            }

            if(selectData != null) {
                float value = ScaleData.getValue(dataType, selectData, mUserInfo.getSi());
                categoryView.setValue(value);
            }

            mCategoryViews[i] = categoryView;

            llCategory.addView(categoryView);
        }

    }

    private void updateCategoryData() {

        // Refreshes each view's value from the selected entry, using the type the view itself
        // stores. It needs addCategory to have filled mCategoryViews first.
        for(int i = 0;i < mCategoryViews.length;i++) {
            ScaleCategoryView categoryView = mCategoryViews[i];
            ScaleData data = mScaleDataList.get(mSelectedDataIndex);
            if(data != null) {
                float value = ScaleData.getValue(categoryView.getScaleDataType(), data, mUserInfo.getSi());
                categoryView.setValue(value);
            }

        }
    }

    private void setDateText() {
        // Parses the entry's yyyy-MM-dd date and clears the time fields, so mDayCalendar holds
        // local midnight of that day. With an empty list, mDayCalendar keeps the current time.
        if(mScaleDataList.size() > 0) {
            long time = DateUtil.convertDateStringToTimemillisecond(mScaleDataList.get(mSelectedDataIndex).getDate(), "yyyy-MM-dd");
            mDayCalendar.setTimeInMillis(time);
            mDayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            mDayCalendar.set(Calendar.MINUTE, 0);
            mDayCalendar.set(Calendar.SECOND, 0);
            mDayCalendar.set(Calendar.MILLISECOND, 0);
        }


        Locale locale = getResources().getConfiguration().locale;
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTimeInMillis(mDayCalendar.getTimeInMillis());


        // FULL style spells out the weekday, month, day and year.
        String dateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        tvDate.setText(dateString);
    }

    /**
     * Public with a View parameter, the signature an android:onClick handler needs.
     */
    public void prevGuide(View view) {
        movePrevious();
    }

    public void nextGuide(View view) {
        moveNext();
    }

    private void drawGuide() {
        // CLOSE falls to default and draws nothing. moveNext finishes the activity instead of
        // drawing it.
        switch (mCurrentStep) {
            case MEASURE:
                drawMeasuerGuide();
                break;
            case STEPON:
                drawStepOnGuide();
                break;
            case FIND:
                drawFindGuide();
                break;
            case CONNECT:
                drawConnectGuide();
                break;
            case COMPLETE:
                drawCompleteGuide();
                break;
            default:
                break;
        }
    }

    private void drawMeasuerGuide() {

        ivFinger.setVisibility(View.VISIBLE);
        ivMeasure.setVisibility(View.VISIBLE);
        ivScale.setVisibility(View.INVISIBLE);
        rlDialog.setVisibility(View.INVISIBLE);

        int[] scaleRL = new int[2];
        int[] dayVPRL = new int[2];

        rlScaleDialog.getLocationInWindow(scaleRL);
        vpDay.getLocationInWindow(dayVPRL);

        int vpWidth = vpDay.getMeasuredWidth();
        int vpHeight = vpDay.getMeasuredHeight();

        // The scale graphic is sized from the pager's shorter side. scaleSize is 90% of it, and
        // scaleImageSize is half of what remains after 54dp padding on each side.
        double length = vpHeight <= vpWidth ? vpHeight : vpWidth;

        float scaleSize = (float)(length * 0.9);

        int padding = 54;

        float scaleImageSize = ( scaleSize - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, getResources().getDisplayMetrics()) * 2 ) / 2;

        // Window y positions become overlay margins by subtracting the overlay's own y. Example: a
        // 1000x800 px pager at y=300, overlay at y=100, density 2 (54dp = 108 px), marker 60 px
        // tall. Then scaleSize is 720, scaleImageSize is 252 and the gap is (360-252)/2 = 54, so
        // topMargin = 300+400+252+54-100-30 = 876.
        int topMargin = dayVPRL[1] + ( vpHeight / 2 ) + (int)scaleImageSize + (int)((( scaleSize / 2 ) - scaleImageSize) / 2) - scaleRL[1] - ivMeasure.getMeasuredHeight() / 2;
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)ivMeasure.getLayoutParams();
        param.topMargin = topMargin;
        ivMeasure.setLayoutParams(param);

        // Same position as the marker, raised by the finger's own height so the finger sits just
        // above it. With the numbers above and an 80 px finger, this gives 796.
        fingerTopMargin = dayVPRL[1] + vpDay.getMeasuredHeight() / 2 + (int)scaleImageSize + ((int)((( scaleSize / 2 ) - scaleImageSize) / 2)) - scaleRL[1] - ivMeasure.getMeasuredHeight() / 2 - ivFinger.getMeasuredHeight();
        RelativeLayout.LayoutParams fparam = (RelativeLayout.LayoutParams)ivFinger.getLayoutParams();
        fparam.topMargin = fingerTopMargin;
        ivFinger.setLayoutParams(fparam);

        // The timer moves the finger from this starting margin, so it must start after
        // fingerTopMargin is set.
        startAnimationTimer();

    }

    private void drawFindGuide() {

        ivFinger.setVisibility(View.INVISIBLE);
        ivMeasure.setVisibility(View.INVISIBLE);
        ivScale.setVisibility(View.INVISIBLE);

        // Both containers are cleared first because FIND, CONNECT and COMPLETE share them. Without
        // this, revisiting a step would stack a second copy of its content.
        llDialogContent.removeAllViews();
        llDialogButton.removeAllViews();

        rlDialog.setVisibility(View.VISIBLE);

        String message = getResources().getString(R.string.scale_waittoconnect);


        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.dialog_default_content, null);

        TextView tvDefaultTitle = (TextView)view.findViewById(R.id.tv_dialog_default_title);
        tvDefaultTitle.setVisibility(View.GONE);

        TextView tvDefaultMessage = (TextView)view.findViewById(R.id.tv_dialog_default_message);
        tvDefaultMessage.setText(message);

        llDialogContent.addView(view);

        String leftText = getResources().getString(R.string.common_cancel);
        View vi2 = vi.inflate(R.layout.dialog_button_one, null);

        // Only the label is set; no click listener is attached here.
        Button btnButtonOne = (Button)vi2.findViewById(R.id.btn_dialog_button_one);
        btnButtonOne.setText(leftText);

        llDialogButton.addView(vi2);

    }

    private void drawStepOnGuide() {

        ivFinger.setVisibility(View.INVISIBLE);
        ivMeasure.setVisibility(View.INVISIBLE);
        // Only the scale image is shown. The dialog is hidden, but its children stay until the
        // next dialog step clears them.
        ivScale.setVisibility(View.VISIBLE);
        rlDialog.setVisibility(View.INVISIBLE);

    }

    private void drawConnectGuide() {

        ivFinger.setVisibility(View.INVISIBLE);
        ivMeasure.setVisibility(View.INVISIBLE);
        ivScale.setVisibility(View.INVISIBLE);

        llDialogContent.removeAllViews();
        llDialogButton.removeAllViews();

        rlDialog.setVisibility(View.VISIBLE);

        // Same dialog layout as the FIND step, with the keep-on-scale message in place of the
        // wait-to-connect one.
        String message = getResources().getString(R.string.scale_keeponscale);

        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.dialog_default_content, null);

        TextView tvDefaultTitle = (TextView)view.findViewById(R.id.tv_dialog_default_title);
        tvDefaultTitle.setVisibility(View.GONE);

        TextView tvDefaultMessage = (TextView)view.findViewById(R.id.tv_dialog_default_message);
        tvDefaultMessage.setText(message);

        llDialogContent.addView(view);

        String leftText = getResources().getString(R.string.common_cancel);
        View vi2 = vi.inflate(R.layout.dialog_button_one, null);

        Button btnButtonOne = (Button)vi2.findViewById(R.id.btn_dialog_button_one);
        btnButtonOne.setText(leftText);

        llDialogButton.addView(vi2);

    }

    /**
     * Leaves the image views as CONNECT left them, all invisible, since COMPLETE is reached only
     * from CONNECT by Next.
     */
    private void drawCompleteGuide() {

        llDialogContent.removeAllViews();
        llDialogButton.removeAllViews();

        rlDialog.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogView = inflater.inflate(R.layout.dialog_weight_result, null);

        TextView tvValue = (TextView) dialogView.findViewById(R.id.tv_dialog_weight_value);
        TextView tvTime = (TextView) dialogView.findViewById(R.id.tv_dialog_weight_time);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_weight_message);

        String unit = getResources().getString(R.string.common_kilogram);

        // An si value of 1 switches the unit label, and the weight, to pounds.
        if (mUserInfo.getSi() == UnitUtil.UNIT_YARD_POUND) {
            unit = getResources().getString(R.string.common_pound);
        }

        ScaleData data = mScaleDataList.get(mSelectedDataIndex);
        // Weight of the sample entry in the user's unit with one decimal, so an SI user sees 70.0
        // followed by the kilogram label.
        tvValue.setText(String.format("%.1f%s", ScaleData.getValue(ScaleDataType.WEIGHT, data, mUserInfo.getSi()), unit));
        String timeFormat = getResources().getString(R.string.weight_result_time_format);

        // The time shown is now, not the entry's stored date.
        tvTime.setText(DateUtil.getDateStringForPattern(new Date(), timeFormat));

        tvMessage.setText(getResources().getString(R.string.scale_isyourweight));

        llDialogContent.addView(dialogView);

        String btLeftText = getResources().getString(R.string.common_no);
        String btRightText = getResources().getString(R.string.common_yes);

        View vi2 = inflater.inflate(R.layout.dialog_button_two, null);

        Button btnLeft = (Button)vi2.findViewById(R.id.btn_dialog_button_two_left);
        Button btnRight = (Button)vi2.findViewById(R.id.btn_dialog_button_two_right);

        btnLeft.setText(btLeftText);
        btnRight.setText(btRightText);

        llDialogButton.addView(vi2);
    }

    private void moveNext() {
        // Advances one ordinal. Reaching CLOSE ends the activity right here, so no call steps past
        // the last constant.
        mCurrentStep = GuideStep.values()[mCurrentStep.ordinal() + 1];

        if(mCurrentStep.equals(GuideStep.CLOSE)) {
            // Records that the guide was seen before leaving.
            SaveSettingUtil.setScaleGuideView(this, true);

            if(isOpenScaleActivity) {
                Intent intent = new Intent(this, ScaleActivity.class);
                startActivity(intent);
            }
            finish();
        } else {
            if(mCurrentStep.equals(GuideStep.COMPLETE)) {
                btnNext.setText(getString(R.string.common_complete));
            }

            // Leaving MEASURE shows Previous and its spacer, and stops the finger animation so it
            // no longer moves an image that is now hidden.
            if(mCurrentStep.equals(GuideStep.FIND)) {
                btnPrev.setVisibility(View.VISIBLE);
                spaceButton.setVisibility(View.VISIBLE);
                stopAnimationTimer();
            }

            drawGuide();
        }

    }

    private void movePrevious() {
        // Steps back one ordinal. Arriving at CONNECT restores the Next label changed at COMPLETE.
        // Arriving at MEASURE hides Previous, since there is no earlier step.
        mCurrentStep  = GuideStep.values()[mCurrentStep.ordinal() - 1];

        if(mCurrentStep.equals(GuideStep.CONNECT)) {
            btnNext.setText(getString(R.string.common_next));
        }

        if(mCurrentStep.equals(GuideStep.MEASURE)) {
            btnPrev.setVisibility(View.GONE);
            spaceButton.setVisibility(View.GONE);
        }

        // Returning to MEASURE re-runs drawMeasuerGuide, which recomputes fingerTopMargin and
        // starts a fresh timer.
        drawGuide();
    }

    private class AnimationTimerTask extends TimerTask {

        private int mIndex = 0;

        @Override
        public void run() {

            // The Timer runs on its own thread, so view changes are handed to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animationIndex++;

                    // Ticks alternate: odd ones lower the finger by half the marker height and
                    // even ones raise it back. With animationLength 3 the timer stops on tick 6,
                    // after moves on ticks 1 to 5, so the finger ends half a marker lower than it
                    // began.
                    if(animationIndex / 2 == animationLength) {
                        stopAnimationTimer();
                        return;
                    } else if(animationIndex % 2 == 0) {
                        fingerTopMargin = fingerTopMargin - ivMeasure.getMeasuredHeight() / 2;
                    } else if(animationIndex % 2 == 1) {
                        fingerTopMargin = fingerTopMargin + ivMeasure.getMeasuredHeight() / 2;
                    }

                    RelativeLayout.LayoutParams fparam = (RelativeLayout.LayoutParams)ivFinger.getLayoutParams();
                    fparam.topMargin = fingerTopMargin;
                    ivFinger.setLayoutParams(fparam);
                }
            });
        }
    }

    /**
     * First tick after 500 ms, then every 500 ms.
     */
    private void startAnimationTimer() {
        animationTimer = new Timer();
        animationTimer.schedule(new AnimationTimerTask(), 500, 500);

        // Resetting after schedule still comes before any tick, because the first tick waits 500
        // ms.
        animationIndex = 0;
    }

    private void stopAnimationTimer() {
        // The null check lets this run when the timer already stopped itself or was never started.
        if(animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
    }
}
