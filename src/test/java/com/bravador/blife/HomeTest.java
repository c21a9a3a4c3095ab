/*
 * Checks what the home screen shows from stored days, scale readings and the user's age. It also
 * checks that the bottom menu, drawer and back handling move between screens. Tests seed the local
 * store and settings before starting the app, then read the texts rendered by the home activity.
 */
package com.bravador.blife;

import static com.bravador.blife.Screens.tap;
import static com.bravador.blife.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.ScaleData;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.SaveSettingUtil;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class HomeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());

    /** A day a band synced earlier, as the phone keeps it. */
    static DayActivity day(String date, int step, int calorie, int distance, int activeMinutes) {
        DayActivity day = new DayActivity(DeviceType.BBAND);
        day.setDate(date);
        day.setStep(step);
        day.setCalorie(calorie);
        day.setDistance(distance);
        day.setActivitytime(activeMinutes);
        // Goal is the percent of 10000 steps, capped at 100: 3000 steps gives 30, while 12345
        // gives 123 and is held at 100.
        day.setAchievetarget(Math.min(step * 100 / 10000, 100));
        // The steps are split over slots 36 and 37 so they add back to the total: 12345 becomes
        // 6172 and 6173.
        day.addStep(36, step / 2);
        day.addStep(37, step - step / 2);
        day.addCalorie(36, calorie);
        day.addDistance(37, distance);
        // Called last, once every slot value is set.
        day.convert();
        return day;
    }

    @Test
    public void homeShowsTheNewestDayTheBodyCardAndTheBanner() throws Exception {
        UserInfo user = Accounts.withDevice("C1:00:00:00:00:01", DeviceType.BBAND);
        Accounts.loggedIn(user);
        // Two days are stored, and home must show the later one, 2024-03-05.
        db.setDayActivity(day("2024-03-04", 3000, 11100, 240, 20));
        db.setDayActivity(day("2024-03-05", 12345, 45678, 876, 52));
        SaveSettingUtil.setLastSyncTime(app, "2024-03-05 21:10:00");
        ScaleData reading = new ScaleData();
        reading.setDate("2024-03-05");
        reading.setWeight(70.5f);
        reading.setFat(22.3f);
        reading.setBmr(1650);
        db.setScaleData(reading, 0);

        Device device = AccountJobsTest.start();
        CardHomeActivity home = device.waitFor(CardHomeActivity.class);
        List<String> shown = texts(home);
        // The card shows calories 45678 as 456.78 and distance 876 as 8.76 km, each divided by
        // 100, with the goal at its cap of 100.
        for (String text : new String[] {"Activity", "최근 동기화 : 2024-03-05 21:10:00", "SYNC", "Steps", "12,345", "steps",
                "Calories", "456.78", "kcal", "Distance", "8.76", "km", "Exercise", "52", "min", "Goal", "100", "%",
                "Body Composition", "MEASURE", "Weight", "70.5", "kg", "Body fat", "22.3", "BMR", "1650"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        assertTrue(showsTipOf(shown, R.array.health_group_30));

        // A round trip through the tracker and club screens, each returning home by its own home
        // icon.
        home.findViewById(R.id.iv_cardhome_menu_tracker).performClick();
        device.waitFor(TrackerActivity.class).findViewById(R.id.iv_tracker_menu_home).performClick();
        device.waitFor(CardHomeActivity.class).findViewById(R.id.iv_cardhome_menu_club).performClick();
        device.waitFor(ClubHomeActivity.class).findViewById(R.id.iv_clubhome_menu_home).performClick();
        device.waitFor(CardHomeActivity.class);

        DrawerLayout drawer = home.findViewById(R.id.dl_cardhome);
        // The menu button is reached by position: the first child of the first child of the
        // drawer's content view.
        View menu = ((android.view.ViewGroup) drawer.getChildAt(0)).getChildAt(0);
        ((android.view.ViewGroup) menu).getChildAt(0).performClick();
        device.pass(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.dv_cardhome)));
        // The first back closes the open drawer, not the screen.
        home.onBackPressed();
        device.pass(Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.dv_cardhome)));
        // A second back asks to exit, and its right-hand button closes the app, leaving no
        // activity on top.
        home.onBackPressed();
        AccountJobsTest.dialogView(R.id.btn_dialog_button_two_right).performClick();
        device.waitUntil(() -> device.top() == null);
    }

    @Test
    public void noStoredDayShowsZerosInTheUsersUnits() throws Exception {
        UserInfo user = Accounts.user(Accounts.newEmail(), "secret12");
        // With this unit setting the distance shows as 0.0 with mile as its unit.
        user.setSi(1);
        user.setId(Accounts.register(user));
        Accounts.loggedIn(user);
        CardHomeActivity home = AccountJobsTest.start().waitFor(CardHomeActivity.class);
        List<String> shown = texts(home);
        for (String text : new String[] {"Steps", "0", "Distance", "0.0", "mile", "Calories", "kcal"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // No scale reading is stored, so the body composition card is absent.
        assertFalse(shown.contains("Body Composition"));
    }

    /**
     * True when any string of the given tip group appears among the shown texts.
     */
    private boolean showsTipOf(List<String> shown, int group) {
        return List.of(app.getResources().getStringArray(group)).stream().anyMatch(shown::contains);
    }

    @Test
    public void bannerFollowsTheAgeBand() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[][] bands = {{24, R.array.health_group_20}, {35, R.array.health_group_30}, {45, R.array.health_group_40},
                {55, R.array.health_group_50}, {65, R.array.health_group_60}};
        for (int[] band : bands) {
            // Each round starts from an empty store, so only this age's user is logged in.
            db.deleteAllData();
            UserInfo user = Accounts.user(Accounts.newEmail(), "secret12");
            // The app counts age as this year minus the birth year, plus one.
            user.setBirthdate((year - band[0] + 1) + "-06-15");
            user.setId(Accounts.register(user));
            Accounts.loggedIn(user);
            CardHomeActivity home = AccountJobsTest.start().waitFor(CardHomeActivity.class);
            assertTrue(showsTipOf(texts(home), band[1]));
            // Finished so the next round starts its own home screen.
            home.finish();
        }
    }
}
