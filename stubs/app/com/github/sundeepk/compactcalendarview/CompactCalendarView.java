/*
 * Draws one month on a seven-by-seven grid, with the first row for weekday initials. A swipe over
 * a quarter of the width changes the month, and any shorter touch is taken as a day click.
 */
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the compact calendar view (com.github.sundeepk:compact-calendar-view is not served
 * here), with only what the calendar screen calls: it draws one month, a row of weekday initials
 * and a dot under each day that has events, reports a tapped day, and turns the month on a
 * horizontal swipe.
 */
public class CompactCalendarView extends View {

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    /**
     * The initials here are fixed English letters, whereas the library takes the weekday names
     * from the locale.
     */
    private static final String[] WEEKDAYS = {"S", "M", "T", "W", "T", "F", "S"};

    private final Calendar mMonth = Calendar.getInstance();
    private final List<Event> mEvents = new ArrayList<>();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFirstDayOfWeek = Calendar.SUNDAY;
    private CompactCalendarViewListener mListener;
    private float mDownX;

    public CompactCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        setCurrentDate(new Date());
    }

    public void setCurrentDate(Date date) {
        mMonth.setTime(date);
        startOfDay(mMonth);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void setFirstDayOfWeek(int dayOfWeek) {
        mFirstDayOfWeek = dayOfWeek;
        invalidate();
    }

    public void setListener(CompactCalendarViewListener listener) {
        mListener = listener;
    }

    public void addEvent(Event event, boolean shouldInvalidate) {
        mEvents.add(event);
        if (shouldInvalidate) {
            invalidate();
        }
    }

    public void removeAllEvents() {
        mEvents.clear();
        invalidate();
    }

    /** The events on the calendar day of the given date. */
    public List<Event> getEvents(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        List<Event> events = new ArrayList<>();
        Calendar eventDay = Calendar.getInstance();
        for (Event event : mEvents) {
            eventDay.setTimeInMillis(event.getTimeInMillis());
            if (eventDay.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && eventDay.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                events.add(event);
            }
        }
        return events;
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The column of the month's first day. */
    private int firstColumn() {
        return (mMonth.get(Calendar.DAY_OF_WEEK) - mFirstDayOfWeek + 7) % 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / 7f;
        float textOffset = mTextPaint.getTextSize() / 3;
        for (int column = 0; column < 7; column++) {
            canvas.drawText(WEEKDAYS[(mFirstDayOfWeek - 1 + column) % 7], (column + 0.5f) * cellWidth,
                    0.5f * cellHeight + textOffset, mTextPaint);
        }
        Calendar day = (Calendar) mMonth.clone();
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            int cell = firstColumn() + i;
            float x = (cell % 7 + 0.5f) * cellWidth;
            float y = (cell / 7 + 1.5f) * cellHeight;
            day.set(Calendar.DAY_OF_MONTH, i + 1);
            canvas.drawText(String.valueOf(i + 1), x, y + textOffset, mTextPaint);
            List<Event> events = getEvents(day.getTime());
            if (!events.isEmpty()) {
                // This stub draws a single dot in the first event's colour, whatever the count,
                // whereas the library draws up to three indicators and a plus beyond that.
                mDotPaint.setColor(events.get(0).getColor());
                canvas.drawCircle(x, y + cellHeight * 0.32f, cellHeight * 0.08f, mDotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            return true;
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) > getWidth() / 4f) {
                mMonth.add(Calendar.MONTH, dx < 0 ? 1 : -1);
                invalidate();
                if (mListener != null) {
                    mListener.onMonthScroll(mMonth.getTime());
                }
            } else {
                Date tapped = dayAt(event.getX(), event.getY());
                if (tapped != null && mListener != null) {
                    mListener.onDayClick(tapped);
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    /** The day drawn at (x, y), or null over the weekday row and the empty cells. */
    private Date dayAt(float x, float y) {
        int row = (int) (y / (getHeight() / 7f));
        int column = (int) (x / (getWidth() / 7f));
        int dayOfMonth = (row - 1) * 7 + column - firstColumn() + 1;
        if (row < 1 || column > 6 || dayOfMonth < 1 || dayOfMonth > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        Calendar day = (Calendar) mMonth.clone();
        day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return day.getTime();
    }
}
