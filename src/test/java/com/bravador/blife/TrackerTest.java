/*
 * Tests the tracker screen for a logged-in band user whose days are seeded from the 1st of this
 * month. It covers the newest day on open, switching data type through tiles and pagers, picking a
 * day on the calendar screen, and the hourly chart dialogs. tracker() writes the days to the local
 * database before the app starts, so it must come first in each test. Selection state that the
 * views keep private (mWeekGraphs, mSelectedDataType, mSelectedIndex, mRegionArray, mValues) is
 * read by reflection.
 */
package com.bravador.blife;

import static com.bravador.blife.Screens.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.TrackerDataType;
import com.bravador.blife.view.DayView;
import com.bravador.blife.view.TrackerPageView;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Calendar;

import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class TrackerTest {

    /**
     * Writes through the test Application's context, so the app reads these rows once it starts.
     */
    private final BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());

    /** The first of this month plus the given days, as "yyyy-MM-dd". */
    private static String date(int plusDays) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Adding rather than setting lets a day past the month's end carry into the next month;
        // for example, plusDays 21 gives the 22nd of this month.
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return String.format("%tF", day);
    }

    /** A logged-in band user with the given number of synced days, from the 1st of this month. */
    private Device tracker(int days) throws Exception {
        Accounts.loggedIn(Accounts.withDevice("C3:00:00:00:00:01", DeviceType.BBAND));
        for (int i = 0; i < days; i++) {
            // Each value scales with i + 1; the first one gives the 22nd 22,000 and the 2nd 2000,
            // which the step tests expect.
            db.setDayActivity(HomeTest.day(date(i), 1000 * (i + 1), 100 * (i + 1), 10 * (i + 1), i + 1));
        }
        // The days are already stored before launch, and the tracker is reached from the card home
        // menu the way a user would reach it.
        Device device = AccountJobsTest.start();
        device.waitFor(CardHomeActivity.class).findViewById(R.id.iv_cardhome_menu_tracker).performClick();
        device.waitFor(TrackerActivity.class);
        // Lets a second of app time pass so the pagers fill before the test reads them.
        device.pass(Duration.ofSeconds(1));
        return device;
    }

    private static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException if the field is renamed.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The week page the pager shows. */
    private static TrackerPageView page(TrackerActivity tracker) throws Exception {
        ViewPager pager = tracker.findViewById(R.id.vp_tracker_page);
        // The adapter keeps one view per week page in this private array, indexed like the pager's
        // items.
        View[] pages = (View[]) field(pager.getAdapter(), "mWeekGraphs");
        return (TrackerPageView) pages[pager.getCurrentItem()];
    }

    /**
     * A down event and then an up event 50 ms later at the same local point make a tap that goes
     * through the view's own touch handling, unlike performClick.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String fullDate(String date) {
        // Uses the default locale's FULL style, the form the tracker header is expected to show.
        return DateFormat.getDateInstance(DateFormat.FULL).format(com.bravador.blife.util.DateUtil.getDateFromString(date));
    }

    @Test
    public void trackerShowsTheNewestDayAndChangesType() throws Exception {
        Device device = tracker(22);
        TrackerActivity tracker = (TrackerActivity) device.top();
        TextView header = tracker.findViewById(R.id.tv_tracker_date);
        assertEquals(fullDate(date(21)), header.getText().toString());
        assertTrue(texts(tracker).contains("22,000"));
        ViewPager days = tracker.findViewById(R.id.vp_tracker_day);
        ViewPager weeks = tracker.findViewById(R.id.vp_tracker_page);
        assertEquals(0, days.getCurrentItem());
        // The 22 days split from the newest backward into pages of 1, 7, 7 and 7 days, so the
        // newest day is on the last page, item 3.
        assertEquals(3, weeks.getCurrentItem());

        ViewGroup tiles = tracker.findViewById(R.id.ll_tracker_category);
        // Tapping the second tile moves the day pager to item 1. Another week page then shows
        // CALORIES too, so the chosen type reaches every page.
        tiles.getChildAt(1).findViewById(R.id.ll_view_category).performClick();
        assertEquals(1, days.getCurrentItem());
        weeks.setCurrentItem(1, false);
        device.pass(Duration.ofMillis(500));
        assertEquals(TrackerDataType.CALORIES, field(page(tracker), "mSelectedDataType"));

        days.setCurrentItem(2, false);
        device.pass(Duration.ofMillis(500));
        assertEquals(TrackerDataType.DISTANCE, field(page(tracker), "mSelectedDataType"));
        // Swiping the day pager selects DISTANCE as well, and the matching tile's title turns
        // opaque white.
        assertEquals(0xFFFFFFFF, ((TextView) tiles.getChildAt(2).findViewById(R.id.tv_view_category_title)).getCurrentTextColor());

        TrackerPageView week = page(tracker);
        // One touch region per bar. Index 2 on page 1 is that page's third day, the 4th, which is
        // date(3).
        Region bar = ((Region[]) field(week, "mRegionArray"))[2];
        touch(week, bar.getBounds().exactCenterX(), bar.getBounds().exactCenterY());
        // Page 1 holds days 2 to 8 (the first page holds the 22nd's remainder, one day).
        assertEquals(fullDate(date(3)), header.getText().toString());
    }

    private TrackerActivity pickInCalendar(Device device, int plusDays) throws Exception {
        TrackerActivity tracker = (TrackerActivity) device.top();
        // Tapping the date header opens the calendar screen, and tapping a day there returns to
        // the tracker.
        tracker.findViewById(R.id.tv_tracker_date).performClick();
        CalendarActivity calendar = device.waitFor(CalendarActivity.class);
        CompactCalendarView month = calendar.findViewById(R.id.cv_calendar);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the cell index in a Sunday-first grid. For example, if the 1st is a Wednesday,
        // its offset is 3, so plusDays 1 gives cell 4: column 4 of the first week row.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + plusDays;
        // Treats the view as seven equal rows with the first taken by weekday labels, hence the +
        // 1; the 0.5 aims at the centre of the cell.
        touch(month, (cell % 7 + 0.5f) * month.getWidth() / 7, (cell / 7 + 1.5f) * month.getHeight() / 7);
        device.waitFor(TrackerActivity.class);
        device.pass(Duration.ofSeconds(1));
        // Returns the tracker captured before the calendar opened, so the test depends on that
        // same activity being resumed.
        return tracker;
    }

    @Test
    public void calendarShowsTheMonthAndPicksADayInAShortFirstPage() throws Exception {
        Device device = tracker(10);
        TrackerActivity tracker = (TrackerActivity) device.top();
        tracker.findViewById(R.id.tv_tracker_date).performClick();
        CalendarActivity calendar = device.waitFor(CalendarActivity.class);
        Calendar today = Calendar.getInstance();
        // The calendar's month header uses a Korean year and month form.
        String month = today.get(Calendar.YEAR) + "년 " + (today.get(Calendar.MONTH) + 1) + "월";
        TextView header = calendar.findViewById(R.id.tv_calendar_date);
        assertEquals(month, header.getText().toString());
        assertEquals("1회", ((TextView) calendar.findViewById(R.id.tv_calendar_emphasis_count)).getText().toString());
        assertEquals("9회", ((TextView) calendar.findViewById(R.id.tv_calendar_disregard_count)).getText().toString());
        // The activity list holds one row per seeded day.
        assertEquals(10, ((ViewGroup) calendar.findViewById(R.id.ll_calendar_activity_list)).getChildCount());
        CompactCalendarView view = calendar.findViewById(R.id.cv_calendar);
        // The 10th, the last seeded day, carries one event marker.
        assertEquals(1, view.getEvents(com.bravador.blife.util.DateUtil.getDateFromString(date(9))).size());

        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * 0.9f, 100, 0));
        // Dragging from 90% to 10% of the width is a left swipe, which moves to another month
        // where the count is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, 100, 0));
        assertFalse(month.equals(header.getText().toString()));
        assertEquals("0회", ((TextView) calendar.findViewById(R.id.tv_calendar_emphasis_count)).getText().toString());
        calendar.findViewById(R.id.tv_calendar_today).performClick();
        assertEquals(month, header.getText().toString());
        // Closing the calendar without a pick leaves the tracker as it was.
        calendar.finish();
        device.waitFor(TrackerActivity.class);

        // The first week page holds the 10 days' remainder, three days: the 2nd is its second bar.
        pickInCalendar(device, 1);
        assertEquals(fullDate(date(1)), ((TextView) tracker.findViewById(R.id.tv_tracker_date)).getText().toString());
        assertEquals(0, ((ViewPager) tracker.findViewById(R.id.vp_tracker_page)).getCurrentItem());
        // mSelectedIndex is 1, the second bar on the first page.
        assertEquals(1, field(page(tracker), "mSelectedIndex"));
    }

    @Test
    public void calendarPickWithAMultipleOfSevenDays() throws Exception {
        // With 14 days, page 0 holds the 1st to the 7th, so the 4th is at index 3.
        Device device = tracker(14);
        TrackerActivity tracker = pickInCalendar(device, 3);
        assertEquals(fullDate(date(3)), ((TextView) tracker.findViewById(R.id.tv_tracker_date)).getText().toString());
        assertEquals(0, ((ViewPager) tracker.findViewById(R.id.vp_tracker_page)).getCurrentItem());
        assertEquals(3, field(page(tracker), "mSelectedIndex"));
    }

    @Test
    public void calendarPickOnTheOnlyPage() throws Exception {
        // Five days fit on one page, so the 3rd is at index 2 with no page to change.
        Device device = tracker(5);
        TrackerActivity tracker = pickInCalendar(device, 2);
        assertEquals(fullDate(date(2)), ((TextView) tracker.findViewById(R.id.tv_tracker_date)).getText().toString());
        assertEquals(2, field(page(tracker), "mSelectedIndex"));
    }

    /** The value on the day pager's tile of the type, which opens its hourly chart. */
    private static View tileValue(TrackerActivity tracker, TrackerDataType type) {
        ViewGroup days = tracker.findViewById(R.id.vp_tracker_day);
        // Only the pages the pager currently holds as children are searched; a type whose page is
        // not laid out fails the test.
        for (int i = 0; i < days.getChildCount(); i++) {
            View value = days.getChildAt(i).findViewById(R.id.tv_view_day_text_value);
            if (value != null && type.equals(value.getTag())) {
                return value;
            }
        }
        throw new AssertionError(type + " is not on the pager");
    }

    @Test
    public void hourlyChartSumsTheDaysHours() throws Exception {
        // With two days seeded, the 2nd is shown; its 2000 steps all land in hour 9 of the 24-hour
        // chart.
        Device device = tracker(2);
        TrackerActivity tracker = (TrackerActivity) device.top();
        tileValue(tracker, TrackerDataType.STEP).performClick();
        Dialog chart = ShadowDialog.getLatestDialog();
        float[] hours = (float[]) field(chart.findViewById(R.id.dsv_dialog_stepchart), "mValues");
        float[] expected = new float[24];
        expected[9] = 2000;
        assertArrayEquals(expected, hours, 0);
        assertEquals("Steps", ((TextView) chart.findViewById(R.id.tv_dialog_stepchart_title)).getText().toString());
        chart.findViewById(R.id.ll_dialog_stepchart_confirm).performClick();
        assertFalse(chart.isShowing());

        // The older band's calories are in hundredths of a kcal, as its tiles show them.
        tileValue(tracker, TrackerDataType.CALORIES).performClick();
        // The stored calorie value of 200, in hundredths, gives 2.
        expected[9] = 2;
        assertArrayEquals(expected, (float[]) field(ShadowDialog.getLatestDialog().findViewById(R.id.dsv_dialog_stepchart), "mValues"), 0);
    }

    @Test
    public void emptyHistoryOpensNoChart() throws Exception {
        Device device = tracker(0);
        // The latest dialog is recorded before the tap, so an unchanged one, whether null or an
        // older dialog, proves that no chart opened.
        Dialog before = ShadowDialog.getLatestDialog();
        tileValue((TrackerActivity) device.top(), TrackerDataType.STEP).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
