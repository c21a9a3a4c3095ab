package com.lefu.hetai_bleapi.api.utils;

import com.lefu.hetai_bleapi.api.bean.BleAdvertisedData;

import java.nio.charset.StandardCharsets;

/**
 * Part of the stand-in for the scale vendor's SDK: reads a scan record's AD structures (length,
 * type, data) for the shortened (0x08) or complete (0x09) local name.
 */
public class BleUtil {

    public static BleAdvertisedData parseAdertisedData(byte[] scanRecord) {
        String name = null;
        int at = 0;
        while (scanRecord != null && at < scanRecord.length - 1) {
            int length = scanRecord[at] & 0xFF;
            if (length == 0 || at + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[at + 1] & 0xFF;
            if (type == 0x08 || type == 0x09) {
                name = new String(scanRecord, at + 2, length - 1, StandardCharsets.UTF_8).trim();
            }
            at += length + 1;
        }
        return new BleAdvertisedData(name);
    }
}
