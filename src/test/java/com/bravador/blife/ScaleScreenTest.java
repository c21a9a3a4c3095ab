package com.bravador.blife;

import static com.bravador.blife.Accounts.call;
import static com.bravador.blife.Screens.tap;
import static com.bravador.blife.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.ScaleDataType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.view.DayScaleCircleView;
import com.bravador.blife.view.ScalePageView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.net.URI;
import java.text.DateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;
import devices.StandInScale;
import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScaleScreenTest {

    private final BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());

    /**
     * Reads a private field by name, walking up from the object's class through its superclasses
     * until one of them declares it.
     */
    private static Object field(Object object, String name) throws Exception {
        Class<?> type = object.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }

    /** A finger on a point inside the region. */
    private static void touch(View view, Region region) {
        Rect bounds = region.getBounds();
        // Scans the region's bounding box on a two-pixel grid and touches the first point inside
        // the region itself, since a ring segment's bounds also cover points outside the segment.
        for (int y = bounds.top; y < bounds.bottom; y += 2) {
            for (int x = bounds.left; x < bounds.right; x += 2) {
                if (region.contains(x, y)) {
                    long now = SystemClock.uptimeMillis();
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                    // The up comes 50 ms after the down at the same point, so the view sees a tap,
                    // not a drag.
                    view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                    return;
                }
            }
        }
        // Reached only when no grid point falls inside the region.
        throw new AssertionError("empty region");
    }

    private static ScaleData reading(UserInfo user, String date, float weight) {
        ScaleData reading = new ScaleData();
        reading.setEmail(user.getEmail());
        reading.setDate(date);
        reading.setWeight(weight);
        // Fat follows the weight: 61 kg gives 26.1, the value the history test looks for.
        reading.setFat(20 + weight / 10);
        reading.setMuscle(30);
        reading.setWater(55);
        reading.setBone(2.8f);
        reading.setVisceralFat(7);
        reading.setBmi(23.1f);
        reading.setBmr(1600);
        return reading;
    }

    /** A logged-in user who has seen the guide, with a reading a day from the given days back. */
    private Device scale(UserInfo user, int readings) throws Exception {
        Accounts.loggedIn(user);
        // Marking the guide as seen makes the home menu open the scale screen instead of the
        // guide.
        SaveSettingUtil.setScaleGuideView(RuntimeEnvironment.getApplication(), true);
        // Readings run from the given number of days back up to yesterday, weighing 60 plus the
        // days back: with 10, ten days back weighs 70 and yesterday weighs 61. None is for today.
        for (int back = readings; back > 0; back--) {
            db.setScaleData(reading(user, LocalDate.now().minusDays(back).toString(), 60 + back), 0);
        }
        Device device = AccountJobsTest.start();
        device.waitFor(CardHomeActivity.class).findViewById(R.id.iv_cardhome_menu_scale).performClick();
        device.waitFor(ScaleActivity.class);
        // One second lets the pagers lay out before tests read them.
        device.pass(Duration.ofSeconds(1));
        return device;
    }

    private static DayScaleCircleView ring(ScaleActivity screen) {
        ViewPager pager = screen.findViewById(R.id.vp_activity_scale_day);
        // The pager keeps several pages as children, and the one whose left edge equals the scroll
        // offset is the page on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((ScaleDayPagerAdapter) pager.getAdapter()).isViewFromObject(page, page) && page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.dscv_child_newhome_day_weightscale);
            }
        }
        throw new AssertionError("no ring");
    }

    /** The graph page in front, scrolled into view as a user would. */
    private static ScalePageView graph(ScaleActivity screen) throws Exception {
        ViewPager pager = screen.findViewById(R.id.vp_activity_scale_page);
        ((android.widget.ScrollView) pager.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        // The adapter's private page array, indexed by the current item, gives the page in front.
        View[] pages = (View[]) field(pager.getAdapter(), "mWeekGraphs");
        return (ScalePageView) pages[pager.getCurrentItem()];
    }

    private static String header(ScaleActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_activity_scale_date)).getText().toString();
    }

    private static String fullDate(LocalDate date) {
        // Uses the default locale's full date style, which the header is expected to match
        // exactly, so the test does not depend on one language.
        return DateFormat.getDateInstance(DateFormat.FULL).format(java.sql.Date.valueOf(date));
    }

    @Test
    public void historyShowsTheNewestReadingAndChangesType() throws Exception {
        Device device = scale(Accounts.registered(), 10);
        ScaleActivity screen = (ScaleActivity) device.top();
        // The header starts on yesterday, the newest seeded reading.
        assertEquals(fullDate(LocalDate.now().minusDays(1)), header(screen));
        List<String> shown = texts(screen);
        for (String text : new String[] {"Weight", "61.0", "kg", "Body fat", "26.1", "%", "Visceral fat", "7", "BMR", "1600", "BMI", "23.1"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        ViewPager rings = screen.findViewById(R.id.vp_activity_scale_day);
        ViewPager graphs = screen.findViewById(R.id.vp_activity_scale_page);
        assertEquals(0, rings.getCurrentItem());
        assertEquals(1, graphs.getCurrentItem());

        ViewGroup tiles = screen.findViewById(R.id.ll_activity_scale_category);
        // Tapping the second category tile moves the ring to item 1 and switches the graph to body
        // fat, and turning to the other graph page keeps that type.
        tiles.getChildAt(1).findViewById(R.id.ll_view_activity_scale_category).performClick();
        device.pass(Duration.ofMillis(500));
        assertEquals(1, rings.getCurrentItem());
        assertEquals(ScaleDataType.FAT, field(graph(screen), "mSelectedScaleType"));
        graphs.setCurrentItem(0, false);
        device.pass(Duration.ofMillis(500));
        assertEquals(ScaleDataType.FAT, field(graph(screen), "mSelectedScaleType"));

        rings.setCurrentItem(3, false);
        device.pass(Duration.ofMillis(500));
        // The tile for the ring's current item gets an opaque white title.
        assertEquals(0xFFFFFFFF, ((TextView) tiles.getChildAt(3).findViewById(R.id.tv_activity_scale_category_title)).getCurrentTextColor());

        DayScaleCircleView ring = ring(screen);
        // The ring's bone segment is found by the enum's position in its region array, and
        // touching it must move the ring to item 5.
        touch(ring, ((Region[]) field(ring, "mRegionArray"))[ScaleDataType.BONE.ordinal()]);
        device.pass(Duration.ofMillis(500));
        assertEquals(5, rings.getCurrentItem());

        // Index 1 on the graph page in front, item 0 after the switch above, is expected to be the
        // reading nine days back, and the header follows the tapped reading.
        tapGraph(device, screen, 1);
        assertEquals(fullDate(LocalDate.now().minusDays(9)), header(screen));
    }

    /** Taps the reading at the index of the graph page shown. */
    private static void tapGraph(Device device, ScaleActivity screen, int index) throws Exception {
        ScalePageView graph = graph(screen);
        // A short pass after the page is scrolled into view, before its regions are read.
        device.pass(Duration.ofMillis(100));
        touch(graph, ((Region[]) field(graph, "mRegionArray"))[index]);
    }

    @Test
    public void fourteenReadingsMakeTwoFullPages() throws Exception {
        Device device = scale(Accounts.registered(), 14);
        ScaleActivity screen = (ScaleActivity) device.top();
        ViewPager graphs = screen.findViewById(R.id.vp_activity_scale_page);
        graphs.setCurrentItem(0, false);
        device.pass(Duration.ofMillis(500));
        assertEquals(fullDate(LocalDate.now().minusDays(8)), header(screen));
        graphs.setCurrentItem(1, false);
        device.pass(Duration.ofMillis(500));
        tapGraph(device, screen, 0);
        assertEquals(fullDate(LocalDate.now().minusDays(7)), header(screen));
    }

    @Test
    public void noStoredReadingShowsToday() throws Exception {
        ScaleActivity screen = (ScaleActivity) scale(Accounts.registered(), 0).top();
        assertEquals(fullDate(LocalDate.now()), header(screen));
        // With nothing stored, the graph adapter has no pages.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.vp_activity_scale_page)).getAdapter().getCount());
    }

    /** Taps the ring's measure segment and runs the phone until the result dialog shows. */
    private void measure(Device device, ScaleActivity screen) throws Exception {
        DayScaleCircleView ring = ring(screen);
        // mMeasureRegion is the ring's measure segment, apart from its per-type segments.
        touch(ring, (Region) field(ring, "mMeasureRegion"));
        awaitReading(device);
    }

    /** Runs the phone until the reading's dialog shows. */
    private static void awaitReading(Device device) {
        // Waits for a showing dialog that contains the weight value view, so other dialogs don't
        // end the wait.
        device.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value) != null);
    }

    @Test
    public void measureKeepsAnImperialUsersReadingAndUploadsIt() throws Exception {
        UserInfo user = Accounts.user(Accounts.newEmail(), "secret12");
        // Unit setting 1 makes the dialog and screen show pounds: 70.5 kg is shown as 155.4lb, and
        // the user's weight is saved in that unit.
        user.setSi(1);
        user.setHeight(5.6f);
        user.setId(Accounts.register(user));
        Device device = scale(user, 2);
        ScaleActivity screen = (ScaleActivity) device.top();
        StandInScale scale = new StandInScale("Body Scale", "C4:00:00:00:00:01");
        scale.turnOn(-50);
        scale.stepOn(70.5f, 22.3f, 55.1f, 31.2f, 2.9f, 8);
        measure(device, screen);
        assertEquals("155.4lb", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value)).getText().toString());
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
        // Waits until nothing is left to upload; by then the user's weight holds the new reading
        // in pounds.
        device.waitUntil(() -> db.getNotUploadScaleDataList() == null);
        assertEquals(155.4f, db.getUserInfo().getWeight(), 0.01f);
        assertEquals(fullDate(LocalDate.now()), header(screen));
        assertTrue(texts(screen).contains("155.4"));
        assertTrue(texts(screen).contains("lb"));
        JsonObject uploaded = call(JsonObject.class, cb -> HttpApi.getScaleDataList(user.getEmail(), cb));
        // Three readings on the server: the two seeded ones and the new one, all sent once nothing
        // is pending.
        assertEquals(3, uploaded.getAsJsonArray("ScaleDataList").size());
    }

    @Test
    public void noKeepsNothing() throws Exception {
        Device device = scale(Accounts.registered(), 1);
        StandInScale scale = new StandInScale("Body Scale", "C4:00:00:00:00:02");
        scale.turnOn(-50);
        scale.stepOn(64.0f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        measure(device, (ScaleActivity) device.top());
        assertEquals("64.0kg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value)).getText().toString());
        // The left button discards the reading, so the store keeps only the seeded one and the
        // user's weight is left as it was.
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_left).performClick();
        device.pass(Duration.ofMillis(500));
        assertEquals(1, db.getScaleDataDateAllList().size());
        assertEquals(65f, db.getUserInfo().getWeight(), 0);
    }

    @Test
    public void noScaleShowsNotFoundAndOkScansAgain() throws Exception {
        Device device = scale(Accounts.registered(), 1);
        ScaleActivity screen = (ScaleActivity) device.top();
        DayScaleCircleView ring = ring(screen);
        touch(ring, (Region) field(ring, "mMeasureRegion"));
        // Nine seconds with no scale turned on ends the search in the not-found dialog.
        device.pass(Duration.ofSeconds(9));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(screen.getString(R.string.scale_notfound)));
        // The scale is turned on only now, and the dialog's right button starts a new scan that
        // finds it.
        StandInScale scale = new StandInScale("Body Scale", "C4:00:00:00:00:03");
        scale.turnOn(-50);
        scale.stepOn(66.0f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value) != null);
        assertEquals("66.0kg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value)).getText().toString());
    }

    @Test
    public void refusedUploadStaysPending() throws Exception {
        Device device = scale(Accounts.registered(), 1);
        StandInScale scale = new StandInScale("Body Scale", "C4:00:00:00:00:04");
        scale.turnOn(-50);
        scale.stepOn(63.0f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        measure(device, (ScaleActivity) device.top());
        BackendServer server = BackendServer.shared();
        // The port is kept so the server restarts on the same address in finally, where later
        // tests still expect it.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
            device.pass(Duration.ofSeconds(1));
            device.waitUntil(() -> db.getScaleDataDateAllList().size() == 2);
            // Half a second of real time lets the failing network call finish before settle runs
            // what it posted.
            Thread.sleep(500);
            device.settle();
            // Both the seeded reading and the new one stay pending after the refused upload.
            assertEquals(2, db.getNotUploadScaleDataList().size());
        } finally {
            server.start(port);
        }
    }

    @Test
    public void guideWalksItsStepsThenOpensTheScaleScreen() throws Exception {
        Accounts.loggedIn();
        Device device = AccountJobsTest.start();
        device.waitFor(CardHomeActivity.class).findViewById(R.id.iv_cardhome_menu_scale).performClick();
        ScaleGuideActivity guide = device.waitFor(ScaleGuideActivity.class);
        device.pass(Duration.ofSeconds(1));
        assertEquals(View.GONE, guide.findViewById(R.id.btn_activity_scale_guide_prev).getVisibility());
        // Four taps of next reach the last step, where the button reads as complete; a fifth tap
        // opens the scale screen and finishes the guide.
        for (int step = 0; step < 4; step++) {
            guide.findViewById(R.id.btn_activity_scale_guide_next).performClick();
            device.pass(Duration.ofMillis(300));
        }
        assertEquals(guide.getString(R.string.common_complete), ((TextView) guide.findViewById(R.id.btn_activity_scale_guide_next)).getText().toString());
        assertTrue(texts(guide).contains("50.0kg") || texts(guide).stream().anyMatch(text -> text.endsWith("kg")));
        guide.findViewById(R.id.btn_activity_scale_guide_next).performClick();
        device.waitFor(ScaleActivity.class);
        assertTrue(guide.isFinishing());
        // The guide records that it was seen, so the menu opens the scale screen directly from
        // then on, as in scale().
        assertTrue(SaveSettingUtil.getScaleGuideView(guide));
    }

    @Test
    public void measureFromTheHomeCard() throws Exception {
        UserInfo user = Accounts.registered();
        Accounts.loggedIn(user);
        // One reading from yesterday, so home shows the body composition card with its MEASURE
        // button.
        db.setScaleData(reading(user, LocalDate.now().minusDays(1).toString(), 62), 0);
        StandInScale scale = new StandInScale("Body Scale", "C4:00:00:00:00:05");
        scale.turnOn(-50);
        scale.stepOn(61.5f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        Device device = AccountJobsTest.start();
        CardHomeActivity home = device.waitFor(CardHomeActivity.class);
        tap(home, "MEASURE");
        awaitReading(device);
        assertEquals("61.5kg", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_weight_value)).getText().toString());
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
        // Keeping the reading from the home card stores it beside yesterday's, two in all, and the
        // card shows the new weight.
        device.waitUntil(() -> db.getNotUploadScaleDataList() == null && db.getScaleDataDateAllList().size() == 2);
        assertEquals(61.5f, db.getLastScaleData().getWeight(), 0.01f);
        assertTrue(texts(home).contains("61.5"));

        // A second measurement on the same day replaces today's reading instead of adding one, so
        // the store still holds two.
        scale.stepOn(60.8f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        tap(home, "MEASURE");
        awaitReading(device);
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitUntil(() -> db.getNotUploadScaleDataList() == null && db.getLastScaleData().getWeight() == 60.8f);
        assertEquals(2, db.getScaleDataDateAllList().size());
        JsonObject uploaded = call(JsonObject.class, cb -> HttpApi.getScaleDataList(user.getEmail(), cb));
        // The server also holds two, the second being the latest 60.8 kg, so it too keeps one
        // reading for today.
        assertEquals(2, uploaded.getAsJsonArray("ScaleDataList").size());
        assertEquals(60.8f, uploaded.getAsJsonArray("ScaleDataList").get(1).getAsJsonObject().get("weight").getAsFloat(), 0.01f);
    }
}
