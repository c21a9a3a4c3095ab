/*
 * Syncs the app's tracker controls with devices the test turns on and checks the day records they
 * produce. The older and newer bands go through ActivityTrackerWrapper, the fitmeter through
 * BTManagerWrapper, and TrackerScanner is checked for finding a device by address or reporting
 * none. Before each test Host is booted. sync() then connects, sets the time and syncs, waiting on
 * a Recorder at each step, keys the days by date and destroys the control.
 */
package com.bravador.blife.activity;

import static com.bravador.blife.Accounts.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravador.blife.activity.fnl.BTManagerWrapper;
import com.bravador.blife.activity.mi.ActivityTrackerWrapper;
import com.bravador.blife.Accounts;
import com.bravador.blife.bluetooth.TrackerScanner;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.model.ApiResult;
import com.bravador.blife.model.BLEDeviceInfo;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.bravador.blife.util.SaveSettingUtil;
import com.bravador.blife.util.UnitUtil;
import com.bravador.blifelib.exerciseanalysis.ExerciseAnalyzer;
import com.bravador.blifelib.exerciseanalysis.ExerciseProgram;
import com.bravador.blifelib.exerciseanalysis.StrengthInputType;
import com.bravador.blifelib.exerciseanalysis.WearingLocation;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import devices.StandInBand;
import devices.StandInFitmeter;
import host.AppRunner;
import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class TrackerSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    private Map<String, DayActivity> sync(BLEControl control, String address) {
        Recorder recorder = new Recorder();
        // The callback is registered before connect, so no event can arrive unseen. Each later
        // step waits for the callback of the one before it.
        control.registerEventCallback(recorder);
        control.connect(address);
        Host.waitUntil(() -> recorder.connected);
        control.setCurrentTime();
        Host.waitUntil(() -> recorder.timeSet != null);
        assertTrue(recorder.timeSet);
        control.startSync();
        // The fitmeter wrapper only sends its data after an explicit getActivityData; the band
        // wrappers send it from startSync alone.
        if (control instanceof BTManagerWrapper) {
            control.getActivityData();
        }
        Host.waitUntil(() -> recorder.received);
        Map<String, DayActivity> byDate = new HashMap<>();
        for (DayActivity day : recorder.days) {
            // Keyed by date, so a repeated date keeps the last record given.
            byDate.put(day.getDate(), day);
        }
        // The control is destroyed here so that repeated syncs, as in fitmeterDay, each start with
        // a new control.
        control.destroy();
        return byDate;
    }

    @Test
    public void olderBandGivesEachDayItHolds() {
        UserInfo user = Accounts.registered();
        StandInBand band = new StandInBand("ColorHR1810", "C0:00:00:00:00:01");
        band.turnOn(-50);
        StandInBand.Day today = band.addDay(LocalDate.now());
        today.steps[32] = 500;
        today.calories[32] = 2000;
        today.distance[32] = 35;
        today.steps[40] = 1200;
        today.calories[40] = 5000;
        today.distance[40] = 84;
        today.heart[8 * 360 + 6] = 72;
        StandInBand.Day yesterday = band.addDay(LocalDate.now().minusDays(1));
        yesterday.steps[70] = 9000;
        yesterday.calories[70] = 30000;
        yesterday.distance[70] = 630;

        Map<String, DayActivity> days = sync(ActivityTrackerWrapper.getInstance(app, user, DeviceType.BBAND), "C0:00:00:00:00:01");

        assertEquals(2, days.size());
        DayActivity first = days.get(today.date.toString());
        // Totals of the two filled slots: 500 + 1200 steps, 2000 + 5000 calories and 35 + 84
        // distance.
        assertEquals(1700, first.getStep());
        assertEquals(7000, first.getCalorie());
        assertEquals(119, first.getDistance(), 0);
        assertEquals(30, first.getActivitytime());
        // The value scales with the steps: 1700 gives 17 and 9000 gives 90.
        assertEquals(17, first.getAchievetarget());
        assertEquals(1200, first.getSteplist()[40]);
        assertEquals(72, first.getHearatelist()[8 * 360 + 6]);
        DayActivity second = days.get(yesterday.date.toString());
        assertEquals(9000, second.getStep());
        assertEquals(90, second.getAchievetarget());
        // The user id comes from the user passed to getInstance, not from the band.
        assertEquals(user.getId(), second.getUserid());
    }

    @Test
    public void newerBandIsReadFromTheLastUploadedDate() {
        UserInfo user = Accounts.registered();
        DayActivity uploaded = new DayActivity();
        uploaded.setDate(LocalDate.now().minusDays(1).toString());
        // A record for yesterday is uploaded and the all-data flag set, so the newer band is read
        // from that date onward. The day three days back is skipped, leaving 2 days.
        assertTrue(call(ApiResult.class, cb -> HttpApi.uploadDayActivity(user.getEmail(), List.of(uploaded), cb)).isResult());
        SaveSettingUtil.setAllDataUpdate(app, true);

        StandInBand band = new StandInBand("J1668_06X", "C0:00:00:00:00:02");
        band.turnOn(-50);
        StandInBand.Day today = band.addDay(LocalDate.now());
        // Thirty minutes at 100 steps, 400 calories and 7 distance give 3000, 12000 and 210.
        for (int minute = 600; minute < 630; minute++) {
            today.steps[minute] = 100;
            today.calories[minute] = 400;
            today.distance[minute] = 7;
        }
        today.heart[605] = 88;
        StandInBand.Day yesterday = band.addDay(LocalDate.now().minusDays(1));
        yesterday.steps[300] = 150;
        yesterday.calories[300] = 600;
        band.addDay(LocalDate.now().minusDays(3)).steps[10] = 40;

        Map<String, DayActivity> days = sync(ActivityTrackerWrapper.getInstance(app, user, DeviceType.BBANDX), "C0:00:00:00:00:02");

        assertEquals(2, days.size());
        DayActivity first = days.get(today.date.toString());
        assertEquals(3000, first.getStep());
        assertEquals(12000, first.getCalorie());
        assertEquals(210, first.getDistance(), 0);
        // 30 active minutes give 1800, 60 for each minute.
        assertEquals(1800, first.getActivitytime());
        assertEquals(100, first.getSteplist()[615]);
        // The per-minute list holds 100 times the 400 stored on the band.
        assertEquals(40000, first.getCalorielist()[615]);
        assertEquals(88, first.getHearatelist()[605]);
        assertEquals(150, days.get(yesterday.date.toString()).getStep());
    }

    @Test
    public void fitmeterDaysComeFromTheParserAndTheAnalyzer() {
        UserInfo user = Accounts.registered();
        user.setDevicetype(DeviceType.THEBAND.getValue());
        StandInFitmeter fitmeter = new StandInFitmeter("C0:00:00:00:00:03");
        fitmeter.turnOn(-50);
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 8);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        // Raw activity values whose SVMs at 8 g are 5, 130, 239, 0 and 15.
        fitmeter.record(start, 5, new int[] {10, 272, 500, 0, 31}, new int[] {0, 50, 100, 0, 3});

        Map<String, DayActivity> days = sync(new BTManagerWrapper(app, user), "C0:00:00:00:00:03");

        // Syncing sets the fitmeter's clock to today's date.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), fitmeter.clock().get(Calendar.DAY_OF_MONTH));
        DayActivity day = days.get(CommonUtil.getDateString(start.getTime()));
        // The five minutes hold 0 + 50 + 100 + 0 + 3 = 153 steps.
        assertEquals(153, day.getStep());
        // The expected calories come from a separate analyzer fed the same SVMs, summed and then
        // divided by 1000 and rounded, as the day's figure is.
        ExerciseAnalyzer analyzer = new ExerciseAnalyzer(new ExerciseProgram("p", StrengthInputType.VS_BMR, 30, 30, 7, 7, 0, 0, false, false, 0, 0),
                CommonUtil.getUserInfoForAnalyzer(user), WearingLocation.WRIST, 60);
        int calories = 0;
        for (int svm : new int[] {5, 130, 239, 0, 15}) {
            calories += analyzer.Calcuate_Calorie(svm);
        }
        assertEquals(Math.round(calories / 1000.0), day.getCalorie());
        // Minute 8 × 60 + 31 is 08:31, the second recorded minute after the 08:30 start.
        assertEquals(50, day.getSteplist()[8 * 60 + 31]);
        assertEquals(60, day.getSaveinterval());
    }

    /** The day a fitmeter holding one file from each start gives the user. */
    private DayActivity fitmeterDay(UserInfo user, String address, Calendar... starts) {
        // Each call uses a new fitmeter and a new wrapper, and returns the day of the first start
        // given.
        user.setDevicetype(DeviceType.THEBAND.getValue());
        StandInFitmeter fitmeter = new StandInFitmeter(address);
        fitmeter.turnOn(-50);
        for (Calendar start : starts) {
            fitmeter.record(start, 5, new int[] {10, 272, 500, 0, 31}, new int[] {0, 50, 100, 0, 3});
        }
        return sync(new BTManagerWrapper(app, user), address).get(CommonUtil.getDateString(starts[0].getTime()));
    }

    @Test
    public void fitmeterFilesOfOneDateAddUpAndImperialUsersGetTheSameDay() {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 8);
        morning.set(Calendar.MINUTE, 30);
        morning.set(Calendar.SECOND, 0);
        // A clone at 18:30 on the same date, so both files fall on one day.
        Calendar evening = (Calendar) morning.clone();
        evening.set(Calendar.HOUR_OF_DAY, 18);
        UserInfo metric = Accounts.registered();
        DayActivity first = fitmeterDay(metric, "C0:00:00:00:00:06", morning);
        DayActivity second = fitmeterDay(metric, "C0:00:00:00:00:07", evening);
        DayActivity both = fitmeterDay(metric, "C0:00:00:00:00:08", morning, evening);
        assertTrue(first.getDistance() > 0);
        // Two files of one date add up; the small tolerance allows for float sums.
        assertEquals(first.getDistance() + second.getDistance(), both.getDistance(), 0.0001f);

        UserInfo imperial = Accounts.user(Accounts.newEmail(), "secret12");
        imperial.setSi(1);
        // The same 170 cm and 65 kg, stored in feet and pounds for an imperial user.
        imperial.setHeight(UnitUtil.cm_to_ft(170));
        imperial.setWeight(UnitUtil.kg_to_lb(65));
        imperial.setId(Accounts.register(imperial));
        DayActivity same = fitmeterDay(imperial, "C0:00:00:00:00:09", morning, evening);
        assertEquals(both.getCalorie(), same.getCalorie());
        // The imperial user gets the same calories and, within 0.001, the same distance.
        assertEquals(both.getDistance(), same.getDistance(), 0.001f);
    }

    @Test
    public void scannerFindsTheRegisteredDeviceOrReportsNone() {
        new StandInBand("ColorHR1810", "C0:00:00:00:00:04").turnOn(-70);
        new StandInFitmeter("C0:00:00:00:00:05").turnOn(-60);
        List<BLEDeviceInfo> found = new ArrayList<>();
        List<List<BLEDeviceInfo>> lists = new ArrayList<>();
        TrackerScanner scanner = new TrackerScanner(app);
        scanner.setScanListener(new TrackerScanner.OnScanListener() {
            @Override
            public void onDeviceFound(BLEDeviceInfo device) {
                found.add(device);
            }

            @Override
            public void onDeviceListFound(List<BLEDeviceInfo> deviceList) {
                lists.add(deviceList);
            }
        });
        scanner.initManager();

        scanner.scanDevice("C0:00:00:00:00:05");
        Host.waitUntil(() -> !found.isEmpty());
        // The device found by address is the fitmeter, typed as THEBAND.
        assertEquals("C0:00:00:00:00:05", found.get(0).getDeviceAddress());
        assertEquals(DeviceType.THEBAND, found.get(0).getDeviceType());

        scanner.scanDevice("C0:00:00:00:00:99");
        Host.pass(Duration.ofSeconds(10));
        // A second scan replaces the first one's timeout.
        scanner.scanDevice("C0:00:00:00:00:99");
        // Twenty seconds after the first scan, ten after the second, nothing has been reported
        // yet.
        Host.pass(Duration.ofSeconds(10));
        assertEquals(1, found.size());
        Host.pass(Duration.ofSeconds(6));
        assertEquals(2, found.size());
        // Within six more seconds the second scan's timeout reports none as null.
        assertNull(found.get(1));

        scanner.scanDeviceList();
        // Sixteen seconds of scanning deliver one list; only its first entry, the band, is
        // checked.
        Host.pass(Duration.ofSeconds(16));
        assertEquals(1, lists.size());
        assertEquals("C0:00:00:00:00:04", lists.get(0).get(0).getDeviceAddress());
    }
}
