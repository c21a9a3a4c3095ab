/*
 * Shows a monthly step-activity calendar and returns a chosen date to the screen that opened it.
 * On create, on each month scroll and on a tap of the today control, setDate writes the year and
 * month header. setMonthActivity then loads that month's stored day activities from the database,
 * marks each day with a colored event, and fills the item list and the met and missed counters.
 * Tapping a day that has an event ends the activity with RESULT_OK and puts the date, as
 * yyyy-MM-dd, under EXTRAS_SELECTED_DATE. Tapping a day without an event does nothing.
 */
package com.bravador.blife;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.databinding.ActivityCalendarBinding;
import com.bravador.blife.databinding.ViewCalendarActivityItemBinding;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.util.DateUtil;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Log;

public class CalendarActivity extends Activity {
    /**
     * The caller reads the picked date string from the result intent under this extra key.
     */
    public static final String EXTRAS_SELECTED_DATE = "selecteddate";

    private final String TAG = CalendarActivity.class.getSimpleName();
    /**
     * A day counts as met at this step count or above: 10000 steps meets it, and 9999 falls short.
     */
    private final int STEP_TARGET = 10000;

    private BLifeDBManager mDBManager;
    private ActivityCalendarBinding binding;
    /**
     * Captured once in onCreate, so the today control returns to the day the screen opened on.
     */
    private Calendar mTodayCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_calendar);

        mDBManager = new BLifeDBManager(this);

        mTodayCalendar = Calendar.getInstance();
        setDate(mTodayCalendar);
        setMonthActivity(mTodayCalendar);

        binding.cvCalendar.setCurrentDate(mTodayCalendar.getTime());
        binding.cvCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        binding.cvCalendar.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                List<Event> events = binding.cvCalendar.getEvents(dateClicked);
                // Only days with a stored activity carry an event, so taps on days without data
                // are ignored.
                if (events == null || events.size() <= 0) {
                    return;
                }
                Log.e(TAG, "달력 선택 날짜 : " + DateUtil.getDateStringForPattern(dateClicked, "yyyy-MM-dd"));

                Intent intent = new Intent();
                intent.putExtra(EXTRAS_SELECTED_DATE, DateUtil.getDateStringForPattern(dateClicked, "yyyy-MM-dd"));
                // Hands the date back as the activity result, in the same yyyy-MM-dd form used for
                // the month query.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // Only the year, the month and the month length are read from this calendar later,
                // so the first day of the month is enough.
                Calendar targetCalendar = Calendar.getInstance();
                targetCalendar.setTime(firstDayOfNewMonth);
                setDate(targetCalendar);
                setMonthActivity(targetCalendar);
            }
        });

        binding.ivCalendarBack.setOnClickListener(view -> finish());
        binding.tvCalendarToday.setOnClickListener(view -> {
            // Moves the view back to the captured today, then reloads the header and the data for
            // that month.
            binding.cvCalendar.setCurrentDate(mTodayCalendar.getTime());
            setDate(mTodayCalendar);
            setMonthActivity(mTodayCalendar);
        });
    }

    /**
     * Builds the first and last date strings of the month, queries the database for that range,
     * and rebuilds the calendar events, the item list and both counters from scratch.
     */
    private void setMonthActivity(Calendar calendar) {
        // getActualMaximum gives the real length of the month, for example 30 for April, or 28 or
        // 29 for February depending on the year, so the end of the range is a valid day.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month index 2 becomes 3 and is then padded to "03"
        // below.
        int month = calendar.get(Calendar.MONTH) + 1;

        // Zero-padding gives fixed-width yyyy-MM-dd strings for both ends of the range.
        String startDate = year + "-" + String.format("%02d", month) + "-01";
        String endDate = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", maxDay);

        List<DayActivity> list = mDBManager.getDayActivityList(startDate, endDate);
        // Clearing both first keeps events and rows from an earlier load, of this month or
        // another, from piling up.
        binding.cvCalendar.removeAllEvents();
        binding.llCalendarActivityList.removeAllViews();

        int emphasis = 0;
        int disregard = 0;
        String content;
        Drawable indicator;
        for (DayActivity data : list) {
            // Each row's date string is parsed back to a Date, which supplies both the short label
            // and the event timestamp.
            Date date = DateUtil.getDateFromString(data.getDate());
            Calendar calen = Calendar.getInstance();
            calen.setTime(date);
            String dateString = getShortDateString(calen);
            // Each row takes exactly one branch, so emphasis plus disregard equals the number of
            // rows returned.
            if (data.getStep() >= STEP_TARGET) {
                content = "달성";
                indicator = getResources().getDrawable(R.drawable.shape_left_round_solid_salmon);
                emphasis++;
                calen = Calendar.getInstance();
                calen.setTime(date);
                // The event's millisecond time places a salmon dot on that day; the else branch
                // uses warm grey.
                Event event = new Event(getResources().getColor(R.color.salmon), calen.getTimeInMillis());
                binding.cvCalendar.addEvent(event, true);
            } else {
                content = "미달성";
                indicator = getResources().getDrawable(R.drawable.shape_left_round_solid_wargrey);
                disregard++;
                calen = Calendar.getInstance();
                calen.setTime(date);
                Event event = new Event(getResources().getColor(R.color.warm_grey), calen.getTimeInMillis());
                binding.cvCalendar.addEvent(event, true);
            }
            addActivityItem(content, indicator, dateString);
        }

        // The counters are written even when the list is empty, and then show 0 for both.
        binding.tvCalendarEmphasisTitle.setText(getResources().getString(R.string.calendar_target_success));
        binding.tvCalendarEmphasisCount.setText(emphasis + "회");
        binding.tvCalendarDisregardTitle.setText(getResources().getString(R.string.calendar_target_failure));
        binding.tvCalendarDisregardCount.setText(disregard + "회");
    }

    private void addActivityItem(String content, Drawable indicator, String date) {
        // Inflated with attach set to true, so each item is appended to the list in query order.
        ViewCalendarActivityItemBinding itemBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_calendar_activity_item, binding.llCalendarActivityList, true);
        itemBinding.tvCalendarActivityItemContent.setText(content);
        itemBinding.viewCalendarActivityItemIndicator.setBackground(indicator);
        itemBinding.tvCalendarActivityItemDate.setText(date);
    }

    /**
     * Formats a two-digit month and day with unit suffixes; for example, month index 0 and day 5
     * give "01월 05일".
     */
    private String getShortDateString(Calendar calendar) {
        String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
        String date = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));
        return month + "월 " + date + "일";
    }

    private void setDate(Calendar calendar) {
        // The header shows the month without padding, unlike the padded short labels.
        binding.tvCalendarDate.setText(calendar.get(Calendar.YEAR) + "년 " + (calendar.get(Calendar.MONTH) + 1) + "월");
    }
}
