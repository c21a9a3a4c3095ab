/*
 * Drives ScaleBTManager against StandInScale devices under AppRunner and checks the readings it
 * reports. A main-looper Handler turns each message into a BLEStatus and keeps RECEIVEDATA
 * payloads. The shared measure helper runs the search, connect and read sequence, while
 * Host.waitUntil blocks on those two lists. The lists belong to the test instance and only grow
 * unless a test clears them, so a second measure in one test needs both cleared first.
 */
package com.bravador.blife.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravador.blife.Accounts;
import com.bravador.blife.model.UserInfo;
import com.bravador.blife.util.CommonUtil;
import com.lefu.hetai_bleapi.api.bean.Records;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import devices.StandInScale;
import host.AppRunner;
import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class ScaleBTManagerTest {

    private final List<BLEStatus> statuses = new ArrayList<>();
    private final List<Records> readings = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is read as a BLEStatus ordinal, so a what outside the enum's range would
            // throw ArrayIndexOutOfBoundsException here.
            statuses.add(BLEStatus.values()[msg.what]);
            if (msg.what == BLEStatus.RECEIVEDATA.ordinal()) {
                readings.add((Records) msg.obj);
            }
        }
    };

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    /**
     * Each step waits for the status the next call depends on: connect is issued only after
     * FOUNDDEVICE, and destroy only after a reading has arrived. It returns the first reading
     * collected, so a reading left from an earlier run would be returned unless the list is
     * cleared.
     */
    private Records measure(UserInfo user) {
        ScaleBTManager manager = ScaleBTManager.getInstance(RuntimeEnvironment.getApplication(), handler);
        manager.setUserInfo(user);
        manager.findScale();
        Host.waitUntil(() -> statuses.contains(BLEStatus.FOUNDDEVICE));
        manager.connect();
        Host.waitUntil(() -> statuses.contains(BLEStatus.CONNECTED));
        Host.waitUntil(() -> !readings.isEmpty());
        manager.destroy();
        return readings.get(0);
    }

    @Test
    public void imperialUserGetsAReadingWithTheHeightInCentimetres() {
        UserInfo user = Accounts.user(Accounts.newEmail(), "secret12");
        user.setSi(1);
        user.setHeight(5.6f);
        StandInScale scale = new StandInScale("Body Scale", "D0:00:00:00:00:01");
        scale.turnOn(-50);
        scale.stepOn(70.5f, 22.3f, 55.1f, 31.2f, 2.9f, 8);

        Records reading = measure(user);

        int age = CommonUtil.calculateAge(user.getBirthdate());
        // Only the first 14 characters are compared: the ten-character prefix, the age as two
        // lowercase hex digits, then 01. An age of 30, for instance, gives a0010100aa1e01.
        assertEquals(String.format("a0010100aa%02x01", age), scale.lastCommand().substring(0, 14));
        assertEquals(70.5f, reading.getRweight(), 0.01f);
        assertEquals(22.3f, reading.getRbodyfat(), 0.01f);
        assertEquals(55.1f, reading.getRbodywater(), 0.01f);
        assertEquals(31.2f, reading.getRmuscle(), 0.01f);
        assertEquals(2.9f, reading.getRbone(), 0.01f);
        assertEquals(8, reading.getRvisceralfat(), 0);
        // With setSi(1) the height 5.6 is turned into centimetres by dividing by 0.0328, about
        // 170.73 cm, so the expected BMI is 70.5 / 1.7073² ≈ 24.19.
        float cm = 5.6f / 0.0328f;
        assertEquals(70.5f / (cm / 100 * cm / 100), reading.getRbmi(), 0.01f);
        // The BMR is 10 × weight + 6.25 × height − 5 × age + 5, here 705 + 1067.1 + 5 − 5 × age,
        // rounded, with half a unit of slack for the float result.
        assertEquals(Math.round(705 + 6.25f * cm - 5 * age + 5), reading.getRbmr(), 0.5f);
    }

    @Test
    public void healScaleTakesItsUnitCommand() {
        UserInfo user = Accounts.user(Accounts.newEmail(), "secret12");
        user.setGender(0);
        StandInScale scale = new StandInScale("HealScale", "D0:00:00:00:00:02");
        scale.turnOn(-50);
        scale.stepOn(58.0f, 28.0f, 50.0f, 24.0f, 2.2f, 4);

        Records reading = measure(user);

        // This device name gets a command beginning a20001 rather than the a001 prefix the other
        // scale receives.
        assertTrue(scale.lastCommand().startsWith("a20001"));
        assertEquals(58.0f, reading.getRweight(), 0.01f);
        assertEquals(28.0f, reading.getRbodyfat(), 0.01f);
        // The expected BMI and BMR use a 170 cm height that this test never sets, so they rely on
        // the height Accounts.user gives: 58 / 2.89 ≈ 20.07.
        assertEquals(58.0f / (1.7f * 1.7f), reading.getRbmi(), 0.01f);
        int age = CommonUtil.calculateAge(user.getBirthdate());
        // Gender 0 swaps the +5 term for −161: 580 + 1062.5 − 161 − 5 × age = 1481.5 − 5 × age.
        assertEquals(Math.round(580 + 6.25f * 170 - 5 * age - 161), reading.getRbmr(), 0.5f);
    }

    @Test
    public void noScaleEndsTheSearchAfterAFoundOne() {
        StandInScale scale = new StandInScale("Body Scale", "D0:00:00:00:00:03");
        scale.turnOn(-50);
        scale.stepOn(64.0f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        measure(Accounts.user(Accounts.newEmail(), "secret12"));
        scale.turnOff();
        // The scale drops its link on its own thread; that must land before the next search.
        BluetoothDevice gone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("D0:00:00:00:00:03");
        Host.waitUntil(() -> shadowOf(gone).getBluetoothGatts().stream().noneMatch(g -> shadowOf(g).isConnected()));
        // Clearing here makes the NOTFOUND check below see only the statuses from the new search.
        statuses.clear();

        ScaleBTManager manager = ScaleBTManager.getInstance(RuntimeEnvironment.getApplication(), handler);
        manager.setUserInfo(Accounts.user(Accounts.newEmail(), "secret12"));
        manager.findScale();
        // No status may arrive within 7 s, and exactly one NOTFOUND must arrive by 9 s, which pins
        // the search timeout between those two marks.
        Host.pass(Duration.ofSeconds(7));
        assertTrue(statuses.isEmpty());
        Host.pass(Duration.ofSeconds(2));
        assertEquals(List.of(BLEStatus.NOTFOUND), statuses);

        // A cancelled search stops the scan.
        manager.findScale();
        manager.cancelFind();
        // cancelFind must unregister the LE scan callback from the default adapter, not just stop
        // reporting results.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        manager.destroy();

        // After destroy, the next manager connects again.
        scale.turnOn(-50);
        scale.stepOn(64.0f, 21.0f, 56.0f, 29.0f, 2.7f, 6);
        // Both lists are cleared because measure waits on FOUNDDEVICE and returns readings.get(0),
        // and earlier entries would satisfy both at once.
        statuses.clear();
        readings.clear();
        assertEquals(64.0f, measure(Accounts.user(Accounts.newEmail(), "secret12")).getRweight(), 0.01f);
    }
}
