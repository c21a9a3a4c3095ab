package com.lefu.hetai_bleapi.api.helper;

import android.bluetooth.BluetoothGattCharacteristic;

import com.lefu.hetai_bleapi.api.bean.Records;
import com.lefu.hetai_bleapi.api.service.BluetoothLeService;
import com.lefu.hetai_bleapi.api.utils.StringUtils;

/**
 * Part of the stand-in for the scale vendor's SDK: the scale's commands and the parsing of its
 * readings. The app fixes only the readings' prefixes ("0306", "cf") and lengths; this
 * replacement defines their layout, big-endian, as hex text:
 * <ul>
 * <li>"0306" body reading, 13 bytes: 03 06, weight (u16, 0.1 kg), fat (u16, 0.1 %), water (u16,
 * 0.1 %), muscle (u16, 0.1 kg), bone (u8, 0.1 kg), visceral fat level (u8), status (u8, bit 0 set
 * on the final reading).</li>
 * <li>"cf" reading of a "heal" scale, 12 bytes: cf, status, then the body reading's fields from
 * weight to visceral fat.</li>
 * <li>"cf" reading of a plain electronic scale, 11 bytes: cf, status, weight (u16, 0.1 kg), then
 * zeros; it carries the weight only.</li>
 * </ul>
 * A reading that is not final gives null. From the user's height (cm), sex (1 male) and age the
 * parser adds BMI (kg/m²), BMR (Mifflin-St Jeor, kcal) and a body age (the age, moved a year per
 * BMI point away from 22).
 * Commands: profile "a0" user, sex, level, height (cm), age, unit; unit for "heal" scales "a2"
 * unit, user; shut down "a1".
 */
public class BleHelper {

    public static String shutDownCode = "a1";

    private static final BleHelper instance = new BleHelper();

    public static BleHelper getInstance() {
        return instance;
    }

    public static String getUserInfo(int userNo, int sex, int level, int height, int age, String unit) {
        return String.format("a0%02x%02x%02x%02x%02x%s", userNo & 0xFF, sex & 0xFF, level & 0xFF,
                height & 0xFF, age & 0xFF, unit);
    }

    public String assemblyAliData(String unit, String userNo) {
        return "a2" + unit + userNo;
    }

    /** Turns on the scale's notifications (fff4), then writes the command (fff1); returns at once. */
    public void sendDateToScale(BluetoothLeService service, String hex) {
        if (service == null || hex == null || hex.isEmpty()) {
            return;
        }
        listenAliScale(service);
        BluetoothGattCharacteristic write = service.getCharacteristic(service.getSupportedGattServices(), "fff1");
        if (write != null) {
            write.setValue(StringUtils.hexStringToByteArray(hex));
            service.wirteCharacteristic(write);
        }
    }

    public void listenAliScale(BluetoothLeService service) {
        BluetoothGattCharacteristic notify = service.getCharacteristic(service.getSupportedGattServices(), "fff4");
        if (notify != null) {
            service.setCharacteristicNotification(notify, true);
        }
    }

    public Records parseScaleData(String hex, float height, int sex, int age, int level) {
        byte[] data = StringUtils.hexStringToByteArray(hex);
        if (data.length < 13 || (data[12] & 1) == 0) {
            return null;
        }
        return body(data, 2, height, sex, age);
    }

    public Records parseDLScaleMeaage(String hex, float height, int sex, int age, int level) {
        byte[] data = StringUtils.hexStringToByteArray(hex);
        if (data.length < 12 || (data[1] & 1) == 0) {
            return null;
        }
        return body(data, 2, height, sex, age);
    }

    public Records parseElecronicScaleMeaage(String hex) {
        byte[] data = StringUtils.hexStringToByteArray(hex);
        if (data.length < 4 || (data[1] & 1) == 0) {
            return null;
        }
        return new Records(u16(data, 2) / 10f, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    private static int u16(byte[] data, int at) {
        return ((data[at] & 0xFF) << 8) | (data[at + 1] & 0xFF);
    }

    private static Records body(byte[] data, int at, float height, int sex, int age) {
        float weight = u16(data, at) / 10f;
        float fat = u16(data, at + 2) / 10f;
        float water = u16(data, at + 4) / 10f;
        float muscle = u16(data, at + 6) / 10f;
        float bone = (data[at + 8] & 0xFF) / 10f;
        int visceral = data[at + 9] & 0xFF;
        float metres = height / 100f;
        float bmi = metres > 0 ? weight / (metres * metres) : 0;
        float bmr = Math.round(10 * weight + 6.25f * height - 5 * age + (sex == 1 ? 5 : -161));
        float bodyAge = bmi > 0 ? Math.max(age + Math.round(bmi - 22), 0) : age;
        return new Records(weight, fat, water, muscle, bone, visceral, bmi, bmr, bodyAge, age);
    }
}
