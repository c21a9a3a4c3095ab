package com.bravador.blife;

import static com.bravador.blife.Accounts.call;
import static com.bravador.blife.Screens.tap;
import static com.bravador.blife.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.widget.EditText;

import com.bravador.blife.database.BLifeDBManager;
import com.bravador.blife.http.HttpApi;
import com.bravador.blife.model.DayActivity;
import com.bravador.blife.model.DayActivityListResult;
import com.bravador.blife.model.DeviceType;
import com.bravador.blife.model.LoginResult;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.DateUtil;
import com.bravador.blife.util.SaveSettingUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import backend.BackendServer;
import devices.StandInBand;
import devices.StandInFitmeter;
import host.AppRunner;
import host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class DeviceSyncTest {

    /**
     * Reads the app's local store through the application context, so assertions see what the
     * synced screens wrote.
     */
    private final BLifeDBManager db = new BLifeDBManager(RuntimeEnvironment.getApplication());

    private Device home(UserInfo user) throws Exception {
        Accounts.loggedIn(user);
        Device device = AccountJobsTest.start();
        device.waitFor(CardHomeActivity.class);
        return device;
    }

    /** Taps SYNC and runs the phone until the days are stored, passing home's wait before reading. */
    private void sync(Device device, int days) {
        tap(device.top(), "SYNC");
        // The first wait ends once home is on top showing the connection message, and only then
        // does the seven-second pass start.
        device.waitUntil(() -> device.top() instanceof CardHomeActivity && texts(device.top()).contains("기기와 연결되었습니다."));
        device.pass(Duration.ofSeconds(7));
        // Done when exactly the expected number of days is stored and the saving message has left
        // the screen, so the caller reads a finished sync rather than one still writing.
        device.waitUntil(() -> db.getAllDayActivityList().size() == days && !texts(device.top()).contains("데이터를 저장중입니다."));
    }

    private static StandInBand band(String name, String address, int days, int slots) {
        StandInBand band = new StandInBand(name, address);
        // Turned on with -55 as its signal value, so the app's scan can pick it up.
        band.turnOn(-55);
        for (int back = 0; back < days; back++) {
            StandInBand.Day day = band.addDay(LocalDate.now().minusDays(back));
            day.steps[slots / 2] = 1000 + 100 * back;
            day.calories[slots / 2] = 200;
            day.distance[slots / 2] = 70;
        }
        return band;
    }

    private void assertSynced(Device device, UserInfo user, int days) {
        // Fetches the server's day list for this account through the app's HTTP client; its size
        // must match the days the band held.
        List<DayActivity> uploaded = call(DayActivityListResult.class, cb -> HttpApi.getDayActivityList(user.getEmail(), cb)).getDayActivityList();
        assertEquals(days, uploaded.size());
        // A TreeSet keeps one entry per week start in sorted order, so days in the same week
        // collapse to one and the list can be compared with the server's week starts as is.
        TreeSet<String> weeks = new TreeSet<>();
        for (DayActivity day : db.getAllDayActivityList()) {
            weeks.add(DateUtil.getWeekStartDate(day.getDate()));
        }
        assertEquals(List.copyOf(weeks), BackendServer.shared().weekStarts(user.getEmail()));
        // The newest stored day must be today, the first day the band helper adds.
        assertEquals(LocalDate.now().toString(), db.getLastDayActivity().getDate());
        assertTrue(texts(device.top()).stream().anyMatch(text -> text.startsWith("최근 동기화 : ")));
        // A sync time must also have been saved, not only shown on screen.
        assertTrue(SaveSettingUtil.getLastSyncTime(device.top()) != null);
    }

    @Test
    public void registerABandFromHomeThenSync() throws Exception {
        // This account has no band yet, so SYNC opens the registration screen instead of syncing.
        Device device = home(Accounts.registered());
        StandInBand band = band("ColorHR1810", "C2:00:00:00:00:01", 2, 96);
        tap(device.top(), "SYNC");
        RegisterDeviceActivity register = device.waitFor(RegisterDeviceActivity.class);
        // Two and a half seconds of scanning lets the app find the band and have it show its
        // pairing number.
        device.pass(Duration.ofMillis(2500));
        device.waitUntil(() -> band.shownNumber() != null);
        String shown = band.shownNumber();
        EditText first = register.findViewById(R.id.etx_finddevice_authnumber1);
        EditText second = register.findViewById(R.id.etx_finddevice_authnumber2);
        // A wrong number must neither close the screen nor store an address.
        first.setText("0");
        second.setText("0");
        device.pass(Duration.ofSeconds(1));
        assertFalse(register.isFinishing());
        assertTrue(db.getUserInfo().getDeviceaddress() == null);

        // The shown number is split across the two fields: its first character in the first box,
        // the rest in the second.
        first.setText(shown.substring(0, 1));
        second.setText(shown.substring(1));
        device.waitUntil(() -> "C2:00:00:00:00:01".equals(db.getUserInfo().getDeviceaddress()));
        device.pass(Duration.ofSeconds(1));
        device.waitFor(CardHomeActivity.class);
        assertEquals(DeviceType.BBAND.getValue(), db.getUserInfo().getDevicetype());
        // Logs in again with the stored email and password to read the user as the server keeps
        // it, showing that registration reached the backend.
        UserInfo credentials = new UserInfo();
        credentials.setEmail(db.getUserInfo().getEmail());
        credentials.setPassword(db.getUserInfo().getPassword());
        UserInfo server = call(LoginResult.class, cb -> HttpApi.login(credentials, cb)).getLoginUserInfo();
        assertEquals("C2:00:00:00:00:01", server.getDeviceaddress());
        assertEquals(DeviceType.BBAND.getValue(), server.getDevicetype());

        // With the band registered, a second SYNC reads its two days, and today's 1000 steps is
        // the newest stored day.
        sync(device, 2);
        assertEquals(1000, db.getLastDayActivity().getStep());
    }

    @Test
    public void registerStopsItsScanOnBackAndOffersTheNumberAgainWhenRefused() throws Exception {
        // A user the server does not know, left on the phone: its registration is refused.
        db.setUserInfo(Accounts.user(Accounts.newEmail(), "secret12"));
        StandInBand band = band("ColorHR1810", "C2:00:00:00:00:09", 1, 96);
        Device device = Device.open(CardHomeActivity.class);
        tap(device.top(), "SYNC");
        // Backing out during the scan must leave no BLE scan callback registered, checked on the
        // shadow adapter after half a second.
        device.waitFor(RegisterDeviceActivity.class).onBackPressed();
        device.pass(Duration.ofMillis(500));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());

        tap(device.waitFor(CardHomeActivity.class), "SYNC");
        RegisterDeviceActivity register = device.waitFor(RegisterDeviceActivity.class);
        device.pass(Duration.ofMillis(2500));
        device.waitUntil(() -> band.shownNumber() != null);
        AccountJobsTest.type(register, R.id.etx_finddevice_authnumber1, band.shownNumber().substring(0, 1));
        AccountJobsTest.type(register, R.id.etx_finddevice_authnumber2, band.shownNumber().substring(1));
        // The refusal is reported by a toast; after it, the number entry area must still be
        // visible and the screen open so the user can try again.
        device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        device.settle();
        assertEquals(android.view.View.VISIBLE, register.findViewById(R.id.cl_finddevice_authnumber).getVisibility());
        assertFalse(register.isFinishing());
    }

    @Test
    public void syncFromHomeWithAnOlderBand() throws Exception {
        UserInfo user = Accounts.withDevice("C2:00:00:00:00:02", DeviceType.BBAND);
        // Five days means steps from 1000 today up to 1400 four days back.
        band("ColorHR1810", "C2:00:00:00:00:02", 5, 96);
        Device device = home(user);
        sync(device, 5);
        assertSynced(device, user, 5);
        assertEquals(1000, db.getLastDayActivity().getStep());
        // The home card must show today's 1000 steps once the sync is done.
        assertTrue(texts(device.top()).contains("1000"));
    }

    @Test
    public void syncFromHomeWithANewerBand() throws Exception {
        UserInfo user = Accounts.withDevice("C2:00:00:00:00:03", DeviceType.BBANDX);
        // This band name with 1440 slots per day is paired as BBANDX, and its values land in slot
        // 720.
        band("J1668_06X", "C2:00:00:00:00:03", 2, 1440);
        Device device = home(user);
        sync(device, 2);
        assertSynced(device, user, 2);
        assertEquals(1000, db.getLastDayActivity().getStep());
    }

    @Test
    public void syncFromHomeWithTheFitmeter() throws Exception {
        UserInfo user = Accounts.withDevice("C2:00:00:00:00:04", DeviceType.THEBAND);
        StandInFitmeter fitmeter = new StandInFitmeter("C2:00:00:00:00:04");
        fitmeter.turnOn(-55);
        // Records start at 07:00 today, so they fall on the one day the sync is expected to store.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 7);
        start.set(Calendar.MINUTE, 0);
        fitmeter.record(start, 5, new int[] {272, 500, 500}, new int[] {60, 110, 90});
        Device device = home(user);
        tap(device.top(), "SYNC");
        // This path is awaited without the connection message and the seven-second pass that sync
        // uses; only the stored day count and the saving message are checked.
        device.waitUntil(() -> db.getAllDayActivityList().size() == 1 && !texts(device.top()).contains("데이터를 저장중입니다."));
        assertSynced(device, user, 1);
        // 260 is the day total the app stores from this record, and the home card must show it
        // too.
        assertEquals(260, db.getLastDayActivity().getStep());
        assertTrue(texts(device.top()).contains("260"));
    }

    @Test
    public void bandWithNoDaysSaysSoAndFreesTheSync() throws Exception {
        Device device = home(Accounts.withDevice("C2:00:00:00:00:08", DeviceType.BBAND));
        // A band with no days still connects, but the sync must end in the no-data dialog.
        band("ColorHR1810", "C2:00:00:00:00:08", 0, 96);
        tap(device.top(), "SYNC");
        device.waitUntil(() -> texts(device.top()).contains("기기와 연결되었습니다."));
        device.pass(Duration.ofSeconds(7));
        device.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("데이터가 없습니다."));
        // The saving message must be gone, so the sync is not left running.
        assertFalse(texts(device.top()).contains("데이터를 저장중입니다."));
    }

    @Test
    public void unknownDeviceShowsTheNotFoundDialog() throws Exception {
        Device device = home(Accounts.withDevice("C2:00:00:00:00:05", DeviceType.BBAND));
        // The band's address differs from the registered one, so the scan never finds the expected
        // device.
        band("ColorHR1810", "C2:00:00:00:00:06", 1, 96);
        tap(device.top(), "SYNC");
        // After sixteen seconds the search is over and the not-found dialog must be showing.
        device.pass(Duration.ofSeconds(16));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("검색된 기기가 없습니다."));
        assertTrue(db.getAllDayActivityList().isEmpty());
    }

    @Test
    public void refusedUploadIsRetriedThenReported() throws Exception {
        // A user the server does not know, left on the phone: its uploads are refused.
        UserInfo stranger = Accounts.user(Accounts.newEmail(), "secret12");
        stranger.setDeviceaddress("C2:00:00:00:00:07");
        stranger.setDevicetype(DeviceType.BBAND.getValue());
        // With address and type already set, SYNC goes straight to the band rather than to
        // registration.
        db.setUserInfo(stranger);
        band("ColorHR1810", "C2:00:00:00:00:07", 1, 96);
        Device device = Device.open(CardHomeActivity.class);
        tap(device.top(), "SYNC");
        device.waitUntil(() -> texts(device.top()).contains("기기와 연결되었습니다."));
        device.pass(Duration.ofSeconds(7));
        device.waitUntil(() -> "업로드에 실패하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused upload leaves no day in the local store.
        assertTrue(db.getAllDayActivityList().isEmpty());
    }
}
